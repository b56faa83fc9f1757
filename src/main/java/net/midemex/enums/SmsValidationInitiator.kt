/*
 * Gives each SMS validation initiator a fixed integer code, 1 through 4.
 */
package net.midemex.enums

enum class SmsValidationInitiator(val type: Int) {
    LOGIN(1), REGISTER(2), PROFILE(3), NEW_RIDE(4)
}
