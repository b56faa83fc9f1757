/*
 * Binds the form_address_not_found layout, a FrameLayout holding two Material text inputs exposed
 * as editTextAddress and editTextNumber. The inflate overloads create the tree and optionally
 * attach it. bind looks up both inputs and only then builds the holder, so an instance never has a
 * missing field.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import net.midemex.R;

/**
 * The root is a FrameLayout here, so getRoot returns that type and the cast in bind depends on it.
 */
public final class FormAddressNotFoundBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText editTextAddress;

  @NonNull
  public final TextInputEditText editTextNumber;

  private FormAddressNotFoundBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText editTextAddress, @NonNull TextInputEditText editTextNumber) {
    this.rootView = rootView;
    this.editTextAddress = editTextAddress;
    this.editTextNumber = editTextNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormAddressNotFoundBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormAddressNotFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned even when a parent supplies layout
    // params. addView attaches the root only on request and needs a non-null parent for that.
    View root = inflater.inflate(R.layout.form_address_not_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormAddressNotFoundBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // editTextAddress is checked first. If it is missing, the editTextNumber lookup never runs
      // and the exception names editTextAddress.
      id = R.id.editTextAddress;
      TextInputEditText editTextAddress = ViewBindings.findChildViewById(rootView, id);
      if (editTextAddress == null) {
        break missingId;
      }

      id = R.id.editTextNumber;
      TextInputEditText editTextNumber = ViewBindings.findChildViewById(rootView, id);
      if (editTextNumber == null) {
        break missingId;
      }

      // The cast happens only after both inputs are found, so a wrong root type surfaces as
      // ClassCastException, never as the missing-view message.
      return new FormAddressNotFoundBinding((FrameLayout) rootView, editTextAddress, editTextNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
