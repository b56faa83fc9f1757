/*
 * Binds the activity_forgot layout: an EditText, a button and a toolbar under a LinearLayout root.
 * Inflate builds the view tree, and bind finds the three children in a fixed order. Bind either
 * returns a binding whose fields are all non-null or throws, naming the first ID it could not
 * find.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ActivityForgotBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot, typed as the layout's LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnRescue;

    @NonNull
    public final EditText edtRescueEmail;

    @NonNull
    public final Toolbar toolbar;

    private ActivityForgotBinding(@NonNull LinearLayout rootView, @NonNull Button btnRescue,
            @NonNull EditText edtRescueEmail, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.btnRescue = btnRescue;
        this.edtRescueEmail = edtRescueEmail;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityForgotBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attachment, so the tree is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityForgotBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so that inflate returns the layout's root, not parent, before bind
        // runs.
        View root = inflater.inflate(R.layout.activity_forgot, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityForgotBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // Lookups run btnRescue, then edtRescueEmail, then toolbar; the first null found breaks
        // out with id still set to that ID.
        missingId: {
            id = R.id.btnRescue;
            Button btnRescue = ViewBindings.findChildViewById(rootView, id);
            if (btnRescue == null) {
                break missingId;
            }

            id = R.id.edtRescueEmail;
            EditText edtRescueEmail = ViewBindings.findChildViewById(rootView, id);
            if (edtRescueEmail == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast assumes bind was given this layout's LinearLayout root and throws
            // ClassCastException otherwise.
            return new ActivityForgotBinding((LinearLayout) rootView, btnRescue, edtRescueEmail,
                    toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
