/*
 * Address categories used to pick row titles and icons, each with a lowercase string code.
 */
package net.midemex.adapter

enum class AddressType(val type: String) {
    NEAR("near"),
    HISTORIC("historic"),
    FAVORITE("favorite"),
    PLACES("places"),
    SEARCH("search")
}
