/*
 * Names the display modes a ride list can take, each paired with a lowercase string key.
 */
package net.midemex.adapter

enum class RidesType(val type: String) {
    SCHEDULED("scheduled"),
    RUNNING("running"),
    COMPLETED("completed"),
    SHARE("share"),
    ATTEST("attest"),
    FINALIZATION("finalization"),
    AUTHORIZATION("authorization")
}
