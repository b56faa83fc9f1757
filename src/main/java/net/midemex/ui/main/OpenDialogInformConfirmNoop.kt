/*
 * A single shared object serves every caller that needs this Function0.
 */
package net.midemex.ui.main

/**
 * Empty action for a dialog option that must do nothing when chosen.
 */
internal object OpenDialogInformConfirmNoop : Function0<Unit> {
    override fun invoke() {}
}
