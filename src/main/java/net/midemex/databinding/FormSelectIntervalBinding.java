/*
 * Binds the form_select_interval layout, a FrameLayout root with two EditText fields, txtInitial
 * and txtFinal, into one holder. inflate produces the view tree and passes it to bind, which finds
 * both fields under the root or throws a NullPointerException naming the first one not found.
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

public final class FormSelectIntervalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText txtFinal;

  @NonNull
  public final EditText txtInitial;

  /**
   * The parameter order puts txtFinal before txtInitial, matching the order bind looks them up in.
   */
  private FormSelectIntervalBinding(@NonNull FrameLayout rootView, @NonNull EditText txtFinal,
      @NonNull EditText txtInitial) {
    this.rootView = rootView;
    this.txtFinal = txtFinal;
    this.txtInitial = txtInitial;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormSelectIntervalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormSelectIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.form_select_interval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormSelectIntervalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      EditText txtFinal = ViewBindings.findChildViewById(rootView, R.id.txtFinal);
      if (txtFinal == null) {
        id = R.id.txtFinal;
        break missingId;
      }

      EditText txtInitial = ViewBindings.findChildViewById(rootView, R.id.txtInitial);
      if (txtInitial == null) {
        id = R.id.txtInitial;
        break missingId;
      }

      return new FormSelectIntervalBinding((FrameLayout) rootView, txtFinal, txtInitial);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/txtFinal,
    // so the message names the layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
