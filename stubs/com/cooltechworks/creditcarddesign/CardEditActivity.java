// Stands in for CardEditActivity of the creditcarddesign library (com.cooltechworks), which no
// registry serves: asks for holder name, number, expiry (MM/YY) and CVV, prefilled from the
// starting intent, and returns them with RESULT_OK under the same extra names.
package com.cooltechworks.creditcarddesign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CardEditActivity extends Activity {
    static final String EXTRA_CARD_HOLDER_NAME = "card_holder_name";
    static final String EXTRA_CARD_NUMBER = "card_number";
    static final String EXTRA_CARD_EXPIRY = "card_expiry";
    static final String EXTRA_CARD_CVV = "card_cvv";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(32, 32, 32, 32);
        final EditText holder = addField(form, EXTRA_CARD_HOLDER_NAME, "Card holder",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        final EditText number = addField(form, EXTRA_CARD_NUMBER, "Card number",
                InputType.TYPE_CLASS_NUMBER);
        final EditText expiry = addField(form, EXTRA_CARD_EXPIRY, "Expiry (MM/YY)",
                InputType.TYPE_CLASS_DATETIME);
        final EditText cvv = addField(form, EXTRA_CARD_CVV, "CVV", InputType.TYPE_CLASS_NUMBER);
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            Intent result = new Intent();
            result.putExtra(EXTRA_CARD_HOLDER_NAME, holder.getText().toString());
            result.putExtra(EXTRA_CARD_NUMBER, number.getText().toString());
            result.putExtra(EXTRA_CARD_EXPIRY, expiry.getText().toString());
            result.putExtra(EXTRA_CARD_CVV, cvv.getText().toString());
            setResult(RESULT_OK, result);
            finish();
        });
        form.addView(done);
        setContentView(form);
    }

    private EditText addField(LinearLayout form, String extra, String hint, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        String value = getIntent().getStringExtra(extra);
        if (value != null) {
            field.setText(value);
        }
        form.addView(field);
        return field;
    }
}
