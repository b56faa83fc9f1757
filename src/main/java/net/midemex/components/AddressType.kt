/*
 * Selects which of the three layouts and behaviours ComponentAddressField.setField applies.
 */
package net.midemex.components

enum class AddressType {
    INITIAL, DESTINY, POINTS
}
