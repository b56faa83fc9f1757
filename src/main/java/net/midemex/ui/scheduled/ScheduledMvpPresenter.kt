/*
 * Presenter contract for loading scheduled rides into the given activity.
 */
package net.midemex.ui.scheduled

import net.midemex.ui.base.MvpPresenter

interface ScheduledMvpPresenter<V : ScheduledMvpView> : MvpPresenter<V> {

    fun getScheduledRides(activity: ScheduledActivity)
}
