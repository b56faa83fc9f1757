/*
 * Binds the activity_more_results layout, a LinearLayout root holding an app bar, a tab strip and
 * a pager, to typed fields. inflate builds the tree and calls bind. bind checks the three views in
 * order under the root and either returns the binding or throws, naming the first missing id.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import net.midemex.R;

public final class ActivityMoreResultsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Looked up by R.id.tabs_ride, so the layout uses that id rather than the field name.
   */
  @NonNull
  public final TabLayout tabsRide;

  /**
   * Looked up by R.id.viewpager_ride.
   */
  @NonNull
  public final ViewPager viewpagerRide;

  private ActivityMoreResultsBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull TabLayout tabsRide, @NonNull ViewPager viewpagerRide) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.tabsRide = tabsRide;
    this.viewpagerRide = viewpagerRide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_more_results, parent, false);
    // A null parent with attachToParent true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreResultsBinding bind(@NonNull View rootView) {
    // On the first missing view, the block is left with its id kept in id.
    int id;
    // If the app bar and the tabs are both absent, only appbar is reported, because the block is
    // left at the first failed check.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.tabs_ride;
      TabLayout tabsRide = ViewBindings.findChildViewById(rootView, id);
      if (tabsRide == null) {
        break missingId;
      }

      id = R.id.viewpager_ride;
      ViewPager viewpagerRide = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerRide == null) {
        break missingId;
      }

      // Casting assumes the layout's root is a LinearLayout; otherwise a ClassCastException is
      // thrown instead of the binding.
      return new ActivityMoreResultsBinding((LinearLayout) rootView, appbar, tabsRide,
          viewpagerRide);
    }
    // Only reached through a break, so id is always the id that failed; getResourceName gives its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
