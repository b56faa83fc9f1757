// Stands in for the card model of the Juno DirectCheckout SDK (br.com.juno.directcheckout),
// which no registry serves.
package br.com.juno.directcheckout.model;

public class Card {
    private final String cardNumber;
    private final String holderName;
    private final String securityCode;
    private final String expirationMonth;
    private final String expirationYear;

    public Card(String cardNumber, String holderName, String securityCode,
            String expirationMonth, String expirationYear) {
        this.cardNumber = cardNumber;
        this.holderName = holderName;
        this.securityCode = securityCode;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
    }
}
