/*
 * Loads completed rides for a CompletedActivity and opens a ride's details when it is tapped.
 * getCompletedRides has to run first: it stores the activity, resets the row offset and shows
 * loading. getRides then builds the request map from the stored login, config, status and date
 * range, and enqueues it with a CompletedRidesCallback. That callback reads mActivity and assigns
 * listAdapter, and its click handler calls back into clickRide.
 */
package net.midemex.ui.completed

import android.content.Intent
import com.google.gson.Gson
import net.midemex.MvpApp
import net.midemex.adapter.RidesListAdapter
import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.model.RidesModel
import net.midemex.network.RetrofitGenerator
import net.midemex.service.ConfigService
import net.midemex.ui.base.BasePresenter
import net.midemex.ui.rideDetails.RideDetailsActivity
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class CompletedPresenter<V : CompletedMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager), CompletedMvpPresenter<V> {

    val TAG: String = "TAG_COMPLETED_PRESENTER"
    var status = ""
    /**
     * Row offset for paging: the request asks for rows initial to initial + 100, so 0 gives
     * 0..100.
     */
    var initial = 0
    var initialDate = Utils.getDates(0,"01/MM/yyyy")
    var finalDate = Utils.getDates(0,"dd/MM/yyyy")
    /**
     * getCompletedRides replaces this. getRides, clickRide and the callback all read it, so they
     * depend on that call happening first.
     */
    internal var mActivity: CompletedActivity = CompletedActivity()
    /**
     * Only the callback assigns this, and only on a non-empty result, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listAdapter: RidesListAdapter

    override fun getCompletedRides(activity: CompletedActivity) {
        // Each new load starts again from the first row.
        initial = 0
        mActivity = activity
        doAsync { uiThread { Utils.loading(mActivity)
        } }
        getRides()
    }

    private fun getRides() {
        // The count is set to 0 before the request, and the callback sets it again from the result
        // size.
        mActivity.updateListItensCount(0)

        val dataManager: DataManager = (mActivity.application as MvpApp).dataManager
        val configService: ConfigService = (mActivity.application as MvpApp).configService

        val login = dataManager.dataLogin_2

        val language = Utils.getCurrentLocale(mActivity.applicationContext).language.toString()

        val envelope = GenericModel().listaCorridaConcluida(mapOf(
                "cdPessoaUsuario" to login.id,
                "cdPessoaCliente" to login.pessoaCliente,
                "cdPessoaAutorizado" to login.pessoaAutorizado,
                "cdPerfil" to login.perfil,
                "cdTipoOrigem" to 6,
                "cdFilial" to "129",
                "cdApp" to configService.cdApp,
                "cdStatus" to status,
                "dsColOrder" to "",
                "nrColOrder" to "",
                "dtInicial" to initialDate,
                "dtFinal" to finalDate,
                "nrInicial" to initial,
                "nrFinal" to initial + 100,
                "cdPaisTraducao" to Utils.getCountryCode(language)

        ))

        // The call runs asynchronously, and the callback gets this presenter so it can reach
        // mActivity and listAdapter.
        RetrofitGenerator.getBaseInterfaceApi()
                .requestWS(envelope)
                .enqueue(CompletedRidesCallback(this))
    }

    internal fun clickRide(ride: RidesModel) {
        val intent = Intent(mActivity, RideDetailsActivity::class.java)
        // The ride goes to the details screen as a JSON string under the "ride" key.
        intent.putExtra("ride", Gson().toJson(ride))
        mActivity.startActivityForResult(intent, 14)
    }
}
