/*
 * Gives typed access to the activity_update_screen layout: a TextView, a Button and an ImageView
 * under a LinearLayout root. The inflate overloads produce a root view and hand it to bind. bind
 * fetches each child by id and returns a binding only when all three exist; otherwise it throws
 * with the name of the first missing id.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ActivityUpdateScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a TextView, unlike bntUpdateNow, so callers get only TextView members from it
   * without a cast.
   */
  @NonNull
  public final TextView bntUpdateLater;

  @NonNull
  public final Button bntUpdateNow;

  @NonNull
  public final ImageView imageView;

  private ActivityUpdateScreenBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bntUpdateLater, @NonNull Button bntUpdateNow, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.bntUpdateLater = bntUpdateLater;
    this.bntUpdateNow = bntUpdateNow;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater take layout params from it without
    // adding the view. The addView below then attaches when asked, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_update_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateScreenBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.bntUpdateLater;
      TextView bntUpdateLater = ViewBindings.findChildViewById(rootView, id);
      if (bntUpdateLater == null) {
        break missingId;
      }

      id = R.id.bntUpdateNow;
      Button bntUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (bntUpdateNow == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so any other root type throws
      // ClassCastException here.
      return new ActivityUpdateScreenBinding((LinearLayout) rootView, bntUpdateLater, bntUpdateNow, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
