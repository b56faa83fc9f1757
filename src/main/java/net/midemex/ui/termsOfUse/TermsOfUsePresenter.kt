/*
 * Presenter for the terms screen that hands the DataManager to BasePresenter and implements the
 * terms presenter contract.
 */
package net.midemex.ui.termsOfUse

import net.midemex.data.DataManager
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.ui.base.BasePresenter

class TermsOfUsePresenter<V : TermsOfUseMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager),
    TermsOfUseMvpPresenter<V> {

    override fun decideNextActivity(model: RequestGenericEnvelope) {
    }
}
