/*
 * Binds the form_edit_address layout, a FrameLayout holding two plain EditText fields, txtNumber
 * and txtStreet. The inflate overloads create and optionally attach the tree. bind finds both
 * fields by id and only then builds the holder.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

/**
 * Unlike the Material inputs in FormAddressNotFoundBinding, these fields are plain EditText, so
 * only EditText methods are available on them.
 */
public final class FormEditAddressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText txtNumber;

  @NonNull
  public final EditText txtStreet;

  private FormEditAddressBinding(@NonNull FrameLayout rootView, @NonNull EditText txtNumber,
      @NonNull EditText txtStreet) {
    this.rootView = rootView;
    this.txtNumber = txtNumber;
    this.txtStreet = txtStreet;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormEditAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no container layout params and remains detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormEditAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the layout root. If a parent is given, it still
    // supplies the layout params, and addView attaches the root only on request.
    View root = inflater.inflate(R.layout.form_edit_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormEditAddressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // txtNumber is resolved before txtStreet, so when both are missing the message names
      // txtNumber.
      id = R.id.txtNumber;
      EditText txtNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtNumber == null) {
        break missingId;
      }

      id = R.id.txtStreet;
      EditText txtStreet = ViewBindings.findChildViewById(rootView, id);
      if (txtStreet == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast after both lookups succeed.
      return new FormEditAddressBinding((FrameLayout) rootView, txtNumber, txtStreet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
