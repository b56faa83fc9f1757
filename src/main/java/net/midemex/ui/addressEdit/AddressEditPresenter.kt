/*
 * Presenter for the address edit screen with no members of its own; it passes the DataManager to
 * BasePresenter.
 */
package net.midemex.ui.addressEdit

import net.midemex.data.DataManager
import net.midemex.ui.base.BasePresenter

class AddressEditPresenter<V : AddressEditMvpView>
constructor(dataManager: DataManager) : BasePresenter<V>(dataManager), AddressEditMvpPresenter<V> {

}
