/*
 * Maps a card number to a brand by testing each pattern against the whole digit string in
 * declaration order, so the first match wins; Hipercard's 3841 is checked before Diners' 38.
 */
package net.midemex.util

/**
 * Card brands, told apart by the leading digits of the card number. Elo and Hipercard ranges
 * come first because some of them start like Visa or Mastercard numbers.
 */
enum class CardType(private val pattern: Regex) {
    ELO(Regex("^(4011(78|79)|431274|438935|451416|457393|45763[12]|504175|506(699|7[0-7][0-9])|509[0-9]{3}|627780|636297|636368|650(0[3-5]|[45][0-9]|7[0-2]|9[0-7])|6516(5[2-9]|[67][0-9])|6550[0-5][0-9]).*")),
    HIPERCARD(Regex("^(606282|3841).*")),
    VISA(Regex("^4.*")),
    MASTERCARD(Regex("^(5[1-5]|2[2-7]).*")),
    AMEX(Regex("^3[47].*")),
    DINERS(Regex("^3(0[0-5]|[68]).*")),
    DISCOVER(Regex("^6(011|5).*")),
    JCB(Regex("^35.*")),
    /**
     * This pattern never matches, so detect returns UNKNOWN only through its fallback.
     */
    UNKNOWN(Regex("(?!)"));

    companion object {
        /** The brand of cardNumber (spaces allowed), UNKNOWN when no brand matches. */
        @JvmStatic
        fun detect(cardNumber: String): CardType {
            // Only spaces are stripped, and every pattern checks just a prefix, so other
            // characters after it don't change the result. For example, 4111 1111 becomes
            // 41111111, misses every ELO range and matches VISA.
            val digits = cardNumber.replace(" ", "")
            return values().firstOrNull { it.pattern.matches(digits) } ?: UNKNOWN
        }
    }
}
