package net.midemex.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import net.midemex.MvpApp
import net.midemex.adapter.RidesListAdapter
import net.midemex.adapter.RidesType
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityRecycleviewBinding
import net.midemex.model.GenericModel
import net.midemex.model.RidesModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.ui.rideDetails.RideDetailsActivity
import net.midemex.util.Constants
import net.midemex.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The user's own scheduled rides, the first tab of the shared schedules; a ride opens its details
 * (request 14 on the host, which reloads the tabs on result 15).
 */
class ShareScheduleFragment(var mActivity: Activity, private val dataManager: DataManager) : Fragment() {

    lateinit var binding: ActivityRecycleviewBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity) mActivity = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built with the Activity and DataManager, so it is kept rather than recreated.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ActivityRecycleviewBinding.inflate(inflater, container, false)
        binding.listRecyclerview.setPadding(16, 16, 16, 16)
        Utils.loading(binding.root)
        getScheduledRides()
        return binding.root
    }

    private fun getScheduledRides() {
        binding.listFooter.showCount(0)
        val configService = (mActivity.application as MvpApp).configService
        val loginData = dataManager.dataLogin_2
        val envelope = GenericModel().listaCorridaAgendada(mapOf(
                "cdPessoaUsuario" to loginData.id,
                "cdPessoaCliente" to loginData.pessoaCliente,
                "cdPessoaAutorizado" to loginData.pessoaAutorizado,
                "cdTipoOrigem" to 6,
                "cdFilial" to configService.cdFilial,
                "cdApp" to configService.cdApp,
                "cdPerfil" to loginData.perfil
        ))
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("TAG_SHARE_SCHEDULE", t.stackTrace.contentDeepToString())
                Utils.noData(binding.root)
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val scheduledRides = response.body()?.body?.scheduledRidesResponse?.scheduledRidesResult
                if (scheduledRides == null || scheduledRides.size == 0) {
                    Utils.noData(binding.root)
                    return
                }
                binding.listRecyclerview.layoutManager = LinearLayoutManager(mActivity)
                binding.listRecyclerview.adapter = RidesListAdapter(scheduledRides, mActivity, RidesType.SCHEDULED,
                        { ride -> clickRide(ride) }, null, null)
                Utils.loaded(binding.root)
                binding.listFooter.showCount(scheduledRides.size)
            }
        })
    }

    private fun clickRide(ride: RidesModel) {
        val intent = Intent(mActivity, RideDetailsActivity::class.java)
        intent.putExtra("ride", Gson().toJson(ride))
        intent.putExtra("canRating", false)
        mActivity.startActivityForResult(intent, Constants.REQUEST_SCHEDULED_CODE)
    }
}
