/*
 * Binds the component_form_field layout: a LinearLayout root holding a label, a Material text
 * input and a select button. The inflate overloads create the tree, optionally add it to a parent,
 * and pass it to bind, which resolves the three children by id before constructing the holder.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import net.midemex.R;

/**
 * Instances exist only after all three children were found, so the public fields are never null.
 */
public final class ComponentFormFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText fieldForm;

  @NonNull
  public final TextView fieldLabel;

  @NonNull
  public final Button fieldSelectIcon;

  private ComponentFormFieldBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText fieldForm, @NonNull TextView fieldLabel,
      @NonNull Button fieldSelectIcon) {
    this.rootView = rootView;
    this.fieldForm = fieldForm;
    this.fieldLabel = fieldLabel;
    this.fieldSelectIcon = fieldSelectIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentFormFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentFormFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent to build the root's
    // layout params while still returning the layout root. The explicit addView below attaches the
    // root only when asked.
    View root = inflater.inflate(R.layout.component_form_field, parent, false);
    // A null parent combined with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentFormFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so the thrown message names whichever child was missing
      // first.
      id = R.id.field_form;
      TextInputEditText fieldForm = ViewBindings.findChildViewById(rootView, id);
      if (fieldForm == null) {
        break missingId;
      }

      id = R.id.field_label;
      TextView fieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (fieldLabel == null) {
        break missingId;
      }

      id = R.id.field_select_icon;
      Button fieldSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (fieldSelectIcon == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here, after all children were found.
      return new ComponentFormFieldBinding((LinearLayout) rootView, fieldForm, fieldLabel,
          fieldSelectIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
