/*
 * Implements EmbarqueRapidoMvpPresenter over BasePresenter, passing the DataManager to the base
 * class and holding no state of its own.
 */
package net.midemex.ui.fastBoarding

import net.midemex.data.DataManager
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.ui.base.BasePresenter

class FastBoardingPresenter <V : FastBoardingMvpView> constructor(dataManager: DataManager)
    : BasePresenter<V>(dataManager), EmbarqueRapidoMvpPresenter<V> {


    override fun decideNextActivity(model: RequestGenericEnvelope) {
    }
}
