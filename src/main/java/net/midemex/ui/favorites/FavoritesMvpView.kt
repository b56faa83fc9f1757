/*
 * Marker view contract for favorites, adding nothing beyond MvpView.
 */
package net.midemex.ui.favorites

import net.midemex.ui.base.MvpView

interface FavoritesMvpView : MvpView
