/*
 * Gives each credit operator a fixed integer code from 1 to 9.
 */
package net.midemex.enums

enum class CreditOperatorType(val type: Int) {
    PAY_PAXX(1), CIELO(2), PAY_U(3), MY_POS(4), MONEY_CLOUD(5), MERCADO_PAGO(6), HUB_FINCTECH(7), JUNO(8), MEO_WALLET(9)
}
