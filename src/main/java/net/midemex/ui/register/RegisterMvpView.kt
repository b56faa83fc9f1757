/*
 * The registration screen implements these methods, and the presenter picks one of them from each
 * reply's status.
 */
package net.midemex.ui.register

import net.midemex.ui.base.MvpView

/**
 * Outcomes the presenter can report back to the registration screen.
 */
interface RegisterMvpView : MvpView {

    fun openConfirmActivity(data: Map<String, Any>)

    fun openSmsValidationActivity(email: String)

    fun errorRegister(msg: String)

    fun successResponse(msg: String)

    fun openMainActivity(showAuthorizations: Boolean)
}
