/*
 * Binds the dialog_dollar_auth layout: a LinearLayout holding a text view exposed as
 * chargeValueInvalid and an input field exposed as vlConfirmacaoCartao. The inflate overloads
 * build the tree and optionally attach it to a parent. bind resolves the two children before
 * constructing the holder.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

/**
 * Holds nothing but view references; any text entered stays in the EditText and is read from it
 * directly.
 */
public final class DialogDollarAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chargeValueInvalid;

  @NonNull
  public final EditText vlConfirmacaoCartao;

  private DialogDollarAuthBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chargeValueInvalid, @NonNull EditText vlConfirmacaoCartao) {
    this.rootView = rootView;
    this.chargeValueInvalid = chargeValueInvalid;
    this.vlConfirmacaoCartao = vlConfirmacaoCartao;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDollarAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root detached and without container layout params until
    // the caller places getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDollarAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root. addView below attaches it
    // when requested, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_dollar_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDollarAuthBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // chargeValueInvalid is looked up first, so when both views are absent the exception names
      // it rather than vlConfirmacaoCartao.
      id = R.id.chargeValueInvalid;
      TextView chargeValueInvalid = ViewBindings.findChildViewById(rootView, id);
      if (chargeValueInvalid == null) {
        break missingId;
      }

      id = R.id.vlConfirmacaoCartao;
      EditText vlConfirmacaoCartao = ViewBindings.findChildViewById(rootView, id);
      if (vlConfirmacaoCartao == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new DialogDollarAuthBinding((LinearLayout) rootView, chargeValueInvalid,
          vlConfirmacaoCartao);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
