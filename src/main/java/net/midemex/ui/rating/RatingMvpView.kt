/*
 * Marker view type for the rating screen; adds nothing to MvpView.
 */
package net.midemex.ui.rating

import net.midemex.ui.base.MvpView

interface RatingMvpView : MvpView
