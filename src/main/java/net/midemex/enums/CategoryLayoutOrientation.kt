/*
 * Pairs each category layout orientation with its lowercase string name.
 */
package net.midemex.enums

enum class CategoryLayoutOrientation(val type: String) {
    HORIZONTAL("horizontal"), VERTICAL("vertical");
}
