/*
 * View contract letting a presenter move the terms screen on to the main screen.
 */
package net.midemex.ui.termsOfUse

import net.midemex.ui.base.MvpView

interface TermsOfUseMvpView : MvpView {
    fun openMainActivity()
}
