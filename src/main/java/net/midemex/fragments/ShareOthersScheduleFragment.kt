/*
 * Fetches the user's scheduled rides from a web service and shows them in a RecyclerView, with
 * per-ride actions to open a share screen or to list the ride's sub-scheduled passengers in a
 * dialog. When the view is created, a background task shows the loading state, requests the ride
 * list and loads rideFields. The passenger dialog later reads rideFields to choose which passenger
 * properties to print. Each request reads login data from DataManager, wraps a map body in a
 * GenericModel envelope and sends it with Retrofit's enqueue. The list is reloaded when
 * ShareRideActivity returns the scheduled result code.
 */
package net.midemex.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import kotlin.reflect.KMutableProperty
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.RidesListAdapter
import net.midemex.adapter.RidesType
import net.midemex.components.ComponentListFooter
import net.midemex.data.DataManager
import net.midemex.helpers.ProgressDialog
import net.midemex.model.GenericModel
import net.midemex.model.RideFieldsClassModel
import net.midemex.model.RidesModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.UserService
import net.midemex.ui.shareRide.ShareRideActivity
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShareOthersScheduleFragment(var mActivity: Activity, private val dataManager: DataManager): androidx.fragment.app.Fragment() {
    lateinit var mView: View
    lateinit var recyclerView: androidx.recyclerview.widget.RecyclerView
    lateinit var listAdapter : RidesListAdapter
    private lateinit var listFooter: ComponentListFooter
    private lateinit var userService: UserService

    /**
     * Filled by loadRideFields and read by clickButton. In each entry, dsTipoCampo names a
     * passenger property and dsCampo gives its display label.
     */
    var rideFields: ArrayList<RideFieldsClassModel> = ArrayList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Replaces the constructor activity with the host it is attached to, so later calls use
        // the current host.
        if (context is Activity) mActivity = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRetainInstance(true)
        val configService = (mActivity.application as MvpApp).configService
        // userService is needed by loadRideFields, which runs from onCreateView; that method is
        // called after onCreate.
        userService = UserService(dataManager, configService)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.activity_recycleview, container, false)
        recyclerView = mView.findViewById(R.id.list_recyclerview)
        listFooter = mView.findViewById(R.id.listFooter)
        recyclerView.setPadding(16,16,16,16)
        // Only the loading indicator is posted to the UI thread. Both loads are started from the
        // background thread and finish in their own callbacks, so their results can arrive in
        // either order.
        doAsync {
            uiThread {
                Utils.loading(mView)
            }
            getScheduledRides()
            loadRideFields()
        }
        return mView
    }

    private fun loadRideFields() {
        // The list is replaced only on success, so a failed load keeps the previous entries.
        userService.listClassificatorRide { returned ->
            if (returned.success){
                // The view, and this load with it, is made again when the pager is rebuilt.
                rideFields.clear()
                for (r in returned.dataList){ rideFields.add(r as RideFieldsClassModel) }
            }
        }
    }

    private fun getScheduledRides(){
        // runOnUiThread is needed because this is reached from the background task in
        // onCreateView. When called from onActivityResult, which runs on the main thread, it runs
        // at once.
        mActivity.runOnUiThread { updateListItensCount(0) }
        val configService = (mActivity.application as MvpApp).configService
        val loginData = dataManager.getDataLogin_2()
        val body = mapOf(
            "cdPessoaUsuario" to loginData.id,
            "cdPessoaCliente" to loginData.pessoaCliente,
            "cdPessoaAutorizado" to loginData.pessoaAutorizado,
            "cdTipoOrigem" to 6,
            "cdFilial" to configService.cdFilial,
            "cdApp" to configService.cdApp,
            "cdPerfil" to loginData.perfil,
            "dsOpt" to "T"
        )

        val envelope = GenericModel().listaCorridaAgendada(body)
        // Retrofit on Android delivers enqueue callbacks on the main thread, which is why the
        // views are changed directly in onResponse.
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object :
            Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("GET_FAVORITES", t.stackTrace.contentDeepToString())
                doAsync {
                    uiThread {
                        Utils.noData(mView)
                        updateListItensCount(0)
                    }
                }
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val genericResult = response.body()
                // A null body, for example from an unsuccessful HTTP response, falls through to
                // the elvis branch and shows the no-data state.
                genericResult?.let {
                    val scheduledRides = genericResult.body.scheduledRidesResponse.scheduledRidesResult
                    // Returning here skips building an adapter, so a list set by an earlier load
                    // stays attached to the RecyclerView. The footer was already set to zero at
                    // the start of the load.
                    if (scheduledRides.size == 0){
                        Utils.noData(mView)
                        return
                    }
                    // A new adapter is built on every load. Row taps do nothing, the button shows
                    // the passengers and accept opens the share screen.
                    listAdapter = RidesListAdapter(
                        scheduledRides,
                        mActivity, RidesType.SHARE,
                        onClickListener = { },
                        onClickListenerButton = { ridesModel ->
                            clickButton(ridesModel)
                        },
                        onClickListenerAccept = { ridesModel ->
                            clickAccept(ridesModel)
                        }
                    )
                    recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(mActivity)
                    recyclerView.adapter = listAdapter
                    Utils.loaded(mView)
                    updateListItensCount(scheduledRides.size)
                }?: Utils.noData(mView)
            }
        })
    }

    fun clickAccept(ride: RidesModel) {
        val intent = Intent(mActivity, ShareRideActivity::class.java)
        // The ride is passed as Gson JSON under the "ride" extra.
        intent.putExtra("ride", Gson().toJson(ride))
        // The request code is the same one that onActivityResult checks before reloading.
        mActivity.startActivityForResult(intent, Constants.REQUEST_SCHEDULED_CODE)
    }

    fun clickButton(ride: RidesModel) {
        // The dialog is hidden in both the failure and the response callbacks.
        val load = ProgressDialog.progressDialog(mActivity)
        load.show()
        val loginData = dataManager.getDataLogin_2()
        val body = mapOf(
            "cdPessoaUsuario" to loginData.id,
            "cdPessoaCliente" to  loginData.pessoaCliente,
            "cdPessoaAutorizado" to  loginData.pessoaAutorizado,
            "cdTipoOrigem" to "6",
            "cdPerfil" to loginData.perfil,
            "cdCorrida" to ride.cdCorrida
        )

        val envelope = GenericModel().listaCorridaSubAgendada(body)
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object :
                Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                load.hide()
                Log.e("GET_FAVORITES", t.stackTrace.contentDeepToString())
                Utils.noData(mView)
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                load.hide()
                val genericResult = response.body()
                genericResult?.let {
                    val passengersResult = genericResult.body.listSubScheduledResponse.listSubScheduledResult
                    // An empty passenger list, or a null body, shows no dialog at all.
                    if (passengersResult.size > 0) {
                        val passengers: ArrayList<Map<String, Any>> = arrayListOf()
                        for (pass in passengersResult) {
                            val field: ArrayList<Any> = arrayListOf()
                            val aux = mapOf<String, Any>(
                                "name" to pass.dsNomeSolicitante
                            ).toMutableMap()
                            aux["data"] = field
                            for (r in rideFields) {
                                // Example: dsTipoCampo "email" becomes "Email". That matches a
                                // member named "email". The label "E-MAIL" becomes "e-mail" and
                                // then "E-mail". The passenger then gets the entry {label:
                                // "E-mail", data: value}.
                                val rField = r.dsTipoCampo.capitalize()
                                if (rField != ""){
                                    // Find the passenger property whose name matches the configured field type
                                    val objMember = pass::class.members.firstOrNull { member -> member.name.capitalize() == rField}
                                    // Only mutable properties are read. A val or a function with a
                                    // matching name adds nothing.
                                    if (objMember is KMutableProperty<*>) {
                                        val fieldW = r.dsCampo.lowercase().capitalize()
                                        // A matching property whose value is null is skipped,
                                        // so it adds no label/data pair for this passenger.
                                        val variable = objMember.getter.call(pass) ?: continue
                                        val aux2 = mapOf("label" to fieldW, "data" to variable)
                                        aux["data"] = (aux["data"] as ArrayList<Any>).apply {add(aux2)}
                                    }
                                }
                            }
                            // Each passenger becomes a map with a "name" key and a "data" key, and
                            // both keys were set above. "data" holds the label/data maps in
                            // rideFields order.
                            passengers.add(mapOf("name" to aux["name"]!!, "data" to  aux["data"]!!))
                        }
                        showPassendegersDialog(passengers)
                    }
                }
            }
        })
    }

    /**
     * For two passengers, the text reads "1. name" followed by one " - label: value" line for each
     * field, then "2. name" and its field lines.
     */
    fun showPassendegersDialog( passengers: ArrayList<Map<String, Any>>) {
        var strMessage = ""
        for ((i, r) in passengers.withIndex()){
            strMessage += "${ i.plus(1) }. ${ r["name"] }\n"
            // If "data" is not a list, the safe cast yields null and no field lines are added. Any
            // elements that are not maps are dropped.
            val data = (r["data"] as? ArrayList<*>)?.filterIsInstance<Map<*, *>>()
            Log.d("TAG_PASS", "-${data}-")
            data?.let {
                for (d in data) {
                    strMessage += " - ${ d["label"] }: ${ d["data"]  }\n"
                }
            }

        }

        val title = mActivity.resources.getString( R.string.passengers)
        // The empty callback means closing the dialog triggers nothing further.
        Utils.showBasicDialog(mActivity, title, strMessage) {}
    }

    /**
     * Returns the ride id as a string extra with RESULT_IN_PROGRESS_CODE and then closes the host
     * activity.
     */
    fun closeRunnig(msg: String, idRide: Int){
        val returnIntent = Intent()
        returnIntent.putExtra("idRide", idRide.toString())
        mActivity.setResult(Constants.RESULT_IN_PROGRESS_CODE, returnIntent)
        mActivity.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list is reloaded only when both the request code and the result code match. Any
        // other result is ignored.
        if (requestCode == Constants.REQUEST_SCHEDULED_CODE && resultCode == Constants.RESULT_SCHEDULED_CODE){
            getScheduledRides()
        }
    }

    /**
     * Callers must be on the UI thread, because this changes views. A count of zero hides the
     * footer and any other count shows it with that number.
     */
    fun updateListItensCount(qty: Int) {
        listFooter.updateTotalItens(qty.toString())
        if (qty == 0) listFooter.visibility = View.GONE else listFooter.visibility = View.VISIBLE
    }
}
