/*
 * Binds the activity_completed layout to typed view references. Either inflate method turns the
 * layout into a view tree and hands its root to bind. Bind looks up eight required children by ID
 * and passes them, with the root cast to LinearLayout, to the private constructor. The object
 * keeps no state beyond these final references, which point into the inflated tree. A layout
 * lacking any of the IDs makes bind throw rather than return a binding with a null field.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;
import net.midemex.components.ComponentListFooter;

public final class ActivityCompletedBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which satisfies the ViewBinding contract and
     * gives callers the top of the tree typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnFilters;

    @NonNull
    public final Spinner dateSpinner;

    @NonNull
    public final ComponentListFooter listFooter;

    @NonNull
    public final LinearLayout listLayout;

    @NonNull
    public final RecyclerView listRecyclerview;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final Spinner statusSpinner;

    @NonNull
    public final TextView textStatus;

    /**
     * Called only from bind, after every lookup has succeeded, so it stores the references as
     * given without checking them.
     */
    private ActivityCompletedBinding(@NonNull LinearLayout rootView, @NonNull Button btnFilters,
            @NonNull Spinner dateSpinner, @NonNull ComponentListFooter listFooter,
            @NonNull LinearLayout listLayout, @NonNull RecyclerView listRecyclerview,
            @NonNull ProgressBar progressBar, @NonNull Spinner statusSpinner,
            @NonNull TextView textStatus) {
        this.rootView = rootView;
        this.btnFilters = btnFilters;
        this.dateSpinner = dateSpinner;
        this.listFooter = listFooter;
        this.listLayout = listLayout;
        this.listRecyclerview = listRecyclerview;
        this.progressBar = progressBar;
        this.statusSpinner = statusSpinner;
        this.textStatus = textStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCompletedBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build the root's LayoutParams from, so
        // its layout_* attributes are dropped and the tree is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCompletedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while forcing attach to false lets the inflater build LayoutParams suited
        // to parent without adding the view. It also makes inflate return the layout's own root
        // rather than parent, which is what bind expects.
        View root = inflater.inflate(R.layout.activity_completed, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, or this line throws
            // NullPointerException; the one-argument overload always passes false.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCompletedBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // id always holds the ID most recently tried, so after a break it names the view that was
        // not found. The order of the lookups below decides which ID is reported when several are
        // missing.
        missingId: {
            id = R.id.btnFilters;
            Button btnFilters = ViewBindings.findChildViewById(rootView, id);
            if (btnFilters == null) {
                break missingId;
            }

            id = R.id.dateSpinner;
            Spinner dateSpinner = ViewBindings.findChildViewById(rootView, id);
            if (dateSpinner == null) {
                break missingId;
            }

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

            id = R.id.statusSpinner;
            Spinner statusSpinner = ViewBindings.findChildViewById(rootView, id);
            if (statusSpinner == null) {
                break missingId;
            }

            id = R.id.textStatus;
            TextView textStatus = ViewBindings.findChildViewById(rootView, id);
            if (textStatus == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded; the cast throws ClassCastException if
            // the view passed to bind is not a LinearLayout.
            return new ActivityCompletedBinding((LinearLayout) rootView, btnFilters, dateSpinner,
                    listFooter, listLayout, listRecyclerview, progressBar, statusSpinner,
                    textStatus);
        }
        // Example: if btnFilters is found but dateSpinner is not, id is R.id.dateSpinner here, and
        // the message ends with its full resource name in package:type/entry form, ending in
        // id/dateSpinner.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
