/*
 * Types the fragment_address_item layout, a LinearLayout holding a title, a description and an
 * icon, as one holder object. Both inflate overloads build the layout and pass it to bind. bind
 * resolves the three children by id under the root, in description, icon, title order, and throws
 * if any is absent.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class FragmentAddressItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listDescription;

  @NonNull
  public final ImageView listImageIcon;

  @NonNull
  public final TextView listTitle;

  /**
   * Every field is assigned once here and is final, so a holder always keeps the same views it was
   * bound to.
   */
  private FragmentAddressItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listDescription, @NonNull ImageView listImageIcon,
      @NonNull TextView listTitle) {
    this.rootView = rootView;
    this.listDescription = listDescription;
    this.listImageIcon = listImageIcon;
    this.listTitle = listTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddressItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but without attaching gives the root layout params built for that
    // parent, while leaving the add to the caller or to the branch below.
    View root = inflater.inflate(R.layout.fragment_address_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddressItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView listDescription = ViewBindings.findChildViewById(rootView, R.id.list_description);
      if (listDescription == null) {
        id = R.id.list_description;
        break missingId;
      }

      ImageView listImageIcon = ViewBindings.findChildViewById(rootView, R.id.list_image_icon);
      if (listImageIcon == null) {
        id = R.id.list_image_icon;
        break missingId;
      }

      TextView listTitle = ViewBindings.findChildViewById(rootView, R.id.list_title);
      if (listTitle == null) {
        id = R.id.list_title;
        break missingId;
      }

      // The LinearLayout cast is unchecked. A root of another type fails here with
      // ClassCastException after all three lookups succeeded.
      return new FragmentAddressItemBinding((LinearLayout) rootView, listDescription, listImageIcon,
          listTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
