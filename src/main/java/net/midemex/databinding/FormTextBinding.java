/*
 * Holds the form_text layout, a FrameLayout root with a single TextView, so callers set its text
 * through textViewForm. inflate builds the tree and hands it to bind, which finds that one view or
 * throws.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class FormTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textViewForm;

  private FormTextBinding(@NonNull FrameLayout rootView, @NonNull TextView textViewForm) {
    this.rootView = rootView;
    this.textViewForm = textViewForm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. When attachToParent is true the root is added to
    // parent explicitly, and bind still runs on that same root.
    View root = inflater.inflate(R.layout.form_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView textViewForm = ViewBindings.findChildViewById(rootView, R.id.textViewForm);
      if (textViewForm == null) {
        id = R.id.textViewForm;
        break missingId;
      }

      // Only reached when the lookup succeeded; a failure leaves the block through break with id
      // set.
      return new FormTextBinding((FrameLayout) rootView, textViewForm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
