/*
 * Binds the list_item_payment_parent layout: a RelativeLayout root with two ImageViews, a
 * LinearLayout and two TextViews. Both inflate overloads inflate the layout and pass the result to
 * bind, which looks up the five views in a fixed order. It returns a holder whose fields are all
 * non-null, or throws a NullPointerException naming the first view it could not find.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ListItemPaymentParentBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot with its RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imagePaymentIcon;

  @NonNull
  public final ImageView imagePaymentParent;

  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final TextView textInfoPaymentParent;

  @NonNull
  public final TextView textPaymentParent;

  /**
   * Private, so only bind creates instances, each argument having passed a null check.
   */
  private ListItemPaymentParentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imagePaymentIcon, @NonNull ImageView imagePaymentParent,
      @NonNull LinearLayout layoutParent, @NonNull TextView textInfoPaymentParent,
      @NonNull TextView textPaymentParent) {
    this.rootView = rootView;
    this.imagePaymentIcon = imagePaymentIcon;
    this.imagePaymentParent = imagePaymentParent;
    this.layoutParent = layoutParent;
    this.textInfoPaymentParent = textInfoPaymentParent;
    this.textPaymentParent = textPaymentParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPaymentParentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and the caller must
    // attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPaymentParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the attach flag is applied by addView below, which
    // fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_payment_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPaymentParentBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each step records the id before looking it up, so a break leaves id on the failed lookup,
    // and the order of the steps decides which missing view is reported.
    missingId: {
      id = R.id.imagePaymentIcon;
      ImageView imagePaymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (imagePaymentIcon == null) {
        break missingId;
      }

      id = R.id.imagePaymentParent;
      ImageView imagePaymentParent = ViewBindings.findChildViewById(rootView, id);
      if (imagePaymentParent == null) {
        break missingId;
      }

      id = R.id.layoutParent;
      LinearLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.textInfoPaymentParent;
      TextView textInfoPaymentParent = ViewBindings.findChildViewById(rootView, id);
      if (textInfoPaymentParent == null) {
        break missingId;
      }

      id = R.id.textPaymentParent;
      TextView textPaymentParent = ViewBindings.findChildViewById(rootView, id);
      if (textPaymentParent == null) {
        break missingId;
      }

      // Assumes the root is a RelativeLayout; another root type throws ClassCastException here.
      return new ListItemPaymentParentBinding((RelativeLayout) rootView, imagePaymentIcon,
          imagePaymentParent, layoutParent, textInfoPaymentParent, textPaymentParent);
    }
    // Example: with both images found but layoutParent absent, id holds R.id.layoutParent and the
    // message ends with a name such as ...:id/layoutParent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
