/*
 * Presenter contract whose getFavorites takes the concrete FavoritesActivity, not a view.
 */
package net.midemex.ui.favorites

import net.midemex.ui.base.MvpPresenter

interface FavoritesMvpPresenter<V : FavoritesMvpView> : MvpPresenter<V> {
    fun getFavorites(activity: FavoritesActivity)

}
