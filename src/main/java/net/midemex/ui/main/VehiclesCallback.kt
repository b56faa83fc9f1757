/*
 * Retrofit callback for the vehicle-position request. When a body has status 2 and a message other
 * than the date string, it splits the message into positions and moves one car marker per entry on
 * the map. Whenever a body arrives, it schedules the next fetch 30 seconds later on the
 * presenter's vehicles handler, where getVehicle runs again through doAsync. A missing body
 * reports an error instead, and a failure is only logged; neither schedules another fetch.
 */
package net.midemex.ui.main

import android.graphics.Bitmap
import android.util.Log
import com.google.android.gms.maps.GoogleMap
import net.midemex.R
import net.midemex.model.CarMarkerModel
import net.midemex.response.generic.GenericResponseEnvelope
import org.jetbrains.anko.doAsync
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VehiclesCallback(
    private val mainPresenter: MainPresenter<*>,
    private val gMaps: GoogleMap,
    private val carMarker: Bitmap
) :
    Callback<GenericResponseEnvelope> {
    override fun onFailure(call: Call<GenericResponseEnvelope?>, t: Throwable) {
        if (null != t.message) {
            Log.e("GET_VEHICLE", t.message.toString())
        }
    }

    override fun onResponse(
        call: Call<GenericResponseEnvelope?>,
        response: Response<GenericResponseEnvelope?>
    ) {

        if (response.body() != null) {
            val body = (response.body() as GenericResponseEnvelope).body
            val msg = body.vehicleResponse.ReqMotoPosicaoResult.msg
            val status = body.vehicleResponse.ReqMotoPosicaoResult.status

            if (status.toInt() == 2 &&
                msg != mainPresenter.mActivity.resources.getString(R.string.date)
            ) {
                val slipPositions =
                    mainPresenter.markersHelper.slipPositions(msg)

                // Adiciona carros no mapa
                if (slipPositions.isNotEmpty()) {
                    for (car in slipPositions) {
                        // Each split entry is read by index: 0 is cf, 1 is cp, 2 is latitude and 3
                        // is longitude, so every entry needs at least four fields.
                        val carMarker = CarMarkerModel(
                            mapOf(
                                "lat" to car[2].toDouble(),
                                "lng" to car[3].toDouble(),
                                "cp" to car[1],
                                "cf" to car[0],
                                "cs" to 0,
                                "fx" to "1",
                                "tv" to "1",
                                "statusType" to ""
                            )
                        )

                        // The bitmap passed here is the constructor's carMarker, not the local
                        // model with the same name.
                        mainPresenter.moveMarker(gMaps, carMarker, this.carMarker)
                    }
                }
            }

            // 30 segundos para atualizar carros novamente
            mainPresenter.handlerVehicles.postDelayed(
                { this.doAsync { mainPresenter.mvpView!!.getVehicle() } },
                30000
            )
        } else {
            // mvpView must be non-null here; this error path ends the polling cycle.
            mainPresenter.mvpView!!.errorResponse("Erro ao buscar táxis")
        }
    }
}
