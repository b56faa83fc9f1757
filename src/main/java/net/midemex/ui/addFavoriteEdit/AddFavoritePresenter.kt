/*
 * Presenter for the add-favorite screen with no members of its own; it passes the DataManager to
 * BasePresenter.
 */
package net.midemex.ui.addFavoriteEdit

import net.midemex.data.DataManager
import net.midemex.ui.base.BasePresenter

class AddFavoritePresenter<V : AddFavoriteMvpView>
constructor(dataManager: DataManager) : BasePresenter<V>(dataManager), AddFavoriteMvpPresenter<V> {
}
