/*
 * Runs one geocode lookup through a Retrofit service and applies the XML result to an address and
 * the main screen. When invoked inside an Anko async block it enqueues the request. The response
 * callback parses the XML into a GeocodeModel, fills in a missing status and coordinates, records
 * the status on the activity, and branches on it. Presenter and dialog updates are posted through
 * the async context's uiThread, while retries and the pending location callback go through shared
 * state on the MapHelper.
 */
package net.midemex.helpers

import android.util.Log
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import java.io.StringReader
import kotlin.jvm.internal.Ref
import net.midemex.components.AddressType
import net.midemex.model.AddressModel
import net.midemex.model.GeocodeModel
import net.midemex.network.RetrofitGenerator
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.ui.main.MainActivity
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import org.simpleframework.xml.core.Persister
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * addressLat and addressLng hold the current coordinates and are read only when the response
 * arrives, to decide whether the camera must move.
 */
class GeocodeRequest(private val requestEnvelope: RequestGenericEnvelope, private val mapHelper: MapHelper,
                     private val addressObject: AddressModel,
                     private val addressLat: Ref.ObjectRef<String>,
                     private val addressLng: Ref.ObjectRef<String>,
                     private val mainActivity: MainActivity) : (AnkoAsyncContext<MapHelper>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<MapHelper>) {
        // enqueue hands the call off and returns at once, so all further work happens in the
        // callbacks below.
        val call = RetrofitGenerator.getRepoInterfaceApi(10).requestWsRepositorio(requestEnvelope)
        call.enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                // A failure is only logged: there is no retry, and the pending location callback
                // is not invoked.
                Log.e(mapHelper.DEBUG_TAG, t.message.toString())
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                // A null body, as Retrofit gives for an unsuccessful HTTP response, ends handling
                // without any change.
                val solicitacaoEnvelope: GenericResponseEnvelope? = response.body()
                if(solicitacaoEnvelope != null) {
                    val geocodeXml: String? = solicitacaoEnvelope.body.getGeocodeResponse.getGeocodeResult

                    Log.d(mapHelper.DEBUG_TAG, geocodeXml.toString())
                    if (geocodeXml != null) {
                        // A result resets the retry counter so later empty results may retry
                        // again.
                        mapHelper.geoCodeRequestCount = 0
                        // The final false reads in non-strict mode, so XML elements the model does
                        // not map are ignored rather than failing the parse.
                        val geocodeModel = Persister().read(GeocodeModel::class.java, StringReader(geocodeXml), false)
                        // These defaults keep the status!! below from throwing and send a missing
                        // status to the 0 branch; coordinates default to "0", which the camera
                        // check treats as absent.
                        if (geocodeModel.status == null) {
                            geocodeModel.status = 0
                        }

                        if (geocodeModel.nrLatitude == null) {
                            geocodeModel.nrLatitude = "0"
                        }

                        if (geocodeModel.nrLongitude == null) {
                            geocodeModel.nrLongitude = "0"
                        }

                        mapHelper.mActivity.lastGeoCodeStatus = geocodeModel.status!!

                        // Any status other than 0, 1 or 2 changes nothing beyond
                        // lastGeoCodeStatus.
                        when (geocodeModel.status) {
                            1 -> {
                                // The geocode result overwrites the address only when
                                // updateAddress is set or the source is M, F, H or P; otherwise
                                // the existing address is kept and only checked for completeness.
                                if (mapHelper.updateAddress || addressObject.source == "M" || addressObject.source == "F"
                                        || addressObject.source == "H" || addressObject.source == "P") {

                                    // For source F the address keeps its own number instead of the
                                    // geocoded one.
                                    if (addressObject.source == "F") {
                                        geocodeModel.nrNumero = addressObject.number
                                    }

                                    addressObject.setAddress(geocodeModel, addressObject.source)

                                    asyncContext.uiThread {
                                        mapHelper.mActivity.mMainPresenter.setAddress(addressObject, mainActivity)
                                    }

                                    if (addressObject.source == "M") {
                                        val addressLatValue: String = geocodeModel.nrLatitude
                                        val addressLngValue: String = geocodeModel.nrLongitude

                                        // The camera moves only for source M, when both
                                        // coordinates are non-empty and not "0" and at least one
                                        // differs from the stored values; a result at the same lat
                                        // and lng leaves the map still.
                                        if (addressLatValue != "0" && addressLatValue.isNotEmpty()
                                                && addressLngValue != "0" && addressLngValue.isNotEmpty()
                                                && (geocodeModel.nrLatitude!= addressLat.element || geocodeModel.nrLongitude != addressLng.element)) {
                                            val latLng = LatLng(geocodeModel.nrLatitude!!.toDouble(), geocodeModel.nrLongitude!!.toDouble())
                                            mapHelper.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.5f))
                                        }
                                    }
                                } else {
                                    asyncContext.uiThread {
                                        addressObject.checkCompleteInfo()
                                        mapHelper.mActivity.mMainPresenter.setAddress(addressObject, mainActivity)
                                    }
                                }

                                // The pending callback runs once per status-1 result and is then
                                // replaced by the no-op, so a later result does not repeat it.
                                mapHelper.locationByWsCallback.invoke()
                                mapHelper.locationByWsCallback = NoOpLocationCallback
                            }

                            2 -> asyncContext.uiThread {
                                // A dialog still showing is dismissed before the reference is
                                // replaced, so only one error dialog stays visible.
                                if (mapHelper.alertGeoCodeError != null && mapHelper.alertGeoCodeError!!.isShowing) {
                                    mapHelper.alertGeoCodeError!!.dismiss()
                                }
                                mapHelper.alertGeoCodeError = mapHelper.showGeoCodeErrorDialog(geocodeModel.status!!, addressObject.type)

                                if (mapHelper.alertGeoCodeError != null) {
                                    mapHelper.alertGeoCodeError!!.show()
                                }
                                // A blank GeocodeModel with source M clears the address before it
                                // reaches the presenter.
                                addressObject.setAddress(GeocodeModel(), "M")
                                mapHelper.mActivity.mMainPresenter.setAddress(addressObject, mainActivity)
                            }
                            0 ->
                                asyncContext.uiThread {
                                    addressObject.setAddress(GeocodeModel(), "M")
                                    mapHelper.mActivity.mMainPresenter.setAddress(addressObject, mainActivity)

                                    // Status 0 opens the address editor in "new" mode, for the
                                    // destination on the mapDestination step and for the initial
                                    // address otherwise.
                                    if (mapHelper.mActivity.currentStep == "mapDestination") {
                                        mapHelper.mActivity.mMainPresenter
                                                .openEditMapAddress(mapHelper.mActivity, "new", AddressType.DESTINY)
                                    } else {
                                        mapHelper.mActivity.mMainPresenter
                                                .openEditMapAddress(mapHelper.mActivity, "new",AddressType.INITIAL)
                                    }
                                }

                        }

                    } else {
                        // An empty result is retried at most twice; the counter is reset by the
                        // next response with a result.
                        if (mapHelper.geoCodeRequestCount < 2) {
                            // With the count at 0 and then 1, the lookup runs again for the same
                            // address; a third consecutive empty result finds 2 and is dropped.
                            mapHelper.geoCodeRequestCount ++
                            mapHelper.getLocationByWs(addressObject)
                        }
                    }
                }
            }
        })
    }
}
