/*
 * Binds the R.layout.fragment_network_item card to three TextView fields. inflate builds the tree
 * and calls bind. bind looks up textCompany, textNetwork and textPhone in that order, then either
 * wraps them with the root cast to CardView or throws naming the first missing id.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class FragmentNetworkItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView textCompany;

  @NonNull
  public final TextView textNetwork;

  @NonNull
  public final TextView textPhone;

  private FragmentNetworkItemBinding(@NonNull CardView rootView, @NonNull TextView textCompany,
      @NonNull TextView textNetwork, @NonNull TextView textPhone) {
    this.rootView = rootView;
    this.textCompany = textCompany;
    this.textNetwork = textNetwork;
    this.textPhone = textPhone;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNetworkItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The card comes back detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNetworkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by addView rather than by the inflater, so attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_network_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNetworkItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.textCompany;
      TextView textCompany = ViewBindings.findChildViewById(rootView, id);
      if (textCompany == null) {
        break missingId;
      }

      id = R.id.textNetwork;
      TextView textNetwork = ViewBindings.findChildViewById(rootView, id);
      if (textNetwork == null) {
        break missingId;
      }

      id = R.id.textPhone;
      TextView textPhone = ViewBindings.findChildViewById(rootView, id);
      // If only textPhone is absent, the first two lookups succeed and id is R.id.textPhone when
      // the block is left.
      if (textPhone == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a CardView.
      return new FragmentNetworkItemBinding((CardView) rootView, textCompany, textNetwork,
          textPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
