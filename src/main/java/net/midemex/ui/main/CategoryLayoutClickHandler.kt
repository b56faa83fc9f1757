/*
 * Ignores its argument, calls checkEstimativeText(false) on the stored activity, then removes the
 * map helper's route.
 */
package net.midemex.ui.main

internal class CategoryLayoutClickHandler(
    val activity: MainActivity
) : (MainActivity) -> Unit {
    override fun invoke(it: MainActivity) {
        activity.checkEstimativeText(false)
        activity.mapHelper.removeRoute()
    }
}
