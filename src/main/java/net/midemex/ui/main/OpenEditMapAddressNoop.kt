/*
 * Shared do-nothing action with the same no-argument shape as OpenEditMapAddressAction.
 */
package net.midemex.ui.main

internal object OpenEditMapAddressNoop : Function0<Unit> {
    override fun invoke() {}
}
