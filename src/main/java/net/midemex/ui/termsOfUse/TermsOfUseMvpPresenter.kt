/*
 * Presenter contract for the terms screen: decides the next screen from a request envelope.
 */
package net.midemex.ui.termsOfUse

import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.ui.base.MvpPresenter

interface TermsOfUseMvpPresenter<V : TermsOfUseMvpView> : MvpPresenter<V> {
    fun decideNextActivity(model: RequestGenericEnvelope)
}
