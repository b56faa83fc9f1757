/*
 * Turns the coupon-or-voucher layout into a holder of typed view references. inflate builds the
 * view tree and passes its root to bind. bind looks up each required child by id and then calls
 * the private constructor, or throws an exception that names the first id it could not find. Every
 * field is final and set once, so callers use the public fields and getRoot after construction.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.midemex.R;

public final class ActivityAddCouponVoucherBinding implements ViewBinding {
  /**
   * Set only through bind, which casts the layout root to ConstraintLayout, so any other root type
   * fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextInputEditText formCode;

  /**
   * bind does no id lookup for this field; it gets the same root object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RadioButton rbCoupon;

  @NonNull
  public final RadioButton rbVoucher;

  @NonNull
  public final RadioGroup rgAuhotizationType;

  @NonNull
  public final TextInputLayout textInputLayout;

  private ActivityAddCouponVoucherBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnContinue, @NonNull TextInputEditText formCode,
      @NonNull ConstraintLayout main, @NonNull RadioButton rbCoupon, @NonNull RadioButton rbVoucher,
      @NonNull RadioGroup rgAuhotizationType, @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.formCode = formCode;
    this.main = main;
    this.rbCoupon = rbCoupon;
    this.rbVoucher = rbVoucher;
    this.rgAuhotizationType = rgAuhotizationType;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddCouponVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the returned root has no container and no container layout params
    // until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCouponVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can build layout params for that parent
    // while returning the layout's own root rather than the parent. attachToParent true therefore
    // needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_add_coupon_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddCouponVoucherBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A break from this labelled block skips the constructor and falls through to the throw, with
    // id still holding the lookup that failed. For example, if btnContinue exists but form_code is
    // absent, the message names form_code.
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.form_code;
      TextInputEditText formCode = ViewBindings.findChildViewById(rootView, id);
      if (formCode == null) {
        break missingId;
      }

      // This line has no lookup, so main can never take the missing-view branch.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.rbCoupon;
      RadioButton rbCoupon = ViewBindings.findChildViewById(rootView, id);
      if (rbCoupon == null) {
        break missingId;
      }

      id = R.id.rbVoucher;
      RadioButton rbVoucher = ViewBindings.findChildViewById(rootView, id);
      if (rbVoucher == null) {
        break missingId;
      }

      id = R.id.rgAuhotizationType;
      RadioGroup rgAuhotizationType = ViewBindings.findChildViewById(rootView, id);
      if (rgAuhotizationType == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      return new ActivityAddCouponVoucherBinding((ConstraintLayout) rootView, btnContinue, formCode,
          main, rbCoupon, rbVoucher, rgAuhotizationType, textInputLayout);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
