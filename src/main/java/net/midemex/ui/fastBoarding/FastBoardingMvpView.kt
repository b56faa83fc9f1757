/*
 * Extends MvpView with one openMainActivity callback for presenters to call.
 */
package net.midemex.ui.fastBoarding

import net.midemex.ui.base.MvpView

interface FastBoardingMvpView : MvpView {
    fun openMainActivity()
}
