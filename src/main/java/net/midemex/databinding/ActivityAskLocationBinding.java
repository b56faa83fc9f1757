/*
 * Binds the single button of activity_ask_location to a typed field, so a screen needs no lookups
 * of its own. inflate creates the view tree and passes it to bind, which finds the button by id
 * and either builds the binding or throws naming the missing id.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

/**
 * Holds the views of the activity_ask_location layout.
 */
public final class ActivityAskLocationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAskPermission;

    /**
     * Private, so bind is the only way to build one, and only after its lookup has succeeded.
     */
    private ActivityAskLocationBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnAskPermission) {
        this.rootView = rootView;
        this.btnAskPermission = btnAskPermission;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAskLocationBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root takes no layout params from one and is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAskLocationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the parent still supplies layout params; the root
        // is added by hand below only when asked.
        View root = inflater.inflate(R.layout.activity_ask_location, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required view under rootView and fails as soon as one is absent, so a
     * returned binding never holds a null field.
     */
    @NonNull
    public static ActivityAskLocationBinding bind(@NonNull View rootView) {
        // Each failed lookup breaks out of this labeled block with id still set to the view that
        // was missing, and the code after the block reports it.
        int id;
        missingId: {
            id = R.id.btnAskPermission;
            // The found view is cast to Button on assignment, so a view of another type under this
            // id throws ClassCastException here instead of reaching the missing-view report.
            Button btnAskPermission = ViewBindings.findChildViewById(rootView, id);
            if (btnAskPermission == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, and a root of any other type throws
            // ClassCastException.
            return new ActivityAskLocationBinding((LinearLayout) rootView, btnAskPermission);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
