/*
 * Orders items by their AddressModel distance, ascending; every item must be an AddressModel or
 * the cast throws.
 */
package net.midemex.helpers

import kotlin.comparisons.compareValues
import net.midemex.model.AddressModel

class AddressDistanceComparator<T> : Comparator<T> {

    override fun compare(first: T, second: T): Int {
        return compareValues((first as AddressModel).distance, (second as AddressModel).distance)
    }

}
