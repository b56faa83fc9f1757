/*
 * The caller builds both the field map and the envelope. The map is passed as well so that the
 * presenter can reuse its values once the reply comes.
 */
package net.midemex.ui.register

import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.ui.base.MvpPresenter

/**
 * Presenter contract for the registration screen: one call sends the prepared CriaUsuario envelope.
 */
interface RegisterMvpPresenter<V : RegisterMvpView> : MvpPresenter<V> {

    fun sendRegister(data: MutableMap<String, Any>, envelope: RequestGenericEnvelope, completeRegister: Boolean, activity: RegisterActivity)
}
