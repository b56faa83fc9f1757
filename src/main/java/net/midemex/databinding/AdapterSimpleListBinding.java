/*
 * Gives typed access to the adapter_simple_list layout, a LinearLayout holding two TextViews.
 * inflate creates the row, and bind fetches both text views by id. It returns the binding only
 * when both are present and otherwise throws with the missing id's resource name.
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

public final class AdapterSimpleListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listAmount;

  @NonNull
  public final TextView listText;

  private AdapterSimpleListBinding(@NonNull LinearLayout rootView, @NonNull TextView listAmount,
      @NonNull TextView listText) {
    this.rootView = rootView;
    this.listAmount = listAmount;
    this.listText = listText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSimpleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSimpleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Given a parent and false, the row takes layout params from the parent but is not added to
    // it. With true, the row is added through addView, and then the parent must not be null.
    View root = inflater.inflate(R.layout.adapter_simple_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSimpleListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.listAmount;
      TextView listAmount = ViewBindings.findChildViewById(rootView, id);
      if (listAmount == null) {
        break missingId;
      }

      id = R.id.listText;
      // This check is reached only after listAmount was found, so a row lacking both views reports
      // listAmount.
      TextView listText = ViewBindings.findChildViewById(rootView, id);
      if (listText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check.
      return new AdapterSimpleListBinding((LinearLayout) rootView, listAmount, listText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
