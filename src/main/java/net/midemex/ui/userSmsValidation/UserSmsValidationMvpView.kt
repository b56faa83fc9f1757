/*
 * Navigation and message callbacks; only openLoginActivity takes no message.
 */
package net.midemex.ui.userSmsValidation

import net.midemex.ui.base.MvpView

/**
 * Outcomes of the SMS validation screen.
 */
interface UserSmsValidationMvpView : MvpView {

    fun openMainActivity(msg: String)

    fun openLoginActivity()

    fun errorResponse(msg: String)

    fun successResponse(msg: String)
}
