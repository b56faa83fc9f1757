/*
 * Gives each vehicle type a numeric string code, "1" through "4".
 */
package net.midemex.enums

enum class VehicleType(val type: String){
    AUTOMOBILE("1"), MOTORCYCLE("2"), TOW_TRUCK("3"), PRIVATE_AUTOMOBILE("4")
}
