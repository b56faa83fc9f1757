/*
 * A shared callback that takes nothing and whose invoke is empty.
 */
package net.midemex.ui.main

internal object OnActivityResultCallback : () -> Unit {
    override fun invoke() {
    }
}
