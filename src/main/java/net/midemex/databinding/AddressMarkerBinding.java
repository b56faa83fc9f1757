/*
 * Gives typed access to the address_marker layout: a plain View, two nested LinearLayouts and two
 * TextViews under a LinearLayout root. inflate produces the root, and bind resolves the five
 * children in order by their underscored ids, storing them under camel-case field names. The first
 * id that is not found stops the search and is reported by its resource name.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class AddressMarkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View, so a view of any type with this id satisfies the lookup. Callers get
   * only View methods from it without a cast.
   */
  @NonNull
  public final View addressBackgroundColor;

  @NonNull
  public final LinearLayout addressCard;

  @NonNull
  public final TextView addressEstimatedTime;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final LinearLayout addressTimeLayout;

  private AddressMarkerBinding(@NonNull LinearLayout rootView,
      @NonNull View addressBackgroundColor, @NonNull LinearLayout addressCard,
      @NonNull TextView addressEstimatedTime, @NonNull TextView addressText,
      @NonNull LinearLayout addressTimeLayout) {
    this.rootView = rootView;
    this.addressBackgroundColor = addressBackgroundColor;
    this.addressCard = addressCard;
    this.addressEstimatedTime = addressEstimatedTime;
    this.addressText = addressText;
    this.addressTimeLayout = addressTimeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent set and attach false, the inflater only borrows the parent for layout params.
    // The addView below attaches when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.address_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressMarkerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.address_background_color;
      // Because the target type is View, this check fails only when the id is absent, never
      // because of the view's class.
      View addressBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (addressBackgroundColor == null) {
        break missingId;
      }

      id = R.id.address_card;
      LinearLayout addressCard = ViewBindings.findChildViewById(rootView, id);
      if (addressCard == null) {
        break missingId;
      }

      id = R.id.address_estimated_time;
      TextView addressEstimatedTime = ViewBindings.findChildViewById(rootView, id);
      if (addressEstimatedTime == null) {
        break missingId;
      }

      id = R.id.address_text;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.address_time_layout;
      LinearLayout addressTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressTimeLayout == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException on this cast.
      return new AddressMarkerBinding((LinearLayout) rootView, addressBackgroundColor, addressCard,
          addressEstimatedTime, addressText, addressTimeLayout);
    }
    // For example, a layout without address_time_layout breaks out on the last check, so the
    // message names address_time_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
