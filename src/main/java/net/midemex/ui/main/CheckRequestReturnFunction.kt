/*
 * Wraps MainActivity.checkRequestReturn as a function value taking a ReturnModel, forwarding each
 * call unchanged to that activity.
 */
package net.midemex.ui.main

import net.midemex.model.ReturnModel

internal class CheckRequestReturnFunction(private val activity: MainActivity) : (ReturnModel) -> Unit {
    override fun invoke(p0: ReturnModel) {
        activity.checkRequestReturn(p0)
    }
}
