/*
 * Pairs each email validation method with its lowercase string name.
 */
package net.midemex.enums

enum class EmailValidationType(val type: String) {
    LINK("link"), TOKEN("token")
}
