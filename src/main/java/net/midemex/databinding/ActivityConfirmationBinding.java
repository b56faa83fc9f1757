/*
 * Binds the activity_confirmation layout. Inflate builds the view tree, and bind resolves two
 * buttons, an EditText and a toolbar by ID before wrapping them with the LinearLayout root. Any
 * missing ID makes bind throw an exception that names it, so a returned binding always has all
 * four references set.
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

public final class ActivityConfirmationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnContinue;

    @NonNull
    public final Button btnResend;

    @NonNull
    public final EditText edtCode;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Only bind calls this, and only once every reference has been found.
     */
    private ActivityConfirmationBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnContinue, @NonNull Button btnResend, @NonNull EditText edtCode,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.btnContinue = btnContinue;
        this.btnResend = btnResend;
        this.edtCode = edtCode;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's XML layout parameters are not applied and the tree
        // stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityConfirmationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false so that the inflater returns the layout's root, not parent,
        // which is the view bind needs; parent still supplies the LayoutParams.
        View root = inflater.inflate(R.layout.activity_confirmation, parent, false);
        // A null parent with attachToParent true fails here with NullPointerException before any
        // lookup runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityConfirmationBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // A break skips the return and falls through to the throw with id set to the failed
        // lookup. Lookups run in field order, so if both btnResend and toolbar are missing, only
        // btnResend is reported.
        missingId: {
            id = R.id.btnContinue;
            Button btnContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnContinue == null) {
                break missingId;
            }

            id = R.id.btnResend;
            Button btnResend = ViewBindings.findChildViewById(rootView, id);
            if (btnResend == null) {
                break missingId;
            }

            id = R.id.edtCode;
            EditText edtCode = ViewBindings.findChildViewById(rootView, id);
            if (edtCode == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast assumes the view handed to bind is this layout's LinearLayout root.
            return new ActivityConfirmationBinding((LinearLayout) rootView, btnContinue, btnResend,
                    edtCode, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
