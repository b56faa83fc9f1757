package net.midemex.ui.main

/**
 * Empty action for a dialog option that must do nothing when chosen.
 */
internal object OpenDialogInformNoop1 : Function0<Unit> {
    override fun invoke() {}
}
