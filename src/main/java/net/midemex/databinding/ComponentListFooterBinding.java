/*
 * Binds the component_list_footer layout, a LinearLayout holding a single text view exposed as
 * lblTotalItens. The inflate overloads build and optionally attach the tree, and bind finds the
 * text view before constructing the holder.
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

public final class ComponentListFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblTotalItens;

  /**
   * Private; bind is the only caller and always supplies a text view it has found.
   */
  private ComponentListFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lblTotalItens) {
    this.rootView = rootView;
    this.lblTotalItens = lblTotalItens;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and stays detached until the
    // caller adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate itself never attaches the root; addView does that, so the same root object reaches
    // bind either way.
    View root = inflater.inflate(R.layout.component_list_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentListFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A missing lblTotalItens is the only path to the exception at the end. A root that is not a
      // LinearLayout fails the cast on the return instead.
      id = R.id.lblTotalItens;
      TextView lblTotalItens = ViewBindings.findChildViewById(rootView, id);
      if (lblTotalItens == null) {
        break missingId;
      }

      return new ComponentListFooterBinding((LinearLayout) rootView, lblTotalItens);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
