/*
 * Holds the views of the fragment_authorization_item layout, a CardView root with an ImageButton,
 * buttonSelect, and four TextViews. inflate builds the card, and bind resolves the five children
 * in declaration order, creating the holder only when every one exists. A failed lookup records
 * its id and exits the labeled block, so the single throw at the end serves all five checks.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class FragmentAuthorizationItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton buttonSelect;

  @NonNull
  public final TextView textClient;

  @NonNull
  public final TextView textCnpj;

  @NonNull
  public final TextView textConta;

  @NonNull
  public final TextView textPerfil;

  /**
   * Private, so instances come only from bind, after every view has been checked non-null.
   */
  private FragmentAuthorizationItemBinding(@NonNull CardView rootView,
      @NonNull ImageButton buttonSelect, @NonNull TextView textClient, @NonNull TextView textCnpj,
      @NonNull TextView textConta, @NonNull TextView textPerfil) {
    this.rootView = rootView;
    this.buttonSelect = buttonSelect;
    this.textClient = textClient;
    this.textCnpj = textCnpj;
    this.textConta = textConta;
    this.textPerfil = textPerfil;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthorizationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthorizationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false the card is returned detached, and the caller must add
    // getRoot() to a container itself.
    View root = inflater.inflate(R.layout.fragment_authorization_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthorizationItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // buttonSelect is typed ImageButton while findChildViewById returns a generic type. A view
      // with this id of another class would fail with ClassCastException at this assignment rather
      // than return null.
      ImageButton buttonSelect = ViewBindings.findChildViewById(rootView, R.id.buttonSelect);
      if (buttonSelect == null) {
        id = R.id.buttonSelect;
        break missingId;
      }

      TextView textClient = ViewBindings.findChildViewById(rootView, R.id.textClient);
      if (textClient == null) {
        id = R.id.textClient;
        break missingId;
      }

      TextView textCnpj = ViewBindings.findChildViewById(rootView, R.id.textCnpj);
      if (textCnpj == null) {
        id = R.id.textCnpj;
        break missingId;
      }

      TextView textConta = ViewBindings.findChildViewById(rootView, R.id.textConta);
      if (textConta == null) {
        id = R.id.textConta;
        break missingId;
      }

      TextView textPerfil = ViewBindings.findChildViewById(rootView, R.id.textPerfil);
      if (textPerfil == null) {
        id = R.id.textPerfil;
        break missingId;
      }

      // The holder keeps references to the found views, so writes through textClient and the rest
      // change the card itself.
      return new FragmentAuthorizationItemBinding((CardView) rootView, buttonSelect, textClient,
          textCnpj, textConta, textPerfil);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
