/*
 * Presenter for the address screen with no members of its own; it passes the DataManager to
 * BasePresenter.
 */
package net.midemex.ui.address

import net.midemex.data.DataManager
import net.midemex.ui.base.BasePresenter

class AddressPresenter<V : AddressMvpView>
constructor(dataManager: DataManager) : BasePresenter<V>(dataManager), AddressMvpPresenter<V> {
}
