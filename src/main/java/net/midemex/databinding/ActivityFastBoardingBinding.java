/*
 * Binds the activity_fast_boarding layout, which holds a CameraX PreviewView and one button under
 * a ConstraintLayout root. Inflate produces the tree, and bind checks both IDs before building the
 * binding. If either view is absent, bind throws with the missing ID's resource name.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ActivityFastBoardingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnTypeCode;

    /**
     * Typed as CameraX's PreviewView, so the view with this ID in the layout must be that class,
     * or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final PreviewView previewView;

    private ActivityFastBoardingBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button btnTypeCode, @NonNull PreviewView previewView) {
        this.rootView = rootView;
        this.btnTypeCode = btnTypeCode;
        this.previewView = previewView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFastBoardingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFastBoardingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Forcing attach to false makes inflate return the layout root instead of parent, which is
        // what bind requires.
        View root = inflater.inflate(R.layout.activity_fast_boarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFastBoardingBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // btnTypeCode is checked first, so when both views are missing the message names
        // btnTypeCode.
        missingId: {
            id = R.id.btnTypeCode;
            Button btnTypeCode = ViewBindings.findChildViewById(rootView, id);
            if (btnTypeCode == null) {
                break missingId;
            }

            id = R.id.previewView;
            PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
            if (previewView == null) {
                break missingId;
            }

            return new ActivityFastBoardingBinding((ConstraintLayout) rootView, btnTypeCode,
                    previewView);
        }
        // Only reached after a break; id then holds the ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
