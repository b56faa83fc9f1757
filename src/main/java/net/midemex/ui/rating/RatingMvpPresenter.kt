/*
 * Presenter contract for rating: one call loads a ride's rating options, given optional earlier
 * details.
 */
package net.midemex.ui.rating

import net.midemex.model.RideDetailModel
import net.midemex.ui.base.MvpPresenter

interface RatingMvpPresenter<V : RatingMvpView> : MvpPresenter<V> {

    fun getRatingOptions(activity: RatingActivity, idRide: Int, objectDetails: RideDetailModel?)
}
