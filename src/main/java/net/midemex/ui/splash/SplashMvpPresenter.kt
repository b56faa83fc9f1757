/*
 * Presenter contract for the splash screen, adding one envelope-based routing call.
 */
package net.midemex.ui.splash

import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.ui.base.MvpPresenter

interface SplashMvpPresenter<V : SplashMvpView> : MvpPresenter<V> {
    fun decideNextActivity(model: RequestGenericEnvelope)
}
