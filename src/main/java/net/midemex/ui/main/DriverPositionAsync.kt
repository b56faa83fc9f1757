/*
 * Background job for a ride's driver position. It builds a terminal request from the envelope and
 * clears every pending callback and message on the presenter's driver handler. It then enqueues
 * the call asynchronously with a DriverPositionCallback that gets the map helper, presenter and
 * ride id.
 */
package net.midemex.ui.main

import net.midemex.helpers.MapHelper
import net.midemex.network.RetrofitGenerator
import net.midemex.request.generic.RequestGenericEnvelope
import org.jetbrains.anko.AnkoAsyncContext

internal class DriverPositionAsync(
    private val requestEnvelope: RequestGenericEnvelope,
    private val mainPresenter: MainPresenter<*>,
    private val mapHelper: MapHelper,
    private val idRide: String
) : (AnkoAsyncContext<Any>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<Any>) {
        val call = RetrofitGenerator.getBaseInterfaceApi().requestWsTerminal(
            requestEnvelope
        )
        mainPresenter.handlerDriver.removeCallbacksAndMessages(null)
        call.enqueue(
            DriverPositionCallback(
                mapHelper,
                mainPresenter,
                idRide
            )
        )
    }
}
