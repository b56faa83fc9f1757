/*
 * Wraps the root FrameLayout of activity_splash, so the splash screen can be shown through the
 * same inflate-and-bind path as the other bindings, with no child views to look up.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.midemex.R;

/**
 * Holds the root of the activity_splash layout, which binds no child view.
 */
public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ActivitySplashBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the parent still supplies layout params; the root
        // is added by hand below only when asked.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The layout binds no child view, so only the root is taken.
     */
    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // With no lookups, nothing else here dereferences rootView, and casting null succeeds.
        // Without this check, a null argument would yield a binding with a null root instead of
        // failing.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a FrameLayout throws ClassCastException here.
        return new ActivitySplashBinding((FrameLayout) rootView);
    }
}
