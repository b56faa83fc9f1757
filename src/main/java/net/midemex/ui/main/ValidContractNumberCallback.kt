package net.midemex.ui.main

/**
 * Single shared no-op callback, used where a () -> Unit is required but no action follows.
 */
internal object ValidContractNumberCallback : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing.
    }
}
