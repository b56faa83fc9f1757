/*
 * Presenter contract whose single call loads the completed rides for CompletedActivity.
 */
package net.midemex.ui.completed

import net.midemex.ui.base.MvpPresenter

interface CompletedMvpPresenter<V : CompletedMvpView> : MvpPresenter<V> {

    fun getCompletedRides(activity: CompletedActivity)
}
