/*
 * Callbacks the presenter uses to report a success message, a confirmation step or an error.
 */
package net.midemex.ui.forgot

import net.midemex.ui.base.MvpView

interface ForgotMvpView : MvpView {

    fun openLoginActivity(msg: String)

    fun openConfirmationActivity()

    fun errorResponse(msg: String)
}
