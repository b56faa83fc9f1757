/*
 * Handles the route service response: its XML is parsed into a GetGPDModel, and on status "1" the
 * point string becomes a single polyline. The route is drawn through setRoutePath only while the
 * activity is on step "3", where the estimated time is also updated. Failures are only logged, and
 * null bodies or other statuses change nothing.
 */
package net.midemex.helpers

import android.util.Log
import com.google.android.gms.maps.model.LatLng
import java.io.StringReader
import net.midemex.model.GetGPDModel
import net.midemex.response.generic.GenericResponseEnvelope
import org.simpleframework.xml.core.Persister
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RouteCallback(private val mapHelper: MapHelper, private val zoom: Boolean): Callback<GenericResponseEnvelope> {
    override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
        Log.e(mapHelper.DEBUG_TAG, t.message.toString())
    }

    override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
        val gpdEnvelope = response.body()
        if (gpdEnvelope != null) {
            val getGPDXml = gpdEnvelope.body.getGPDResponse.getGPDResult

            val gpdModel: GetGPDModel = Persister().read(GetGPDModel::class.java, StringReader(getGPDXml), false)

            //drawing routes on the map
            val lines: MutableList<List<LatLng>> = ArrayList()

            if (gpdModel.status == "1") {
                // dsLatLng holds "lat,lng" pairs separated by ";", so "1.5,2.5;3.0,4.0" yields two
                // points.
                val dsLatLng = gpdModel.dsLatLng.split(";")

                val points: MutableList<LatLng> = ArrayList()

                for (latlng in dsLatLng) {
                    val latLngString = latlng.split(",")
                    points.add(LatLng(latLngString[0].toDouble(), latLngString[1]
                            .toDouble()))
                }
                lines.add(points)

                if (mapHelper.mActivity.currentStep == "3") {
                    val inProgressModel = mapHelper.mActivity.mMainPresenter.solicitationService.rideInfo
                    // For type M rides in status 2 the estimate is nrPrevisaoCooperado minus
                    // nrTempoPosPrevisao, so 10 - 3 gives "7" while 3 - 5 gives "-1"; otherwise
                    // the route's nrDuracao is used.
                    if (inProgressModel.cdTipoCorridaInfoPrevisao == "M" && inProgressModel.cdStatus == 2) {
                        val estimatedTime = inProgressModel.nrPrevisaoCooperado
                        val delay = inProgressModel.nrTempoPosPrevisao
                        val newEstimatedTime = estimatedTime - delay
                        mapHelper.mActivity.mMainPresenter.solicitationService.setEstimatedTime(if (newEstimatedTime > 0)
                            newEstimatedTime.toString() else "-1")
                    } else {
                        mapHelper.mActivity.mMainPresenter.solicitationService
                                .setEstimatedTime(gpdModel.nrDuracao)
                    }
                    // zoom is passed through unchanged from the constructor.
                    mapHelper.setRoutePath(lines, zoom)
                }
            }
        }
    }
}
