/*
 * Loads the signed-in user's scheduled rides from the web service and shows them in the activity's
 * list. getScheduledRides stores the activity, then getRides builds a request from login and
 * config data and enqueues it with Retrofit. On a response, the callback either reports no data or
 * fills a RidesListAdapter, marks the screen loaded and updates the item count. On a failure, it
 * logs the error and reports no data with a count of zero. Tapping a ride opens its details
 * through clickRide. getScheduledRides must run first, since every other step reads mActivity.
 */
package net.midemex.ui.scheduled

import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.RidesListAdapter
import net.midemex.adapter.RidesType
import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.model.RidesModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.ui.base.BasePresenter
import net.midemex.ui.rideDetails.RideDetailsActivity
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ScheduledPresenter<V: ScheduledMvpView>
constructor(dataManager: DataManager) : BasePresenter<V>(dataManager), ScheduledMvpPresenter<V> {

    lateinit var listAdapter: RidesListAdapter
    /**
     * Replaced by the real activity in getScheduledRides; later steps, including the network
     * callbacks, read it.
     */
    var mActivity: ScheduledActivity = ScheduledActivity()

    override fun getScheduledRides(activity: ScheduledActivity) {
        mActivity = activity

        // The loading call is posted to the UI thread while getRides runs on the background
        // thread. The request itself is only enqueued, so results arrive later in the callbacks
        // below.
        doAsync {
            uiThread { Utils.loading(mActivity) }
            getRides()
        }
    }

    private fun getRides() {
        val dataManager = (mActivity.application as MvpApp).dataManager
        val configService = (mActivity.application as MvpApp).configService
        val dataLogin = dataManager.dataLogin_2

        // Request fields come from the stored login and the app's config service; cdTipoOrigem is
        // always 6.
        val params = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdPessoaCliente" to dataLogin.pessoaCliente,
            "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
            "cdTipoOrigem" to 6,
            "cdFilial" to configService.cdFilial,
            "cdApp" to configService.cdApp,
            "cdPerfil" to dataLogin.perfil)

        val model = GenericModel()
        val getScheduledRidesEnv = model.listaCorridaAgendada(params)

        val call = RetrofitGenerator.getBaseInterfaceApi().requestWS(getScheduledRidesEnv)
        call.enqueue(object: Callback<GenericResponseEnvelope> {
            override fun onResponse(call: Call<GenericResponseEnvelope>?, response: Response<GenericResponseEnvelope>?) {
                // A null body and an empty result list both end in Utils.noData and return early,
                // so no adapter is built and the count is not updated.
                response!!.body().let {

                    // Check null response
                    if (it == null) {
                        Utils.noData(mActivity)
                        return@let
                    }

                    // Check empty itens
                    val listRides = it.body.scheduledRidesResponse.scheduledRidesResult
                    if (listRides.size == 0) {
                        Utils.noData(mActivity)
                        return@let
                    }

                    // Populate list itens adapter
                    val listaRides: MutableList<RidesModel> = mutableListOf()
                    listRides.forEach { item -> listaRides.add(item) }

                    val recyclerView = mActivity.findViewById<RecyclerView>(R.id.list_recyclerview)
                    // Only the first handler acts on a ride, by opening its details; the other two
                    // do nothing for scheduled rides.
                    listAdapter = RidesListAdapter(listaRides, mActivity, RidesType.SCHEDULED,
                            { model -> clickRide(model) },
                            { model -> },
                            { model -> })
                    recyclerView.layoutManager = LinearLayoutManager(mActivity)
                    recyclerView.adapter = listAdapter

                    // Show itens list
                    Utils.loaded(mActivity)

                    // Show itens list count
                    mActivity.updateListItensCount(listaRides.size)
                }
            }

            override fun onFailure(call: Call<GenericResponseEnvelope>?, error: Throwable?) {
                // The stack trace is logged, then the list is shown as empty with a count of zero
                // on the UI thread.
                error!!.stackTrace.contentDeepToString().let {
                    Log.e("GET_FAVORITES", it)

                    doAsync {
                        uiThread {
                            Utils.noData(mActivity)
                            mActivity.updateListItensCount(0)
                        }
                    }
                }
            }
        })
    }

    fun clickRide(ride: RidesModel) {
        val intent = Intent(mActivity, RideDetailsActivity::class.java)
        // The ride is passed as a JSON string under "ride", with canRating false. The result comes
        // back under Constants.REQUEST_SCHEDULED_CODE.
        intent.putExtra("ride", Gson().toJson(ride))
        intent.putExtra("canRating", false)
        mActivity.startActivityForResult(intent, Constants.REQUEST_SCHEDULED_CODE)
    }
}
