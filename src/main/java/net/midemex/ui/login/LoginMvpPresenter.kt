/*
 * Declares the two login entry points a presenter offers its view: credential-map login and
 * anonymous login from a prepared envelope.
 */
package net.midemex.ui.login

import android.app.Activity
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.ui.base.MvpPresenter

interface LoginMvpPresenter<V : LoginMvpView> : MvpPresenter<V> {
    fun startLogin(data: Map<String, Any?>, activity: Activity)
    fun sendAnonymousLogin(activity: Activity, model: RequestGenericEnvelope)
}
