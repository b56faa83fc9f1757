/*
 * Gives the share-ride screen typed access to six views of activity_share_ride. These are name and
 * cellphone EditTexts, three TextViews for origin, destination and schedule, and a button. inflate
 * builds the tree and passes it to bind, which finds each id in a fixed order and either builds
 * the binding or throws naming the first absent one. The root is a ScrollView, so getRoot returns
 * that type.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.midemex.R;

/**
 * Holds the views of the activity_share_ride layout: the passenger fields and the ride shown.
 */
public final class ActivityShareRideBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button btnDefine;

    @NonNull
    public final EditText formCellphone;

    @NonNull
    public final TextView formDestiny;

    @NonNull
    public final TextView formInit;

    @NonNull
    public final EditText formName;

    @NonNull
    public final TextView formScheduled;

    /**
     * Private and used only by bind, after all six lookups have returned non-null views.
     */
    private ActivityShareRideBinding(@NonNull ScrollView rootView, @NonNull Button btnDefine,
            @NonNull EditText formCellphone, @NonNull TextView formDestiny,
            @NonNull TextView formInit, @NonNull EditText formName,
            @NonNull TextView formScheduled) {
        this.rootView = rootView;
        this.btnDefine = btnDefine;
        this.formCellphone = formCellphone;
        this.formDestiny = formDestiny;
        this.formInit = formInit;
        this.formName = formName;
        this.formScheduled = formScheduled;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityShareRideBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root takes no layout params from one and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityShareRideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the parent still supplies layout params; the root
        // is added by hand below only when asked.
        View root = inflater.inflate(R.layout.activity_share_ride, parent, false);
        if (attachToParent) {
            // A null parent combined with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required view under rootView and fails as soon as one is absent, so a
     * returned binding never holds a null field.
     */
    @NonNull
    public static ActivityShareRideBinding bind(@NonNull View rootView) {
        // Each failed lookup breaks out of this labeled block with id still set to the view that
        // was missing, and the code after the block reports it.
        int id;
        missingId: {
            // Lookups run in field order, so when several views are missing only the first is
            // reported, checked from btnDefine onward.
            id = R.id.btnDefine;
            Button btnDefine = ViewBindings.findChildViewById(rootView, id);
            if (btnDefine == null) {
                break missingId;
            }

            id = R.id.formCellphone;
            // Typed as EditText, so the cast on assignment rejects a plain TextView under this id
            // with ClassCastException. The TextView fields are looser: an EditText, being a
            // subclass, passes their cast.
            EditText formCellphone = ViewBindings.findChildViewById(rootView, id);
            if (formCellphone == null) {
                break missingId;
            }

            id = R.id.formDestiny;
            TextView formDestiny = ViewBindings.findChildViewById(rootView, id);
            if (formDestiny == null) {
                break missingId;
            }

            id = R.id.formInit;
            TextView formInit = ViewBindings.findChildViewById(rootView, id);
            if (formInit == null) {
                break missingId;
            }

            id = R.id.formName;
            EditText formName = ViewBindings.findChildViewById(rootView, id);
            if (formName == null) {
                break missingId;
            }

            id = R.id.formScheduled;
            TextView formScheduled = ViewBindings.findChildViewById(rootView, id);
            if (formScheduled == null) {
                break missingId;
            }

            // The root must be a ScrollView; any other type makes this cast throw
            // ClassCastException.
            return new ActivityShareRideBinding((ScrollView) rootView, btnDefine, formCellphone,
                    formDestiny, formInit, formName, formScheduled);
        }
        // getResourceName gives the package:type/entry name of the missing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
