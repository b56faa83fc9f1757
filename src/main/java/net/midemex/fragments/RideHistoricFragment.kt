/*
 * Loads and lists the activity history of one ride. The fragment is created with the ride and its
 * host activity, and onCreate shows a loading state and then calls getRideHistoric. That method
 * builds a parameter map from the logged-in user, the app configuration and the ride, and sends it
 * through the shared web-service call. When the reply arrives, the list is filled with a
 * HistoricListAdapter or a no-data state is shown. Because the call is asynchronous, the list is
 * attached only in onResponse, and neither callback acts once the fragment has no activity.
 */
package net.midemex.fragments

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.HistoricListAdapter
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityRecycleviewBinding
import net.midemex.model.GenericModel
import net.midemex.model.LoginModel
import net.midemex.model.RidesModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RideHistoricFragment : Fragment {
    private val ride: RidesModel
    lateinit var listAdapter: HistoricListAdapter
    lateinit var binding: ActivityRecycleviewBinding
    private val activity: Activity

    /**
     * Stores the ride whose history is loaded and the activity that supplies the application
     * services, the loading indicator and the locale.
     */
    constructor(ride: RidesModel, activity: Activity) : super() {
        this.ride = ride
        this.activity = activity
    }

    companion object {

        fun newInstance(ride: RidesModel, activity: Activity): RideHistoricFragment {
            return RideHistoricFragment(ride, activity)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance survives configuration changes, so onCreate, and with it the
        // request, is not repeated on rotation.
        retainInstance = true

        // The loading indicator is posted to the UI thread, while the request is prepared on the
        // background thread.
        doAsync {
            uiThread {
                Utils.loading(activity)
            }
            getRideHistoric()
        }


    }

    private fun getRideHistoric() {

        val dataManager: DataManager = (activity.application as MvpApp).dataManager
        val configService = (activity.application as MvpApp).configService

        //User logged data
        val userData: LoginModel = dataManager.dataLogin_2
        val depedencyUrl = configService.getConfigWithName("link_perfil")
        // Falls back to a fixed portal address when the "link_perfil" setting is absent.
        val baseUrl = depedencyUrl ?: "https://portal.example"

        val st_situacao = ride.stSituacao

        val params = mapOf(
                "cdPessoaUsuario" to userData.id,
                "cdPessoaCliente" to userData.pessoaCliente,
                "cdPessoaAutorizado" to userData.pessoaAutorizado,
                "cdTipoOrigem" to 6,
                "cdCorrida" to ride.cdCorrida,
                "cdFilial" to configService.cdFilial,
                "dsDNS" to baseUrl.replace("http://", "").replace("https://", ""),
                "stSituacao" to st_situacao,
                "cdPaisTraducao" to Utils.getCountryCode(Utils.getCurrentLocale(activity.applicationContext).language)
        )

        val requestGeneric = GenericModel().listaCorridaAtividade(params)

        val call = RetrofitGenerator.getBaseInterfaceApi().requestWS(requestGeneric)

        call.enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("ERROR", t.stackTrace.contentDeepToString())
                // getActivity() is null after the fragment is detached, so the callback stops
                // rather than touching a host that no longer exists.
                val host = getActivity() ?: return
                Utils.noData(host)
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val host = getActivity() ?: return
                // A missing body and an empty result list both end in the no-data state.
                response.body()?.let {
                    val listResponse = it.body.rideActivityResponse.rideActivityResult

                    if (listResponse.size == 0)
                        Utils.noData(host)
                    else {

                        // The view is looked up through the host activity. If it is not found, no
                        // adapter is set, but the loaded state is still shown.
                        val listView = host.findViewById<RecyclerView>(R.id.list_recyclerview)
                        listAdapter = HistoricListAdapter(listResponse)

                        listView?.let {
                            it.layoutManager = LinearLayoutManager(host)
                            it.adapter = listAdapter
                        }
                        Utils.loaded(host)
                    }
                } ?: run {
                    Utils.noData(host)
                }
            }
        })


    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        /** Inflate the layout for this fragment */
        binding = ActivityRecycleviewBinding.inflate(inflater, container, false)

        // These values are raw pixels, not density-independent units.
        binding.listRecyclerview.setPadding(28, 28, 28, 28)

        return binding.root
    }

}
