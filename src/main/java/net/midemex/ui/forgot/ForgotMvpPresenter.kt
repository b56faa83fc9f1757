/*
 * Presenter contract for the recovery screen: sends one request envelope for a view of type V.
 */
package net.midemex.ui.forgot

import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.ui.base.MvpPresenter

interface ForgotMvpPresenter<V : ForgotMvpView> : MvpPresenter<V> {

    fun sendRequest(model: RequestGenericEnvelope)
}
