/*
 * Binds the R.layout.fragment_personal_inf form, rooted at a ScrollView, to typed fields. The
 * fields mix platform widgets with Material TextInputEditText and two third-party views, a
 * CountryCodePicker and a CircularImageView. inflate builds the tree and calls bind, which
 * resolves eight ids in a fixed order and hands the results to the private constructor with the
 * root cast to ScrollView. A lookup that finds nothing stops the search and throws with that id's
 * resource name, and the fields are final and set only in the constructor.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.hbb20.CountryCodePicker;
import com.pkmmte.view.CircularImageView;

import net.midemex.R;

public final class FragmentPersonalInfBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView anonimousText;

  @NonNull
  public final Button btnDeleteAccount;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final CountryCodePicker dddCCP;

  @NonNull
  public final TextInputEditText formCellphoneNumber;

  @NonNull
  public final TextInputEditText formName;

  @NonNull
  public final FrameLayout frameImage;

  @NonNull
  public final CircularImageView profileImage;

  private FragmentPersonalInfBinding(@NonNull ScrollView rootView, @NonNull TextView anonimousText,
      @NonNull Button btnDeleteAccount, @NonNull Button btnUpdate,
      @NonNull CountryCodePicker dddCCP, @NonNull TextInputEditText formCellphoneNumber,
      @NonNull TextInputEditText formName, @NonNull FrameLayout frameImage,
      @NonNull CircularImageView profileImage) {
    this.rootView = rootView;
    this.anonimousText = anonimousText;
    this.btnDeleteAccount = btnDeleteAccount;
    this.btnUpdate = btnUpdate;
    this.dddCCP = dddCCP;
    this.formCellphoneNumber = formCellphoneNumber;
    this.formName = formName;
    this.frameImage = frameImage;
    this.profileImage = profileImage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalInfBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached ScrollView with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalInfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attachToParent true adds the root with addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_personal_inf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalInfBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.anonimousText;
      TextView anonimousText = ViewBindings.findChildViewById(rootView, id);
      if (anonimousText == null) {
        // Eight lookups follow in this order; the first that returns null decides which id the
        // exception names.
        break missingId;
      }

      id = R.id.btnDeleteAccount;
      Button btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.dddCCP;
      // findChildViewById is generic, so the type check happens at this assignment: a view with id
      // dddCCP that is not a CountryCodePicker throws ClassCastException rather than yielding
      // null.
      CountryCodePicker dddCCP = ViewBindings.findChildViewById(rootView, id);
      if (dddCCP == null) {
        break missingId;
      }

      id = R.id.form_cellphone_number;
      // Layout id form_cellphone_number fills the field formCellphoneNumber, because snake_case
      // ids become camelCase fields.
      TextInputEditText formCellphoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (formCellphoneNumber == null) {
        break missingId;
      }

      id = R.id.form_name;
      TextInputEditText formName = ViewBindings.findChildViewById(rootView, id);
      if (formName == null) {
        break missingId;
      }

      id = R.id.frameImage;
      FrameLayout frameImage = ViewBindings.findChildViewById(rootView, id);
      if (frameImage == null) {
        break missingId;
      }

      id = R.id.profileImage;
      CircularImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views.
      return new FragmentPersonalInfBinding((ScrollView) rootView, anonimousText, btnDeleteAccount,
          btnUpdate, dddCCP, formCellphoneNumber, formName, frameImage, profileImage);
    }
    // Example: a layout without frameImage leaves id at R.id.frameImage, and that name ends the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
