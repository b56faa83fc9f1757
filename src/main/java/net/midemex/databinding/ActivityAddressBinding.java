/*
 * Turns the address screen layout, rooted in a LinearLayout, into a holder of typed view
 * references. inflate creates the view tree and hands its root to bind. bind checks all ten
 * required children in a fixed order, then builds the holder through the private constructor or
 * throws, naming the first id it could not resolve. All fields are final and assigned once, so
 * each holder reflects only the one view tree it was bound to.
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
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import net.midemex.R;

public final class ActivityAddressBinding implements ViewBinding {
  /**
   * Kept for getRoot only. Unlike listLayoutAdd, this is the layout root itself, so bind needs
   * that root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardSearchGoogle;

  @NonNull
  public final FrameLayout frameSearch;

  /**
   * A separate LinearLayout found under the root by the list_layout_add id; it is not the root
   * itself.
   */
  @NonNull
  public final LinearLayout listLayoutAdd;

  @NonNull
  public final ProgressBar progressBarAdd;

  @NonNull
  public final RecyclerView recyclerViewAddress;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TabLayout tabsMain;

  @NonNull
  public final TextView textStatusAdd;

  @NonNull
  public final Toolbar toolbarAddress;

  @NonNull
  public final ViewPager viewpagerMain;

  private ActivityAddressBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardSearchGoogle, @NonNull FrameLayout frameSearch,
      @NonNull LinearLayout listLayoutAdd, @NonNull ProgressBar progressBarAdd,
      @NonNull RecyclerView recyclerViewAddress, @NonNull SearchView searchView,
      @NonNull TabLayout tabsMain, @NonNull TextView textStatusAdd, @NonNull Toolbar toolbarAddress,
      @NonNull ViewPager viewpagerMain) {
    this.rootView = rootView;
    this.cardSearchGoogle = cardSearchGoogle;
    this.frameSearch = frameSearch;
    this.listLayoutAdd = listLayoutAdd;
    this.progressBarAdd = progressBarAdd;
    this.recyclerViewAddress = recyclerViewAddress;
    this.searchView = searchView;
    this.tabsMain = tabsMain;
    this.textStatusAdd = textStatusAdd;
    this.toolbarAddress = toolbarAddress;
    this.viewpagerMain = viewpagerMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, attaching and sizing within a container are left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout's own root, while the parent is still
    // used to build layout params. Attaching happens manually below.
    View root = inflater.inflate(R.layout.activity_address, parent, false);
    if (attachToParent) {
      // bind reads the same view that is attached here. If attachToParent is true but parent is
      // null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Lookups run in field order and stop at the first null. For example, if both tabs_main and
    // viewpager_main are missing, the break at tabs_main fires first. The message then names only
    // tabs_main, and the pager is never searched.
    missingId: {
      id = R.id.cardSearchGoogle;
      CardView cardSearchGoogle = ViewBindings.findChildViewById(rootView, id);
      if (cardSearchGoogle == null) {
        break missingId;
      }

      id = R.id.frameSearch;
      FrameLayout frameSearch = ViewBindings.findChildViewById(rootView, id);
      if (frameSearch == null) {
        break missingId;
      }

      id = R.id.list_layout_add;
      LinearLayout listLayoutAdd = ViewBindings.findChildViewById(rootView, id);
      if (listLayoutAdd == null) {
        break missingId;
      }

      id = R.id.progress_bar_add;
      ProgressBar progressBarAdd = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAdd == null) {
        break missingId;
      }

      id = R.id.recyclerViewAddress;
      RecyclerView recyclerViewAddress = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAddress == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tabs_main;
      TabLayout tabsMain = ViewBindings.findChildViewById(rootView, id);
      if (tabsMain == null) {
        break missingId;
      }

      id = R.id.textStatusAdd;
      TextView textStatusAdd = ViewBindings.findChildViewById(rootView, id);
      if (textStatusAdd == null) {
        break missingId;
      }

      id = R.id.toolbarAddress;
      Toolbar toolbarAddress = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAddress == null) {
        break missingId;
      }

      id = R.id.viewpager_main;
      ViewPager viewpagerMain = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerMain == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded. A root that is not a
      // LinearLayout therefore fails with ClassCastException, not with the missing-view message.
      return new ActivityAddressBinding((LinearLayout) rootView, cardSearchGoogle, frameSearch,
          listLayoutAdd, progressBarAdd, recyclerViewAddress, searchView, tabsMain, textStatusAdd,
          toolbarAddress, viewpagerMain);
    }
    // This line is reached only through a break, when id holds the resource whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
