/*
 * Navigation targets of the splash view: main screen, permission screen by type, or login.
 */
package net.midemex.ui.splash

import net.midemex.ui.base.MvpView

interface SplashMvpView : MvpView {

    fun openMainActivity()

    fun openAskPermission(type: String)

    fun openLoginActivity()

}
