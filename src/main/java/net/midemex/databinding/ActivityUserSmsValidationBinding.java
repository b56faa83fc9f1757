/*
 * Gives typed access to the activity_user_sms_validation layout: two buttons, an EditText, a
 * TextView and an AppCompat Toolbar under a LinearLayout root. Control runs one way: inflate
 * builds the view tree, bind walks the five ids in field order, and the constructor stores what
 * was found. A binding exists only when all five children were found. The first absent id ends the
 * search and is reported by name.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ActivityUserSmsValidationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnResend;

  @NonNull
  public final EditText edtCode;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final Toolbar toolbar;

  private ActivityUserSmsValidationBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConfirm, @NonNull Button btnResend, @NonNull EditText edtCode,
      @NonNull TextView textView5, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnResend = btnResend;
    this.edtCode = edtCode;
    this.textView5 = textView5;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserSmsValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserSmsValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching, if requested, goes through addView,
    // which needs the parent to be non-null.
    View root = inflater.inflate(R.layout.activity_user_sms_validation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserSmsValidationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnResend;
      Button btnResend = ViewBindings.findChildViewById(rootView, id);
      if (btnResend == null) {
        break missingId;
      }

      id = R.id.edtCode;
      EditText edtCode = ViewBindings.findChildViewById(rootView, id);
      if (edtCode == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The generic result is cast to the androidx Toolbar on assignment. A view with this id of
      // another Toolbar class would therefore throw ClassCastException instead of breaking out.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityUserSmsValidationBinding((LinearLayout) rootView, btnConfirm, btnResend,
          edtCode, textView5, toolbar);
    }
    // For example, if every view but edtCode is present, id is R.id.edtCode here and the message
    // ends with a name of the form package:id/edtCode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
