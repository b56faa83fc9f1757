// Stands in for the error type of the Juno DirectCheckout SDK (br.com.juno.directcheckout),
// which no registry serves.
package br.com.juno.directcheckout.model;

public class DirectCheckoutException extends Exception {
    public DirectCheckoutException(String message) {
        super(message);
    }
}
