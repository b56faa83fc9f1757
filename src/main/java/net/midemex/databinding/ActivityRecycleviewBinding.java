/*
 * Binds the activity_recycleview layout, a FrameLayout root holding a list, its footer, a progress
 * bar and a status text, to typed fields. inflate builds the view tree and passes it to bind. bind
 * finds the five views under the root in a fixed order and returns a binding holding them all. If
 * one is absent it throws a NullPointerException naming the first missing id.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;
import net.midemex.components.ComponentListFooter;

public final class ActivityRecycleviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as the app's own ComponentListFooter class, so the view with this id must be of that
   * class or bind throws ClassCastException.
   */
  @NonNull
  public final ComponentListFooter listFooter;

  /**
   * Looked up by R.id.list_layout; the ids of listLayout, listRecyclerview and progressBar use
   * underscores, unlike the field names.
   */
  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final RecyclerView listRecyclerview;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Looked up by R.id.textStatus, whose name matches the field.
   */
  @NonNull
  public final TextView textStatus;

  private ActivityRecycleviewBinding(@NonNull FrameLayout rootView,
      @NonNull ComponentListFooter listFooter, @NonNull LinearLayout listLayout,
      @NonNull RecyclerView listRecyclerview, @NonNull ProgressBar progressBar,
      @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.listFooter = listFooter;
    this.listLayout = listLayout;
    this.listRecyclerview = listRecyclerview;
    this.progressBar = progressBar;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecycleviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecycleviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns this layout's root and not parent.
    View root = inflater.inflate(R.layout.activity_recycleview, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecycleviewBinding bind(@NonNull View rootView) {
    // On the first missing view, the block is left with its id kept in id.
    int id;
    missingId: {
      // Checked first, so when listFooter and progress_bar are both absent, the message names
      // listFooter.
      id = R.id.listFooter;
      ComponentListFooter listFooter = ViewBindings.findChildViewById(rootView, id);
      if (listFooter == null) {
        break missingId;
      }

      id = R.id.list_layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.list_recyclerview;
      RecyclerView listRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerview == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast throws ClassCastException if the root is not a
      // FrameLayout.
      return new ActivityRecycleviewBinding((FrameLayout) rootView, listFooter, listLayout,
          listRecyclerview, progressBar, textStatus);
    }
    // Reached only through a break; id is the last one assigned, the one whose lookup returned
    // null, and getResourceName turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
