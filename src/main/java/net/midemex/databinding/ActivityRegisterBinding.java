/*
 * Gives the registration screen typed access to the fourteen views of activity_register. These are
 * a toolbar, name, email, password and mobile phone fields with a CountryCodePicker, a terms
 * checkbox, the register button, two more buttons each inside its own FrameLayout, and two text
 * views. inflate creates the tree and always goes through bind, which looks each id up in a fixed
 * order and builds the binding only when all fourteen are found. A single absent or mistyped view
 * makes bind throw, so a layout change that drops or retypes any of them breaks every screen that
 * inflates this layout.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hbb20.CountryCodePicker;

import net.midemex.R;

/**
 * Holds the views of the activity_register layout: the toolbar, the social sign-in buttons and
 * the registration form.
 */
public final class ActivityRegisterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnRegister;

    @NonNull
    public final CheckBox chkTerms;

    /**
     * CountryCodePicker is looked up like the other views, and its declared type must match the
     * layout's view for the cast on assignment to succeed.
     */
    @NonNull
    public final CountryCodePicker dddCCP;

    @NonNull
    public final EditText edtRegisterEmail;

    @NonNull
    public final EditText edtRegisterMobilePhone;

    @NonNull
    public final EditText edtRegisterName;

    @NonNull
    public final EditText edtRegisterPassword;

    @NonNull
    public final Button fbButton;

    /**
     * Field names copy their ids exactly, so this field starts with a capital letter just as its
     * id does.
     */
    @NonNull
    public final FrameLayout FrameLayoutFacebook;

    @NonNull
    public final FrameLayout FrameLayoutGmail;

    @NonNull
    public final Button gmailButton;

    @NonNull
    public final TextView orText;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView txtRegisterAdvise;

    /**
     * Private and called only from bind, which passes fourteen views already checked non-null, in
     * the same order as the fields.
     */
    private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull Button btnRegister,
            @NonNull CheckBox chkTerms, @NonNull CountryCodePicker dddCCP,
            @NonNull EditText edtRegisterEmail, @NonNull EditText edtRegisterMobilePhone,
            @NonNull EditText edtRegisterName, @NonNull EditText edtRegisterPassword,
            @NonNull Button fbButton, @NonNull FrameLayout FrameLayoutFacebook,
            @NonNull FrameLayout FrameLayoutGmail, @NonNull Button gmailButton,
            @NonNull TextView orText, @NonNull Toolbar toolbar,
            @NonNull TextView txtRegisterAdvise) {
        this.rootView = rootView;
        this.btnRegister = btnRegister;
        this.chkTerms = chkTerms;
        this.dddCCP = dddCCP;
        this.edtRegisterEmail = edtRegisterEmail;
        this.edtRegisterMobilePhone = edtRegisterMobilePhone;
        this.edtRegisterName = edtRegisterName;
        this.edtRegisterPassword = edtRegisterPassword;
        this.fbButton = fbButton;
        this.FrameLayoutFacebook = FrameLayoutFacebook;
        this.FrameLayoutGmail = FrameLayoutGmail;
        this.gmailButton = gmailButton;
        this.orText = orText;
        this.toolbar = toolbar;
        this.txtRegisterAdvise = txtRegisterAdvise;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent, so the root takes no layout params from a parent and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the parent still supplies layout params; the root
        // is added by hand below only when asked.
        View root = inflater.inflate(R.layout.activity_register, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true while parent is null, and the
            // tree just inflated is then discarded.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required view under rootView and fails as soon as one is absent, so a
     * returned binding never holds a null field.
     */
    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View rootView) {
        // Each failed lookup breaks out of this labeled block with id still set to the view that
        // was missing, and the code after the block reports it.
        int id;
        missingId: {
            // Lookups follow this fixed order, so when several views are missing the message names
            // only the earliest one, starting with btnRegister.
            id = R.id.btnRegister;
            Button btnRegister = ViewBindings.findChildViewById(rootView, id);
            if (btnRegister == null) {
                break missingId;
            }

            id = R.id.chkTerms;
            CheckBox chkTerms = ViewBindings.findChildViewById(rootView, id);
            if (chkTerms == null) {
                break missingId;
            }

            id = R.id.dddCCP;
            // The assignment casts the found view to CountryCodePicker, so an id bound to another
            // view type throws ClassCastException here rather than the missing-view exception.
            CountryCodePicker dddCCP = ViewBindings.findChildViewById(rootView, id);
            if (dddCCP == null) {
                break missingId;
            }

            id = R.id.edtRegisterEmail;
            EditText edtRegisterEmail = ViewBindings.findChildViewById(rootView, id);
            if (edtRegisterEmail == null) {
                break missingId;
            }

            id = R.id.edtRegisterMobilePhone;
            EditText edtRegisterMobilePhone = ViewBindings.findChildViewById(rootView, id);
            if (edtRegisterMobilePhone == null) {
                break missingId;
            }

            id = R.id.edtRegisterName;
            EditText edtRegisterName = ViewBindings.findChildViewById(rootView, id);
            if (edtRegisterName == null) {
                break missingId;
            }

            id = R.id.edtRegisterPassword;
            EditText edtRegisterPassword = ViewBindings.findChildViewById(rootView, id);
            if (edtRegisterPassword == null) {
                break missingId;
            }

            id = R.id.fbButton;
            Button fbButton = ViewBindings.findChildViewById(rootView, id);
            if (fbButton == null) {
                break missingId;
            }

            id = R.id.FrameLayoutFacebook;
            FrameLayout FrameLayoutFacebook = ViewBindings.findChildViewById(rootView, id);
            if (FrameLayoutFacebook == null) {
                break missingId;
            }

            // Both FrameLayout ids must resolve to FrameLayout views, not merely exist, or the
            // cast on assignment fails.
            id = R.id.FrameLayoutGmail;
            FrameLayout FrameLayoutGmail = ViewBindings.findChildViewById(rootView, id);
            if (FrameLayoutGmail == null) {
                break missingId;
            }

            id = R.id.gmailButton;
            Button gmailButton = ViewBindings.findChildViewById(rootView, id);
            if (gmailButton == null) {
                break missingId;
            }

            id = R.id.orText;
            TextView orText = ViewBindings.findChildViewById(rootView, id);
            if (orText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Declared as the AppCompat Toolbar, so the layout must use that class rather than the
            // platform android.widget.Toolbar for this cast to pass.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.txtRegisterAdvise;
            TextView txtRegisterAdvise = ViewBindings.findChildViewById(rootView, id);
            if (txtRegisterAdvise == null) {
                break missingId;
            }

            // The root must be a LinearLayout; another root type throws ClassCastException even
            // though all fourteen lookups succeeded.
            return new ActivityRegisterBinding((LinearLayout) rootView, btnRegister, chkTerms,
                    dddCCP, edtRegisterEmail, edtRegisterMobilePhone, edtRegisterName,
                    edtRegisterPassword, fbButton, FrameLayoutFacebook, FrameLayoutGmail,
                    gmailButton, orText, toolbar, txtRegisterAdvise);
        }
        // getResourceName turns the int id into its package:type/entry form, and may itself throw
        // Resources.NotFoundException for an id these resources do not know.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
