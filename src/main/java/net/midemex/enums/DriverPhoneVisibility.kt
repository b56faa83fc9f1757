/*
 * Maps phone visibility options to one-letter codes, and any unknown code resolves to SHOW.
 */
package net.midemex.enums

enum class DriverPhoneVisibility(val value: kotlin.String) {
    SHOW("S"),
    HIDE("N"),
    SHOW_CENTRAL("C");

    companion object {
        fun fromValue(value: kotlin.String): DriverPhoneVisibility = entries.firstOrNull { it.value == value } ?: SHOW
    }
}
