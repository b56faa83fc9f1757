/*
 * Gives typed access to the fragment_driver_found layout, a ConstraintLayout root with seven
 * required children: four TextViews, a Button, an ImageView and one plain View. Both inflate
 * overloads create the tree and defer to bind, which resolves the children one at a time in a
 * fixed order and builds the holder only after all seven are found. Any absent child ends binding
 * with a NullPointerException carrying that child's resource name.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class FragmentDriverFoundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView additionalData;

  @NonNull
  public final Button btnAddDestination;

  @NonNull
  public final ImageView driverImg;

  @NonNull
  public final TextView driverName;

  @NonNull
  public final TextView lblClose;

  @NonNull
  public final TextView textView;

  /**
   * Declared as plain View, so the child with this id may be of any View class without the lookup
   * failing on type.
   */
  @NonNull
  public final View view;

  /**
   * The root is kept privately and exposed through getRoot(), while the seven children are public
   * final fields fixed at construction.
   */
  private FragmentDriverFoundBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView additionalData, @NonNull Button btnAddDestination,
      @NonNull ImageView driverImg, @NonNull TextView driverName, @NonNull TextView lblClose,
      @NonNull TextView textView, @NonNull View view) {
    this.rootView = rootView;
    this.additionalData = additionalData;
    this.btnAddDestination = btnAddDestination;
    this.driverImg = driverImg;
    this.driverName = driverName;
    this.lblClose = lblClose;
    this.textView = textView;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDriverFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDriverFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. attachToParent only triggers the explicit addView below, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_driver_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDriverFoundBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Typed lookups such as this one cast the found view to TextView through the generic return,
      // so a child of the wrong class throws ClassCastException here instead of reaching the
      // missing-id path.
      TextView additionalData = ViewBindings.findChildViewById(rootView, R.id.additionalData);
      if (additionalData == null) {
        id = R.id.additionalData;
        break missingId;
      }

      Button btnAddDestination = ViewBindings.findChildViewById(rootView, R.id.btnAddDestination);
      if (btnAddDestination == null) {
        id = R.id.btnAddDestination;
        break missingId;
      }

      ImageView driverImg = ViewBindings.findChildViewById(rootView, R.id.driverImg);
      if (driverImg == null) {
        id = R.id.driverImg;
        break missingId;
      }

      TextView driverName = ViewBindings.findChildViewById(rootView, R.id.driverName);
      if (driverName == null) {
        id = R.id.driverName;
        break missingId;
      }

      TextView lblClose = ViewBindings.findChildViewById(rootView, R.id.lblClose);
      if (lblClose == null) {
        id = R.id.lblClose;
        break missingId;
      }

      TextView textView = ViewBindings.findChildViewById(rootView, R.id.textView);
      if (textView == null) {
        id = R.id.textView;
        break missingId;
      }

      // This is the last lookup, so getting past it means all seven ids resolved. For example, a
      // missing btnAddDestination would already have left the block with id set to it.
      View view = ViewBindings.findChildViewById(rootView, R.id.view);
      if (view == null) {
        id = R.id.view;
        break missingId;
      }

      return new FragmentDriverFoundBinding((ConstraintLayout) rootView, additionalData,
          btnAddDestination, driverImg, driverName, lblClose, textView, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
