/*
 * Gives typed access to the views of the activity_creditcard layout, whose root is a ScrollView.
 * Either inflate method builds the tree and passes its root to bind. Bind finds sixteen children
 * by ID, among them a CreditCardView, two TextInputLayout groups and their TextInputEditText
 * fields, then hands them to the private constructor. The object only carries final references
 * into the inflated tree, and no lookup is repeated after bind. If any ID is absent, bind throws,
 * so callers never receive a binding with a null field.
 */
package net.midemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cooltechworks.creditcarddesign.CreditCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.midemex.R;

public final class ActivityCreditcardBinding implements ViewBinding {
    /**
     * Typed as ScrollView, so getRoot returns the scrolling container and bind must be given one.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button btnRegisterCard;

    @NonNull
    public final Button btnSaveCard;

    @NonNull
    public final CreditCardView cardView;

    @NonNull
    public final TextInputEditText formCep;

    @NonNull
    public final TextInputEditText formCpf;

    @NonNull
    public final TextInputLayout groupCep;

    @NonNull
    public final TextInputLayout groupCpf;

    @NonNull
    public final LinearLayout layoutForm;

    @NonNull
    public final LinearLayout layoutIframeRegister;

    @NonNull
    public final LinearLayout layoutOptions;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView removeCard;

    @NonNull
    public final TextView textAnonimous;

    @NonNull
    public final TextView textCard;

    @NonNull
    public final TextView textCardError;

    @NonNull
    public final TextView validateCard;

    /**
     * Only bind calls this, with sixteen non-null views already found; it stores them unchanged
     * and does no checks of its own.
     */
    private ActivityCreditcardBinding(@NonNull ScrollView rootView,
            @NonNull Button btnRegisterCard, @NonNull Button btnSaveCard,
            @NonNull CreditCardView cardView, @NonNull TextInputEditText formCep,
            @NonNull TextInputEditText formCpf, @NonNull TextInputLayout groupCep,
            @NonNull TextInputLayout groupCpf, @NonNull LinearLayout layoutForm,
            @NonNull LinearLayout layoutIframeRegister, @NonNull LinearLayout layoutOptions,
            @NonNull ProgressBar progressBar, @NonNull TextView removeCard,
            @NonNull TextView textAnonimous, @NonNull TextView textCard,
            @NonNull TextView textCardError, @NonNull TextView validateCard) {
        this.rootView = rootView;
        this.btnRegisterCard = btnRegisterCard;
        this.btnSaveCard = btnSaveCard;
        this.cardView = cardView;
        this.formCep = formCep;
        this.formCpf = formCpf;
        this.groupCep = groupCep;
        this.groupCpf = groupCpf;
        this.layoutForm = layoutForm;
        this.layoutIframeRegister = layoutIframeRegister;
        this.layoutOptions = layoutOptions;
        this.progressBar = progressBar;
        this.removeCard = removeCard;
        this.textAnonimous = textAnonimous;
        this.textCard = textCard;
        this.textCardError = textCardError;
        this.validateCard = validateCard;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCreditcardBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's XML layout parameters are dropped and the tree is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCreditcardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false here so that inflate returns the ScrollView root itself, not parent,
        // which bind then casts.
        View root = inflater.inflate(R.layout.activity_creditcard, parent, false);
        // A true attachToParent requires a non-null parent; otherwise this throws
        // NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCreditcardBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // id is reassigned before each lookup, so when a break lands at the throw below it still
        // holds the ID that failed. Lookups follow the constructor's parameter order.
        missingId: {
            id = R.id.btnRegisterCard;
            Button btnRegisterCard = ViewBindings.findChildViewById(rootView, id);
            if (btnRegisterCard == null) {
                break missingId;
            }

            id = R.id.btnSaveCard;
            Button btnSaveCard = ViewBindings.findChildViewById(rootView, id);
            if (btnSaveCard == null) {
                break missingId;
            }

            id = R.id.cardView;
            CreditCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            // Underscore IDs such as form_cep map to camel-case fields; the R.id name, not the
            // field name, is what appears in the error message.
            id = R.id.form_cep;
            TextInputEditText formCep = ViewBindings.findChildViewById(rootView, id);
            if (formCep == null) {
                break missingId;
            }

            id = R.id.form_cpf;
            TextInputEditText formCpf = ViewBindings.findChildViewById(rootView, id);
            if (formCpf == null) {
                break missingId;
            }

            id = R.id.group_cep;
            TextInputLayout groupCep = ViewBindings.findChildViewById(rootView, id);
            if (groupCep == null) {
                break missingId;
            }

            id = R.id.group_cpf;
            TextInputLayout groupCpf = ViewBindings.findChildViewById(rootView, id);
            if (groupCpf == null) {
                break missingId;
            }

            id = R.id.layout_form;
            LinearLayout layoutForm = ViewBindings.findChildViewById(rootView, id);
            if (layoutForm == null) {
                break missingId;
            }

            id = R.id.layoutIframeRegister;
            LinearLayout layoutIframeRegister = ViewBindings.findChildViewById(rootView, id);
            if (layoutIframeRegister == null) {
                break missingId;
            }

            id = R.id.layout_options;
            LinearLayout layoutOptions = ViewBindings.findChildViewById(rootView, id);
            if (layoutOptions == null) {
                break missingId;
            }

            // Lookups are limited to rootView's subtree, so progress_bar, an ID the completed and
            // iframe-card layouts also use, resolves to this layout's own view.
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.removeCard;
            TextView removeCard = ViewBindings.findChildViewById(rootView, id);
            if (removeCard == null) {
                break missingId;
            }

            id = R.id.textAnonimous;
            TextView textAnonimous = ViewBindings.findChildViewById(rootView, id);
            if (textAnonimous == null) {
                break missingId;
            }

            id = R.id.textCard;
            TextView textCard = ViewBindings.findChildViewById(rootView, id);
            if (textCard == null) {
                break missingId;
            }

            id = R.id.textCardError;
            TextView textCardError = ViewBindings.findChildViewById(rootView, id);
            if (textCardError == null) {
                break missingId;
            }

            id = R.id.validateCard;
            TextView validateCard = ViewBindings.findChildViewById(rootView, id);
            if (validateCard == null) {
                break missingId;
            }

            // Reached only after all sixteen lookups succeed; the cast throws ClassCastException
            // if bind was given a root that is not a ScrollView.
            return new ActivityCreditcardBinding((ScrollView) rootView, btnRegisterCard,
                    btnSaveCard, cardView, formCep, formCpf, groupCep, groupCpf, layoutForm,
                    layoutIframeRegister, layoutOptions, progressBar, removeCard, textAnonimous,
                    textCard, textCardError, validateCard);
        }
        // Example: if the first fifteen lookups succeed and validateCard is missing, id is
        // R.id.validateCard, and the message carries its full resource name ending in
        // id/validateCard.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
