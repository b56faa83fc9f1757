/*
 * Wraps the activity_document layout, rooted in a ConstraintLayout, in an object of final view
 * references. Inflate builds the tree, and bind resolves eleven children by ID: three buttons, an
 * EditText, an ImageView, a LinearLayout, two nested ConstraintLayouts, two TextViews and a
 * toolbar. Lookups run in the constructor's parameter order, which decides which ID is reported
 * when several are missing. The binding holds no state other than these references.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

public final class ActivityDocumentBinding implements ViewBinding {
    /**
     * This ConstraintLayout is the root; ltTakePicture and ltTookedPicture share its type but are
     * separate children found by ID.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnFinish;

    @NonNull
    public final Button btnTakePicture;

    @NonNull
    public final Button btnTakePictureAgain;

    @NonNull
    public final EditText edtCpf;

    @NonNull
    public final ImageView ivDocument;

    @NonNull
    public final LinearLayout ltButton;

    @NonNull
    public final ConstraintLayout ltTakePicture;

    @NonNull
    public final ConstraintLayout ltTookedPicture;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Reached only from bind, so each argument has already been checked for null; the constructor
     * just copies them into the fields.
     */
    private ActivityDocumentBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnFinish,
            @NonNull Button btnTakePicture, @NonNull Button btnTakePictureAgain,
            @NonNull EditText edtCpf, @NonNull ImageView ivDocument,
            @NonNull LinearLayout ltButton, @NonNull ConstraintLayout ltTakePicture,
            @NonNull ConstraintLayout ltTookedPicture, @NonNull TextView textView2,
            @NonNull TextView textView3, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.btnFinish = btnFinish;
        this.btnTakePicture = btnTakePicture;
        this.btnTakePictureAgain = btnTakePictureAgain;
        this.edtCpf = edtCpf;
        this.ivDocument = ivDocument;
        this.ltButton = ltButton;
        this.ltTakePicture = ltTakePicture;
        this.ltTookedPicture = ltTookedPicture;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDocumentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attachment, leaving the returned tree detached with its root's
        // layout attributes unapplied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDocumentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false so that the inflater returns the ConstraintLayout root rather
        // than parent; attaching, when asked for, happens on the next line.
        View root = inflater.inflate(R.layout.activity_document, parent, false);
        // When true, parent must be non-null, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDocumentBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // A break jumps past the return to the throw, with id left on the lookup that found
        // nothing.
        missingId: {
            id = R.id.btnFinish;
            Button btnFinish = ViewBindings.findChildViewById(rootView, id);
            if (btnFinish == null) {
                break missingId;
            }

            id = R.id.btnTakePicture;
            Button btnTakePicture = ViewBindings.findChildViewById(rootView, id);
            if (btnTakePicture == null) {
                break missingId;
            }

            id = R.id.btnTakePictureAgain;
            Button btnTakePictureAgain = ViewBindings.findChildViewById(rootView, id);
            if (btnTakePictureAgain == null) {
                break missingId;
            }

            id = R.id.edtCpf;
            EditText edtCpf = ViewBindings.findChildViewById(rootView, id);
            if (edtCpf == null) {
                break missingId;
            }

            id = R.id.ivDocument;
            ImageView ivDocument = ViewBindings.findChildViewById(rootView, id);
            if (ivDocument == null) {
                break missingId;
            }

            id = R.id.ltButton;
            LinearLayout ltButton = ViewBindings.findChildViewById(rootView, id);
            if (ltButton == null) {
                break missingId;
            }

            // findChildViewById searches beneath rootView rather than matching rootView itself, so
            // ltTakePicture must be a distinct child carrying this ID even though it has the
            // root's type.
            id = R.id.ltTakePicture;
            ConstraintLayout ltTakePicture = ViewBindings.findChildViewById(rootView, id);
            if (ltTakePicture == null) {
                break missingId;
            }

            id = R.id.ltTookedPicture;
            ConstraintLayout ltTookedPicture = ViewBindings.findChildViewById(rootView, id);
            if (ltTookedPicture == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view given to bind is not a
            // ConstraintLayout.
            return new ActivityDocumentBinding((ConstraintLayout) rootView, btnFinish,
                    btnTakePicture, btnTakePictureAgain, edtCpf, ivDocument, ltButton,
                    ltTakePicture, ltTookedPicture, textView2, textView3, toolbar);
        }
        // Example: if everything up to ltTakePicture is found but ltTookedPicture is missing, id
        // is R.id.ltTookedPicture, and the message ends in id/ltTookedPicture.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
