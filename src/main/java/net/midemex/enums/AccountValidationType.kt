/*
 * Maps each account validation channel to its lowercase string code.
 */
package net.midemex.enums

enum class AccountValidationType(val type: String) {
    SMS("sms"),
    EMAIL("email")
}
