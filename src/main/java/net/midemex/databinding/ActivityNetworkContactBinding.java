/*
 * Binds the activity_network_contact layout, a LinearLayout root with six text views for a
 * contact's details, to typed fields. inflate builds the view tree and passes its root to bind.
 * bind looks each text view up in a fixed order and returns a binding only when all six are
 * present. Otherwise it throws a NullPointerException naming the first absent id. A caller that
 * already has the tree can call bind directly.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

/**
 * All six text fields are final and non-null once bind returns, so callers need no null checks on
 * them.
 */
public final class ActivityNetworkContactBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textAddress;

  /**
   * Use the name textCidade as it stands; it matches R.id.textCidade.
   */
  @NonNull
  public final TextView textCidade;

  @NonNull
  public final TextView textEmail;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textPhone;

  @NonNull
  public final TextView textWeb;

  private ActivityNetworkContactBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textAddress, @NonNull TextView textCidade, @NonNull TextView textEmail,
      @NonNull TextView textName, @NonNull TextView textPhone, @NonNull TextView textWeb) {
    this.rootView = rootView;
    this.textAddress = textAddress;
    this.textCidade = textCidade;
    this.textEmail = textEmail;
    this.textName = textName;
    this.textPhone = textPhone;
    this.textWeb = textWeb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworkContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the layout's root; attaching happens
    // only through addView below.
    View root = inflater.inflate(R.layout.activity_network_contact, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkContactBinding bind(@NonNull View rootView) {
    // On the first missing view, the block is left with its id kept in id.
    int id;
    // Each view is found under rootView; one whose class is not TextView throws ClassCastException
    // at its assignment.
    missingId: {
      // Checked first, so with textAddress and textWeb both absent, the message names textAddress.
      id = R.id.textAddress;
      TextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.textCidade;
      TextView textCidade = ViewBindings.findChildViewById(rootView, id);
      if (textCidade == null) {
        break missingId;
      }

      id = R.id.textEmail;
      TextView textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textPhone;
      TextView textPhone = ViewBindings.findChildViewById(rootView, id);
      if (textPhone == null) {
        break missingId;
      }

      id = R.id.textWeb;
      TextView textWeb = ViewBindings.findChildViewById(rootView, id);
      if (textWeb == null) {
        break missingId;
      }

      // All six lookups succeeded; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new ActivityNetworkContactBinding((LinearLayout) rootView, textAddress, textCidade,
          textEmail, textName, textPhone, textWeb);
    }
    // id still holds the value set just before the failing check, and getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
