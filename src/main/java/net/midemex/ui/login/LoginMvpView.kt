/*
 * Lists the navigation and error callbacks that the login presenter calls on its view once a login
 * request ends.
 */
package net.midemex.ui.login

import net.midemex.ui.base.MvpView

interface LoginMvpView : MvpView {
    fun openForgotActivity()
    fun openRegisterActivity(name: String, email: String, origem: String, userId: String)
    fun openSmsConfirmationActivity(data: Map<String, Any?>)
    fun openConfirmationActivity()
    fun openMainActivity(showAuthorizations: Boolean)
    fun errorResponse(msg: String)
}
