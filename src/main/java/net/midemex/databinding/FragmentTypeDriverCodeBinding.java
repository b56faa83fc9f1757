/*
 * Wraps the fragment_type_driver_code layout in a holder with an EditText, three TextViews and a
 * plain View under a ConstraintLayout root. Both inflate overloads inflate the layout and pass its
 * root to bind, which looks up the five views in order and either builds the binding or throws,
 * naming the first one it could not find.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class FragmentTypeDriverCodeBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot hands callers that type without a cast on their side.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edtCode;

  @NonNull
  public final TextView lblClose;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView4;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View view;

  private FragmentTypeDriverCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edtCode, @NonNull TextView lblClose, @NonNull TextView textView,
      @NonNull TextView textView4, @NonNull View view) {
    this.rootView = rootView;
    this.edtCode = edtCode;
    this.lblClose = lblClose;
    this.textView = textView;
    this.textView4 = textView4;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTypeDriverCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTypeDriverCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the attaching happens in the next step and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_type_driver_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTypeDriverCodeBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each step sets id before its lookup, so after a break id identifies the failed lookup; the
    // order of the steps decides which id is reported when several views are missing.
    missingId: {
      id = R.id.edtCode;
      EditText edtCode = ViewBindings.findChildViewById(rootView, id);
      if (edtCode == null) {
        break missingId;
      }

      id = R.id.lblClose;
      TextView lblClose = ViewBindings.findChildViewById(rootView, id);
      if (lblClose == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.view;
      // Because the target type is View, a view of any widget class under this id satisfies the
      // lookup.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Assumes the inflated root is a ConstraintLayout; another root type throws
      // ClassCastException here.
      return new FragmentTypeDriverCodeBinding((ConstraintLayout) rootView, edtCode, lblClose,
          textView, textView4, view);
    }
    // Example: with edtCode present but lblClose absent, id holds R.id.lblClose and the message
    // ends with its resource name, such as ...:id/lblClose.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
