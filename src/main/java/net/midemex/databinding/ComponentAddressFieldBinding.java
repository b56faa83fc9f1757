/*
 * Binds the component_address_field layout into a parent supplied by the caller. inflate uses the
 * two-argument LayoutInflater.inflate, which attaches the new content to parent, and then binds
 * parent itself. As a result, getRoot returns that parent and the six lookups search beneath it.
 * bind checks the ids in a fixed order and builds the holder only when all of them are found.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

/**
 * rootView is typed as a plain View because it is whichever parent or view the caller binds, not a
 * fixed layout root.
 */
public final class ComponentAddressFieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView addressAction;

  /**
   * addressColorGreen and addressColorRed are bound as plain View. Only View methods, such as
   * visibility or background, are available on them without a cast.
   */
  @NonNull
  public final View addressColorGreen;

  @NonNull
  public final View addressColorRed;

  @NonNull
  public final ImageView addressDots;

  @NonNull
  public final EditText addressField;

  @NonNull
  public final ImageView addressIcon;

  private ComponentAddressFieldBinding(@NonNull View rootView, @NonNull TextView addressAction,
      @NonNull View addressColorGreen, @NonNull View addressColorRed, @NonNull ImageView addressDots,
      @NonNull EditText addressField, @NonNull ImageView addressIcon) {
    this.rootView = rootView;
    this.addressAction = addressAction;
    this.addressColorGreen = addressColorGreen;
    this.addressColorRed = addressColorRed;
    this.addressDots = addressDots;
    this.addressField = addressField;
    this.addressIcon = addressIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentAddressFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation does not stop a null at run time. This check rejects it, and the
    // message "parent" names the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Without an attach flag, inflate attaches the new views to parent. Calling this twice on the
    // same parent adds a second set of children with the same ids.
    inflater.inflate(R.layout.component_address_field, parent);
    return bind(parent);
  }

  @NonNull
  public static ComponentAddressFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order and stop at the first absent id, and that id's name then appears
      // in the exception.
      id = R.id.address_action;
      TextView addressAction = ViewBindings.findChildViewById(rootView, id);
      if (addressAction == null) {
        break missingId;
      }

      id = R.id.address_color_green;
      View addressColorGreen = ViewBindings.findChildViewById(rootView, id);
      if (addressColorGreen == null) {
        break missingId;
      }

      id = R.id.address_color_red;
      View addressColorRed = ViewBindings.findChildViewById(rootView, id);
      if (addressColorRed == null) {
        break missingId;
      }

      id = R.id.address_dots;
      ImageView addressDots = ViewBindings.findChildViewById(rootView, id);
      if (addressDots == null) {
        break missingId;
      }

      id = R.id.address_field;
      EditText addressField = ViewBindings.findChildViewById(rootView, id);
      if (addressField == null) {
        break missingId;
      }

      id = R.id.address_icon;
      ImageView addressIcon = ViewBindings.findChildViewById(rootView, id);
      if (addressIcon == null) {
        break missingId;
      }

      // rootView is passed without a cast, so a root of any View class is accepted.
      return new ComponentAddressFieldBinding(rootView, addressAction, addressColorGreen,
          addressColorRed, addressDots, addressField, addressIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
