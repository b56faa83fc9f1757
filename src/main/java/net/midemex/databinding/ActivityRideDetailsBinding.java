/*
 * Gives the ride details screen typed access to the TabLayout and the ViewPager below it in
 * activity_ride_details. inflate creates the tree and passes it to bind, which finds both views by
 * id and either builds the binding or throws with the name of the first one missing. The pager is
 * the androidx.viewpager ViewPager, not ViewPager2, so whatever feeds it must use the PagerAdapter
 * API.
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

import com.google.android.material.tabs.TabLayout;

import net.midemex.R;

/**
 * Holds the views of the activity_ride_details layout: the tabs over the pager of a ride's pages.
 */
public final class ActivityRideDetailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TabLayout tabsRide;

    @NonNull
    public final ViewPager viewpagerRide;

    private ActivityRideDetailsBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabsRide,
            @NonNull ViewPager viewpagerRide) {
        this.rootView = rootView;
        this.tabsRide = tabsRide;
        this.viewpagerRide = viewpagerRide;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRideDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no layout params from a parent and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRideDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the parent still supplies layout params; the root
        // is added by hand below only when asked.
        View root = inflater.inflate(R.layout.activity_ride_details, parent, false);
        if (attachToParent) {
            // Fails with NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required view under rootView and fails as soon as one is absent, so a
     * returned binding never holds a null field.
     */
    @NonNull
    public static ActivityRideDetailsBinding bind(@NonNull View rootView) {
        // Each failed lookup breaks out of this labeled block with id still set to the view that
        // was missing, and the code after the block reports it.
        int id;
        missingId: {
            // Checked before the pager, so if both views are absent the message names tabs_ride.
            id = R.id.tabs_ride;
            TabLayout tabsRide = ViewBindings.findChildViewById(rootView, id);
            if (tabsRide == null) {
                break missingId;
            }

            id = R.id.viewpager_ride;
            // The assignment casts to ViewPager, so a ViewPager2 or any other view under this id
            // throws ClassCastException here.
            ViewPager viewpagerRide = ViewBindings.findChildViewById(rootView, id);
            if (viewpagerRide == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ActivityRideDetailsBinding((LinearLayout) rootView, tabsRide, viewpagerRide);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
