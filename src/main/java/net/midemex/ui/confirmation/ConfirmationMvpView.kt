/*
 * Callbacks the confirmation presenter and screen use to report results and navigate.
 */
package net.midemex.ui.confirmation

import net.midemex.ui.base.MvpView

interface ConfirmationMvpView : MvpView{
    fun errorResponse(msg: String)
    fun successResponse(msg: String)
    fun openLoginActivity(msg: String)
    fun openSmsValidationActivity()
}
