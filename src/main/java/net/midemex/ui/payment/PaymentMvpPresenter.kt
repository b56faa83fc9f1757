/*
 * Presenter contract for the payment screen: one call loads methods into a given activity.
 */
package net.midemex.ui.payment

import net.midemex.ui.base.MvpPresenter

interface PaymentMvpPresenter<V : PaymentMvpView> : MvpPresenter<V> {
    fun getPayments(activity: PaymentActivity)
}
