/*
 * Binds the list_item_payment_child layout: a RelativeLayout root holding one LinearLayout and two
 * TextViews. The inflate overloads inflate the layout and defer to bind, which checks the three
 * views in order and constructs the holder or throws, naming the first missing id.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ListItemPaymentChildBinding implements ViewBinding {
  /**
   * Private root with the RelativeLayout type that getRoot returns.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutChild;

  @NonNull
  public final TextView textInfoPaymentChild;

  @NonNull
  public final TextView textPaymentChild;

  /**
   * Private, so instances come only from bind once all three views are found.
   */
  private ListItemPaymentChildBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutChild, @NonNull TextView textInfoPaymentChild,
      @NonNull TextView textPaymentChild) {
    this.rootView = rootView;
    this.layoutChild = layoutChild;
    this.textInfoPaymentChild = textInfoPaymentChild;
    this.textPaymentChild = textPaymentChild;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPaymentChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPaymentChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only for layout params; attaching is done below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_payment_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPaymentChildBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id is set before each lookup so that, after a break, it names the view that returned null;
    // with several views missing, the earliest in this order wins.
    missingId: {
      id = R.id.layoutChild;
      LinearLayout layoutChild = ViewBindings.findChildViewById(rootView, id);
      if (layoutChild == null) {
        break missingId;
      }

      id = R.id.textInfoPaymentChild;
      TextView textInfoPaymentChild = ViewBindings.findChildViewById(rootView, id);
      if (textInfoPaymentChild == null) {
        break missingId;
      }

      id = R.id.textPaymentChild;
      TextView textPaymentChild = ViewBindings.findChildViewById(rootView, id);
      if (textPaymentChild == null) {
        break missingId;
      }

      // Assumes a RelativeLayout root; any other root type throws ClassCastException here.
      return new ListItemPaymentChildBinding((RelativeLayout) rootView, layoutChild,
          textInfoPaymentChild, textPaymentChild);
    }
    // Example: if textPaymentChild is the only missing view, id holds R.id.textPaymentChild and
    // the message ends with a name such as ...:id/textPaymentChild.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
