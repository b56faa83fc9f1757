/*
 * In the async block, marks the data manager as logged out, then opens the login activity; the
 * async context argument is unused.
 */
package net.midemex.ui.main

import org.jetbrains.anko.AnkoAsyncContext

internal class LogoutHandler(
    private val activity: MainActivity
) : (AnkoAsyncContext<MainActivity>) -> Unit {
    override fun invoke(doAsync: AnkoAsyncContext<MainActivity>) {
        activity.dataManager.setLoggedOut()
        activity.openLoginActivity()
    }
}
