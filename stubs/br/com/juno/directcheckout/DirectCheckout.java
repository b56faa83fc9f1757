// Stands in for the Juno DirectCheckout SDK (br.com.juno.directcheckout), which no registry
// serves. It reaches no billing service: initialize does nothing and getCardHash always reports
// a failure, never a card hash. Only the members the app calls.
package br.com.juno.directcheckout;

import br.com.juno.directcheckout.model.Card;
import br.com.juno.directcheckout.model.DirectCheckoutException;
import br.com.juno.directcheckout.model.DirectCheckoutListener;

import android.content.Context;

public final class DirectCheckout {
    private DirectCheckout() {
    }

    public static void initialize(Context context, boolean sandbox) {
    }

    public static void getCardHash(Card card, DirectCheckoutListener<String> listener) {
        listener.onFailure(new DirectCheckoutException("The card service is not available."));
    }
}
