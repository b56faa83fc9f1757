/*
 * Holds direct references to the views of the activity_login layout so callers can use them
 * without repeated lookups. A caller gets an instance from inflate, which builds the view tree and
 * hands its root to bind, or calls bind on a root it already has. bind looks up every required
 * view under the root in a fixed order. It then either builds the binding with all of them or
 * throws, naming the first id it could not find. The app bar part is held as its own nested
 * binding rather than as a plain view.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;

import net.midemex.R;

/**
 * Every field is final and set once by the private constructor, which only bind calls, so an
 * instance always holds the root plus all fifteen members below.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to that class; it is private and reached
   * through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout FrameLayoutFacebook;

  @NonNull
  public final FrameLayout FrameLayoutGmail;

  /**
   * Not a view but a nested binding built from the view with id appBarLogin, so the app bar's own
   * children are reached through this object.
   */
  @NonNull
  public final AppBarLoginBinding appBarLogin;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText edtLoginEmail;

  @NonNull
  public final EditText edtLoginPassword;

  @NonNull
  public final Button fbButton;

  @NonNull
  public final Button gmailButton;

  @NonNull
  public final LinearLayout layoutMain;

  /**
   * Looked up by R.id.login_button, so the layout uses that id, not the field name.
   */
  @NonNull
  public final LoginButton loginButton;

  @NonNull
  public final TextView orText;

  @NonNull
  public final SignInButton signInButton;

  @NonNull
  public final TextView txtLoginAnonymous;

  @NonNull
  public final TextView txtLoginForgot;

  @NonNull
  public final TextView txtLoginRegister;

  private ActivityLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout FrameLayoutFacebook, @NonNull FrameLayout FrameLayoutGmail,
      @NonNull AppBarLoginBinding appBarLogin, @NonNull Button btnLogin,
      @NonNull EditText edtLoginEmail, @NonNull EditText edtLoginPassword,
      @NonNull Button fbButton, @NonNull Button gmailButton, @NonNull LinearLayout layoutMain,
      @NonNull LoginButton loginButton, @NonNull TextView orText,
      @NonNull SignInButton signInButton, @NonNull TextView txtLoginAnonymous,
      @NonNull TextView txtLoginForgot, @NonNull TextView txtLoginRegister) {
    this.rootView = rootView;
    this.FrameLayoutFacebook = FrameLayoutFacebook;
    this.FrameLayoutGmail = FrameLayoutGmail;
    this.appBarLogin = appBarLogin;
    this.btnLogin = btnLogin;
    this.edtLoginEmail = edtLoginEmail;
    this.edtLoginPassword = edtLoginPassword;
    this.fbButton = fbButton;
    this.gmailButton = gmailButton;
    this.layoutMain = layoutMain;
    this.loginButton = loginButton;
    this.orText = orText;
    this.signInButton = signInButton;
    this.txtLoginAnonymous = txtLoginAnonymous;
    this.txtLoginForgot = txtLoginForgot;
    this.txtLoginRegister = txtLoginRegister;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so the inflater returns the layout's own root rather
    // than parent; parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException when a required id is absent, and with ClassCastException when
   * rootView is not a RelativeLayout or a found view is not of its field's class.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // On the first missing view, the block is left with its id kept in id.
    int id;
    missingId: {
      // The order of these checks decides which id is reported: with both email and password
      // fields absent, only edtLoginEmail is named.
      id = R.id.FrameLayoutFacebook;
      FrameLayout FrameLayoutFacebook = ViewBindings.findChildViewById(rootView, id);
      if (FrameLayoutFacebook == null) {
        break missingId;
      }

      id = R.id.FrameLayoutGmail;
      FrameLayout FrameLayoutGmail = ViewBindings.findChildViewById(rootView, id);
      if (FrameLayoutGmail == null) {
        break missingId;
      }

      id = R.id.appBarLogin;
      View appBarLogin = ViewBindings.findChildViewById(rootView, id);
      if (appBarLogin == null) {
        break missingId;
      }
      // Reached only after appBarLogin was found, so the nested bind never receives null.
      AppBarLoginBinding binding_appBarLogin = AppBarLoginBinding.bind(appBarLogin);

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.edtLoginEmail;
      EditText edtLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtLoginEmail == null) {
        break missingId;
      }

      id = R.id.edtLoginPassword;
      EditText edtLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtLoginPassword == null) {
        break missingId;
      }

      id = R.id.fbButton;
      Button fbButton = ViewBindings.findChildViewById(rootView, id);
      if (fbButton == null) {
        break missingId;
      }

      id = R.id.gmailButton;
      Button gmailButton = ViewBindings.findChildViewById(rootView, id);
      if (gmailButton == null) {
        break missingId;
      }

      id = R.id.layoutMain;
      LinearLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.login_button;
      LoginButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.orText;
      TextView orText = ViewBindings.findChildViewById(rootView, id);
      if (orText == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      SignInButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.txtLoginAnonymous;
      TextView txtLoginAnonymous = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginAnonymous == null) {
        break missingId;
      }

      id = R.id.txtLoginForgot;
      TextView txtLoginForgot = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginForgot == null) {
        break missingId;
      }

      id = R.id.txtLoginRegister;
      TextView txtLoginRegister = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginRegister == null) {
        break missingId;
      }

      return new ActivityLoginBinding((RelativeLayout) rootView, FrameLayoutFacebook,
          FrameLayoutGmail, binding_appBarLogin, btnLogin, edtLoginEmail, edtLoginPassword, fbButton,
          gmailButton, layoutMain, loginButton, orText, signInButton, txtLoginAnonymous,
          txtLoginForgot, txtLoginRegister);
    }
    // Reached only through a break, with id holding the first missing view's id; getResourceName
    // turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
