/*
 * Gives the classificator screen typed access to eight views of activity_classificators: a
 * TabLayout over a ViewPager2, five buttons and a FrameLayout. inflate builds the tree and hands
 * it to bind. bind checks each id in turn and either returns a binding whose fields are all
 * non-null or throws naming the first id that was absent. The root here is a FrameLayout, so
 * getRoot returns that type.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import net.midemex.R;

/**
 * Holds the views of the activity_classificators layout: the form tabs and pager, their
 * buttons and the overlay shown while an authorization is validated.
 */
public final class ActivityClassificatorsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnCallCab;

    @NonNull
    public final Button btnChangeAuth;

    @NonNull
    public final Button btnRemoveTab;

    @NonNull
    public final Button buttonNext;

    @NonNull
    public final Button buttonPrev;

    @NonNull
    public final FrameLayout flValidatingCoupon;

    @NonNull
    public final TabLayout tabsClassificators;

    @NonNull
    public final ViewPager2 viewpagerClassificators;

    /**
     * Private, and bind is its only caller, so a binding with a null or mistyped field cannot be
     * built.
     */
    private ActivityClassificatorsBinding(@NonNull FrameLayout rootView, @NonNull Button btnCallCab,
            @NonNull Button btnChangeAuth, @NonNull Button btnRemoveTab, @NonNull Button buttonNext,
            @NonNull Button buttonPrev, @NonNull FrameLayout flValidatingCoupon,
            @NonNull TabLayout tabsClassificators, @NonNull ViewPager2 viewpagerClassificators) {
        this.rootView = rootView;
        this.btnCallCab = btnCallCab;
        this.btnChangeAuth = btnChangeAuth;
        this.btnRemoveTab = btnRemoveTab;
        this.buttonNext = buttonNext;
        this.buttonPrev = buttonPrev;
        this.flValidatingCoupon = flValidatingCoupon;
        this.tabsClassificators = tabsClassificators;
        this.viewpagerClassificators = viewpagerClassificators;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityClassificatorsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root is inflated without layout params from a parent and is
        // left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityClassificatorsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the parent still supplies layout params; the root
        // is added by hand below only when asked.
        View root = inflater.inflate(R.layout.activity_classificators, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required view under rootView and fails as soon as one is absent, so a
     * returned binding never holds a null field.
     */
    @NonNull
    public static ActivityClassificatorsBinding bind(@NonNull View rootView) {
        // Each failed lookup breaks out of this labeled block with id still set to the view that
        // was missing, and the code after the block reports it.
        int id;
        missingId: {
            // Ids are tried in this fixed order and the first failure ends the block, so when
            // several views are missing only the earliest one is reported, starting with
            // btnCallCab.
            id = R.id.btnCallCab;
            Button btnCallCab = ViewBindings.findChildViewById(rootView, id);
            if (btnCallCab == null) {
                break missingId;
            }

            id = R.id.btnChangeAuth;
            Button btnChangeAuth = ViewBindings.findChildViewById(rootView, id);
            if (btnChangeAuth == null) {
                break missingId;
            }

            id = R.id.btnRemoveTab;
            Button btnRemoveTab = ViewBindings.findChildViewById(rootView, id);
            if (btnRemoveTab == null) {
                break missingId;
            }

            id = R.id.buttonNext;
            Button buttonNext = ViewBindings.findChildViewById(rootView, id);
            if (buttonNext == null) {
                break missingId;
            }

            id = R.id.buttonPrev;
            Button buttonPrev = ViewBindings.findChildViewById(rootView, id);
            if (buttonPrev == null) {
                break missingId;
            }

            id = R.id.flValidatingCoupon;
            FrameLayout flValidatingCoupon = ViewBindings.findChildViewById(rootView, id);
            if (flValidatingCoupon == null) {
                break missingId;
            }

            id = R.id.tabs_classificators;
            // Assigning to TabLayout casts the found view, so a view of another type under this id
            // throws ClassCastException instead of reaching the missing-view report.
            TabLayout tabsClassificators = ViewBindings.findChildViewById(rootView, id);
            if (tabsClassificators == null) {
                break missingId;
            }

            id = R.id.viewpager_classificators;
            // Declared as ViewPager2, so the layout must use that class here; an older ViewPager
            // under this id fails the cast on assignment.
            ViewPager2 viewpagerClassificators = ViewBindings.findChildViewById(rootView, id);
            if (viewpagerClassificators == null) {
                break missingId;
            }

            // The root must be a FrameLayout; any other root type throws ClassCastException on
            // this cast even though every child was found.
            return new ActivityClassificatorsBinding((FrameLayout) rootView, btnCallCab,
                    btnChangeAuth, btnRemoveTab, buttonNext, buttonPrev, flValidatingCoupon,
                    tabsClassificators, viewpagerClassificators);
        }
        // getResourceName maps the int id to its package:type/entry name, and the
        // NullPointerException below carries that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
