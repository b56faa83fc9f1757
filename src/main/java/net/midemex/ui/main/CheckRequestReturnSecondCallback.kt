/*
 * A no-argument callback whose invoke returns immediately, doing nothing.
 */
package net.midemex.ui.main

internal object CheckRequestReturnSecondCallback : () -> Unit {
    override fun invoke() {
    }
}
