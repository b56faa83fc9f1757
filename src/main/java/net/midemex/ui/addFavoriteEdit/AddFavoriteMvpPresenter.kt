/*
 * Presenter contract for the add-favorite screen, tied to its view type.
 */
package net.midemex.ui.addFavoriteEdit

import net.midemex.ui.base.MvpPresenter

interface AddFavoriteMvpPresenter<V: AddFavoriteMvpView>: MvpPresenter<V>
