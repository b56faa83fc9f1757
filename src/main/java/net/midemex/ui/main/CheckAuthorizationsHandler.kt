package net.midemex.ui.main

import net.midemex.model.ReturnModel

/**
 * Passes each received ReturnModel unchanged to the stored activity's checkAuthorizations method.
 */
internal class CheckAuthorizationsHandler(
    private val receiver: MainActivity
) : (ReturnModel) -> Unit {
    override fun invoke(it: ReturnModel) {
        receiver.checkAuthorizations(it)
    }
}
