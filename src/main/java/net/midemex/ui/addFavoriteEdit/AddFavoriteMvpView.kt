/*
 * View contract for the add-favorite screen, declaring nothing beyond MvpView.
 */
package net.midemex.ui.addFavoriteEdit

import net.midemex.ui.base.MvpView

interface AddFavoriteMvpView: MvpView
