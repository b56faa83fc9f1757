// Stands in for the result listener of the Juno DirectCheckout SDK (br.com.juno.directcheckout),
// which no registry serves.
package br.com.juno.directcheckout.model;

public interface DirectCheckoutListener<T> {
    void onSuccess(T result);

    void onFailure(DirectCheckoutException exception);
}
