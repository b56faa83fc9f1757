/*
 * Gives a permission-request screen typed access to the five views of activity_ask_permission: an
 * image, a title, a body text, and accept and decline buttons. inflate builds the tree and always
 * passes it through bind. bind looks the views up in a fixed order and either constructs the
 * binding or throws, naming the first id it could not find.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

/**
 * Holds the views of the activity_ask_permission layout: the permission's picture and texts and
 * the accept and decline buttons.
 */
public final class ActivityAskPermissionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAccept;

    @NonNull
    public final Button btnDecline;

    @NonNull
    public final ImageView imgPermission;

    @NonNull
    public final TextView permissionText;

    @NonNull
    public final TextView permissionTitle;

    /**
     * Private and reached only from bind, so every field is set once and was found non-null.
     */
    private ActivityAskPermissionBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccept,
            @NonNull Button btnDecline, @NonNull ImageView imgPermission,
            @NonNull TextView permissionText, @NonNull TextView permissionTitle) {
        this.rootView = rootView;
        this.btnAccept = btnAccept;
        this.btnDecline = btnDecline;
        this.imgPermission = imgPermission;
        this.permissionText = permissionText;
        this.permissionTitle = permissionTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAskPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent: no layout params come from a parent and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAskPermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the parent still supplies layout params; the root
        // is added by hand below only when asked.
        View root = inflater.inflate(R.layout.activity_ask_permission, parent, false);
        if (attachToParent) {
            // With attachToParent true and a null parent, this throws NullPointerException after
            // the tree has already been inflated.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required view under rootView and fails as soon as one is absent, so a
     * returned binding never holds a null field.
     */
    @NonNull
    public static ActivityAskPermissionBinding bind(@NonNull View rootView) {
        // Each failed lookup breaks out of this labeled block with id still set to the view that
        // was missing, and the code after the block reports it.
        int id;
        missingId: {
            // Lookups run in field order, so if both buttons are absent the error names btnAccept,
            // not btnDecline.
            id = R.id.btnAccept;
            Button btnAccept = ViewBindings.findChildViewById(rootView, id);
            if (btnAccept == null) {
                break missingId;
            }

            id = R.id.btnDecline;
            Button btnDecline = ViewBindings.findChildViewById(rootView, id);
            if (btnDecline == null) {
                break missingId;
            }

            id = R.id.imgPermission;
            // Each typed assignment casts the found view, so an id bound to a view of another type
            // throws ClassCastException rather than breaking out.
            ImageView imgPermission = ViewBindings.findChildViewById(rootView, id);
            if (imgPermission == null) {
                break missingId;
            }

            id = R.id.permissionText;
            TextView permissionText = ViewBindings.findChildViewById(rootView, id);
            if (permissionText == null) {
                break missingId;
            }

            id = R.id.permissionTitle;
            TextView permissionTitle = ViewBindings.findChildViewById(rootView, id);
            if (permissionTitle == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout; otherwise this cast throws
            // ClassCastException even though all five lookups succeeded.
            return new ActivityAskPermissionBinding((LinearLayout) rootView, btnAccept, btnDecline,
                    imgPermission, permissionText, permissionTitle);
        }
        // getResourceName turns the int id into its package:type/entry name, so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
