/*
 * Pairs each authorization kind with the numeric string code it carries.
 */
package net.midemex.enums

enum class AuthorizationType(val type: String) {
    VOUCHER("2"), COUPON("3")
}
