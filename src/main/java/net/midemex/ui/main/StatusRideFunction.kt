/*
 * Result callback that passes each ride-status ReturnModel straight to the presenter's
 * onResultRideStatus.
 */
package net.midemex.ui.main

import net.midemex.model.ReturnModel

internal class StatusRideFunction(
    private val presenter: MainPresenter<*>
) : Function1<ReturnModel, Unit> {
    override fun invoke(
        it: ReturnModel
    ) {
        presenter.onResultRideStatus(
            it
        )
    }
}
