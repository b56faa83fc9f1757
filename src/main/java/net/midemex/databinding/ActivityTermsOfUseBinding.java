/*
 * Gives typed access to the activity_terms_of_use layout: two buttons, a LinearLayout and a
 * WebView. The ConstraintLayout root is exposed both through getRoot and as frameLayout. Either
 * inflate overload inflates the layout and passes its root to bind. bind looks up the children in
 * field order and throws with the name of the first one it does not find.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ActivityTermsOfUseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnReject;

  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final WebView wvTermsOfUse;

  private ActivityTermsOfUseBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnReject, @NonNull ConstraintLayout frameLayout,
      @NonNull LinearLayout linearLayout, @NonNull WebView wvTermsOfUse) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnReject = btnReject;
    this.frameLayout = frameLayout;
    this.linearLayout = linearLayout;
    this.wvTermsOfUse = wvTermsOfUse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsOfUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsOfUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the optional addView below does that, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_terms_of_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsOfUseBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.btnAccept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnReject;
      Button btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      // frameLayout is the root itself, not a child found by id. So it has no null check and is
      // the same object getRoot returns, and a root of another type fails on this cast.
      ConstraintLayout frameLayout = (ConstraintLayout) rootView;

      id = R.id.linearLayout;
      // The checks run in order, so when both linearLayout and wvTermsOfUse are absent, the
      // exception names linearLayout.
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.wvTermsOfUse;
      WebView wvTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (wvTermsOfUse == null) {
        break missingId;
      }

      return new ActivityTermsOfUseBinding((ConstraintLayout) rootView, btnAccept, btnReject,
          frameLayout, linearLayout, wvTermsOfUse);
    }
    // getResourceName turns the integer id into a name of the form package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
