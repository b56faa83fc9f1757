/*
 * Turns the address-edit form, rooted in a ScrollView, into a holder of typed references to its
 * button, checkbox, text inputs and input layouts. inflate creates the view tree and passes its
 * root to bind. bind resolves eight required children in declaration order and then calls the
 * private constructor. The first absent id ends the search and is reported in a
 * NullPointerException.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.midemex.R;

public final class ActivityAddressEditBinding implements ViewBinding {
  /**
   * bind casts the root to ScrollView without a lookup, so the layout root must be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnDefineAddress;

  @NonNull
  public final CheckBox checkbox;

  /**
   * Found by its own id rather than taken from formAddressLayout, so both form_address and
   * form_address_layout must exist in the layout.
   */
  @NonNull
  public final TextInputEditText formAddress;

  @NonNull
  public final TextInputLayout formAddressLayout;

  @NonNull
  public final TextInputEditText formNickname;

  @NonNull
  public final TextInputEditText formNumber;

  @NonNull
  public final TextInputEditText formReference;

  @NonNull
  public final TextInputLayout layoutNickname;

  private ActivityAddressEditBinding(@NonNull ScrollView rootView,
      @NonNull Button btnDefineAddress, @NonNull CheckBox checkbox,
      @NonNull TextInputEditText formAddress, @NonNull TextInputLayout formAddressLayout,
      @NonNull TextInputEditText formNickname, @NonNull TextInputEditText formNumber,
      @NonNull TextInputEditText formReference, @NonNull TextInputLayout layoutNickname) {
    this.rootView = rootView;
    this.btnDefineAddress = btnDefineAddress;
    this.checkbox = checkbox;
    this.formAddress = formAddress;
    this.formAddressLayout = formAddressLayout;
    this.formNickname = formNickname;
    this.formNumber = formNumber;
    this.formReference = formReference;
    this.layoutNickname = layoutNickname;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressEditBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back without a parent, and the caller decides where to attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root rather than the parent, while the parent
    // still supplies layout params. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_address_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Each break leaves id at the failed lookup. For example, if only form_reference is missing,
    // the first six lookups succeed and id equals R.id.form_reference when the break runs.
    // layout_nickname is then never searched.
    missingId: {
      id = R.id.btnDefineAddress;
      Button btnDefineAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnDefineAddress == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.form_address;
      TextInputEditText formAddress = ViewBindings.findChildViewById(rootView, id);
      if (formAddress == null) {
        break missingId;
      }

      id = R.id.form_address_layout;
      TextInputLayout formAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (formAddressLayout == null) {
        break missingId;
      }

      id = R.id.form_nickname;
      TextInputEditText formNickname = ViewBindings.findChildViewById(rootView, id);
      if (formNickname == null) {
        break missingId;
      }

      id = R.id.form_number;
      TextInputEditText formNumber = ViewBindings.findChildViewById(rootView, id);
      if (formNumber == null) {
        break missingId;
      }

      id = R.id.form_reference;
      TextInputEditText formReference = ViewBindings.findChildViewById(rootView, id);
      if (formReference == null) {
        break missingId;
      }

      id = R.id.layout_nickname;
      TextInputLayout layoutNickname = ViewBindings.findChildViewById(rootView, id);
      if (layoutNickname == null) {
        break missingId;
      }

      // Reached only when all eight lookups return non-null views. The ScrollView cast is the last
      // check before the holder exists.
      return new ActivityAddressEditBinding((ScrollView) rootView, btnDefineAddress, checkbox,
          formAddress, formAddressLayout, formNickname, formNumber, formReference, layoutNickname);
    }
    // getResourceName converts the failed numeric id into a readable resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
