/*
 * Background job that requests the ride's status again through the presenter and passes the
 * presenter's own activity; it does not use the async context.
 */
package net.midemex.ui.main

import org.jetbrains.anko.AnkoAsyncContext

/**
 * Atualiza status da corrida
 */
internal class ReloadStatusAsync(
    private val mainPresenter: MainPresenter<*>,
    private val idRide: String
) : Function1<AnkoAsyncContext<Any>, Unit> {
    override fun invoke(
        asyncContext: AnkoAsyncContext<Any>
    ) {
        mainPresenter.getStatusRide(
            mainPresenter.mActivity,
            idRide
        )
    }
}
