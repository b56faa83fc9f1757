/*
 * Presenter contract bound to a FastBoardingMvpView, adding one operation that takes a
 * RequestGenericEnvelope.
 */
package net.midemex.ui.fastBoarding

import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.ui.base.MvpPresenter

interface EmbarqueRapidoMvpPresenter<V : FastBoardingMvpView> : MvpPresenter<V> {
    fun decideNextActivity(model: RequestGenericEnvelope)
}
