/*
 * Presenter contract for the confirmation screen, adding one call that sends a request envelope.
 */
package net.midemex.ui.confirmation

import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.ui.base.MvpPresenter

interface ConfirmationMvpPresenter<V: ConfirmationMvpView> : MvpPresenter<V> {
    fun sendRequest(model: RequestGenericEnvelope)
}
