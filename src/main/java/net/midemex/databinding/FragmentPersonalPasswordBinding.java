/*
 * Binds the R.layout.fragment_personal_password form, rooted at a ScrollView, to one Button, three
 * TextInputEditText fields and a TextView. inflate builds the tree and calls bind. bind resolves
 * five ids in a fixed order and passes them with the cast root to the private constructor, or
 * throws naming the first id not found. The fields are final and set once.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import net.midemex.R;

public final class FragmentPersonalPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final TextInputEditText formNewPassword;

  @NonNull
  public final TextInputEditText formPassword;

  @NonNull
  public final TextInputEditText formRepeatPassword;

  @NonNull
  public final TextView textPassword;

  private FragmentPersonalPasswordBinding(@NonNull ScrollView rootView,
      @NonNull Button btnUpdate, @NonNull TextInputEditText formNewPassword,
      @NonNull TextInputEditText formPassword, @NonNull TextInputEditText formRepeatPassword,
      @NonNull TextView textPassword) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.formNewPassword = formNewPassword;
    this.formPassword = formPassword;
    this.formRepeatPassword = formRepeatPassword;
    this.textPassword = textPassword;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // The form comes back detached, without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_personal_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnUpdate;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      // Lookups run btnUpdate, form_new_password, form_password, form_repeat_password,
      // text_password; only the first missing one is reported.
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.form_new_password;
      // The three password fields share the TextInputEditText type, so each field simply holds
      // whichever view carries its id.
      TextInputEditText formNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (formNewPassword == null) {
        break missingId;
      }

      id = R.id.form_password;
      TextInputEditText formPassword = ViewBindings.findChildViewById(rootView, id);
      if (formPassword == null) {
        break missingId;
      }

      id = R.id.form_repeat_password;
      TextInputEditText formRepeatPassword = ViewBindings.findChildViewById(rootView, id);
      if (formRepeatPassword == null) {
        break missingId;
      }

      id = R.id.text_password;
      TextView textPassword = ViewBindings.findChildViewById(rootView, id);
      if (textPassword == null) {
        break missingId;
      }

      // The ScrollView cast throws ClassCastException if bind gets a root of another class.
      return new FragmentPersonalPasswordBinding((ScrollView) rootView, btnUpdate, formNewPassword,
          formPassword, formRepeatPassword, textPassword);
    }
    // Example: with form_repeat_password absent, the first three lookups pass and the message ends
    // in that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
