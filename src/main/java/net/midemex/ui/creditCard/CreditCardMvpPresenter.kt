/*
 * Presenter contract for the credit card screen, taking its hosting activity.
 */
package net.midemex.ui.creditCard

import android.app.Activity

import net.midemex.ui.base.MvpPresenter

interface CreditCardMvpPresenter<V : CreditCardMvpView> : MvpPresenter<V> {

  fun getCreditCard(activity: Activity)
}
