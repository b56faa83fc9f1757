/*
 * Handles each reply to a driver-position request and keeps the polling loop going. A non-empty
 * message is split on semicolons into a map position, and the presenter moves the driver marker
 * with an icon that matches the activity's vehicle type. Every non-null reply then posts the next
 * getDriverPosition call on presenter.handlerDriver after a delay. A failure only logs, and a null
 * body only reports an error, so neither one schedules another request.
 */
package net.midemex.ui.main

import android.util.Log
import net.midemex.enums.VehicleType
import net.midemex.helpers.MapHelper
import net.midemex.model.CarMarkerModel
import net.midemex.response.generic.GenericResponseEnvelope
import org.jetbrains.anko.doAsync
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class DriverPositionCallback(
        private val mapHelper: MapHelper,
        private val presenter: MainPresenter<*>,
        private val idRide: String
) : Callback<GenericResponseEnvelope> {

    override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
        Log.e("GET_VEHICLE", t.message.toString())
    }

    override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {

        response.body()?.let {

            val body = it.body.vehicleResponse.ReqMotoPosicaoResult.msg
            val status = it.body.vehicleResponse.ReqMotoPosicaoResult.status

            // Status 2 sets noDriverPosition, which shortens the delay before the next poll to 15
            // seconds.
            if (status.toInt() == 2)
                mapHelper.noDriverPosition = true

            // The message is parsed only while the activity's currentStep is "3". In other steps
            // the marker is left alone, but polling still continues.
            if (body != "" && presenter.mActivity.currentStep == "3") {

                val splitData = body.split(";")
                if (!splitData.isNullOrEmpty() && splitData.size > 3) {

                    val car = CarMarkerModel(
                            mapOf(
                                    "lat" to splitData[2].toDouble(),
                                    "lng" to splitData[3].toDouble(),
                                    "cp" to splitData[1],
                                    "cf" to splitData[0],
                                    "cs" to 0,
                                    "fx" to "1",
                                    "tv" to "1",
                                    "statusType" to "",
                            )
                    )

                    // The `!!` throws if the icon for the chosen vehicle type has not been set on
                    // the activity.
                    if (presenter.mActivity.vehicleType == VehicleType.MOTORCYCLE.type)
                        presenter.moveMarker(
                                mapHelper.mMap,
                                car,
                                presenter.mActivity.icon_moto!!
                        )
                    else if (presenter.mActivity.vehicleType == VehicleType.TOW_TRUCK.type)
                        presenter.moveMarker(
                                mapHelper.mMap,
                                car,
                                presenter.mActivity.icon_tow_truck!!
                        )
                    else
                        presenter.moveMarker(
                                mapHelper.mMap,
                                car,
                                presenter.mActivity.icon_car!!
                        )
                }
            }

            val timer = if (mapHelper.noDriverPosition) 15000L else 30000L

            // doAsync makes the next request run off the handler's thread.
            presenter.handlerDriver.postDelayed({
                doAsync {
                    presenter.getDriverPosition(idRide)
                }
            }, timer)

        } ?: presenter.mvpView!!.errorResponse("Erro ao buscar táxis")
    }
}
