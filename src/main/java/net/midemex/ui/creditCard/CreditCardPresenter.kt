/*
 * Presenter for the credit card screen that only records the activity passed to getCreditCard,
 * replacing the default it holds from construction.
 */
package net.midemex.ui.creditCard

import android.app.Activity

import net.midemex.data.DataManager
import net.midemex.ui.base.BasePresenter

class CreditCardPresenter<V : CreditCardMvpView>(
        dataManager: DataManager) : BasePresenter<V>(dataManager), CreditCardMvpPresenter<V> {


    private var mActivity: Activity = CreditCardActivity()
    override fun getCreditCard(activity: Activity) {
        mActivity = activity
    }


}
