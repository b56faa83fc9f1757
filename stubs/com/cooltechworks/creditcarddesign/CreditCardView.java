// Stands in for CreditCardView of the creditcarddesign library (com.cooltechworks), which no
// registry serves: a plain card face showing holder, number and expiry. Only the members the app
// calls.
package com.cooltechworks.creditcarddesign;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CreditCardView extends FrameLayout {
    private final TextView numberView;
    private final TextView holderView;
    private final TextView expiryView;
    private String cardHolderName = "";
    private String cardNumber = "";

    public CreditCardView(Context context) {
        this(context, null);
    }

    public CreditCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
        LinearLayout face = new LinearLayout(context);
        face.setOrientation(LinearLayout.VERTICAL);
        face.setPadding(32, 32, 32, 32);
        numberView = addLine(face);
        holderView = addLine(face);
        expiryView = addLine(face);
        addView(face);
    }

    private static TextView addLine(LinearLayout face) {
        TextView line = new TextView(face.getContext());
        line.setTextColor(Color.WHITE);
        face.addView(line);
        return line;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
        holderView.setText(cardHolderName);
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        numberView.setText(cardNumber);
    }

    public void setCardExpiry(String cardExpiry) {
        expiryView.setText(cardExpiry);
    }
}
