/*
 * Splash presenter that passes the data manager to the base presenter and fills the splash
 * presenter contract.
 */
package net.midemex.ui.splash

import net.midemex.data.DataManager
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.ui.base.BasePresenter

class SplashPresenter <V : SplashMvpView> constructor(dataManager: DataManager) : BasePresenter<V>(dataManager), SplashMvpPresenter<V> {

    override fun decideNextActivity(model: RequestGenericEnvelope) {
    }

}
