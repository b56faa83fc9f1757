/*
 * Gives typed access to the form_reprove layout: a FrameLayout root holding a Spinner, an EditText
 * and a TextView. Callers inflate through either overload or hand an existing view to bind. bind
 * checks the three views in a fixed order and stops at the first one absent.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class FormReproveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Spinner motiveSpinner;

  @NonNull
  public final EditText textMotive;

  @NonNull
  public final TextView textObs;

  private FormReproveBinding(@NonNull FrameLayout rootView, @NonNull Spinner motiveSpinner,
      @NonNull EditText textMotive, @NonNull TextView textObs) {
    this.rootView = rootView;
    this.motiveSpinner = motiveSpinner;
    this.textMotive = textMotive;
    this.textObs = textObs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormReproveBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build the root's layout params from, so the
    // root's own layout_ attributes are dropped until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormReproveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.form_reprove, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormReproveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run spinner, textMotive, textObs. If both textMotive and textObs are missing, the
      // exception names only textMotive.
      Spinner motiveSpinner = ViewBindings.findChildViewById(rootView, R.id.motiveSpinner);
      if (motiveSpinner == null) {
        id = R.id.motiveSpinner;
        break missingId;
      }

      EditText textMotive = ViewBindings.findChildViewById(rootView, R.id.textMotive);
      if (textMotive == null) {
        id = R.id.textMotive;
        break missingId;
      }

      TextView textObs = ViewBindings.findChildViewById(rootView, R.id.textObs);
      if (textObs == null) {
        id = R.id.textObs;
        break missingId;
      }

      // The root is cast without a check, so binding a view that is not a FrameLayout throws
      // ClassCastException instead of the missing-view error.
      return new FormReproveBinding((FrameLayout) rootView, motiveSpinner, textMotive, textObs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
