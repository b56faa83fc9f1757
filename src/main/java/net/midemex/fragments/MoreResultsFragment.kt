/*
 * Lists places that match a search term around a reference point. When one is tapped, it fetches
 * that place's details and returns them to the host activity as a result. onCreate reads
 * searchText, type and radius from the activity's intent, and getMoreResults sends a getPlaces
 * request whose XML reply becomes rows in a RecyclerView. A tap calls clickAddress, which sends a
 * getDetails request for that row's reference, stores the merged address on MvpApp according to
 * type, and finishes the activity. myList, countryCode and selectedAddress are shared between the
 * two requests.
 */
package net.midemex.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import java.io.StringReader
import net.midemex.MvpApp
import net.midemex.adapter.AddressType
import net.midemex.adapter.ListAdapter
import net.midemex.databinding.FragmentNearBinding
import net.midemex.helpers.ProgressDialog
import net.midemex.model.AddressModel
import net.midemex.model.GenericModel
import net.midemex.model.GetGPDModel
import net.midemex.model.GetGPDPlaceModel
import net.midemex.model.GetGPDPlaceRowModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.AddressService
import net.midemex.service.ConfigService
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.simpleframework.xml.core.Persister
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The constructor receives an activity, but onAttach swaps in the attaching context when it is an
 * Activity, so later calls use the current host.
 */
class MoreResultsFragment(private var selectedAddress: AddressModel, private var activity: Activity) : Fragment() {
    lateinit var binding : FragmentNearBinding
    lateinit var listAdapter: ListAdapter
    lateinit var configService : ConfigService
    /**
     * Items are only appended, in getMoreResults. clickAddress indexes this list with adapter
     * positions, so its order must match the adapter's.
     */
    private val myList = mutableListOf<AddressModel>()
    /**
     * This is only a starting value. onCreate replaces it with a non-empty lingua_padrao config,
     * and an address's non-empty countryCod can replace it later.
     */
    private var countryCode = Utils.getCountryNameCode("55")
    private lateinit var dialogLoading : Dialog
    /**
     * Decides where a chosen address is stored. "init" goes to initAddressModel and "destiny" goes
     * to destinationAddressModel.
     */
    var type = "init"
    /**
     * Sent doubled as nrRaio, so the default 50000 goes out as 100000.
     */
    var radius   = 50000
    var searchText  = ""

    companion object {
        fun newInstance(selectedAddress: AddressModel, activity: Activity) = MoreResultsFragment(selectedAddress, activity)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreate, so the intent reads in onCreate use this activity.
        if (context is Activity) activity = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained fragment is not recreated on configuration changes, so onCreate and its
        // places request do not repeat on rotation.
        retainInstance = true
        // The !! makes onCreate throw if the intent lacks searchText or type. A missing radius
        // keeps the current value.
        searchText= activity.intent.getStringExtra("searchText")!!
        type= activity.intent.getStringExtra("type")!!
        radius= activity.intent.getIntExtra("radius", radius)
        configService = (activity.application as MvpApp).configService
        val configLingua = configService.getConfigWithName("lingua_padrao")
        if (configLingua != null && configLingua != "") {
            countryCode = Utils.getCountryNameCode(configLingua)
        }
        // The loading indicator is posted to the UI thread. The request itself is enqueued from
        // the background thread, and Retrofit delivers its callbacks on the main thread.
        doAsync {
            uiThread {
                Utils.loading(binding.root)
            }
            getMoreResults()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNearBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun getMoreResults() {
        val dataLogin = (activity.application as MvpApp).dataManager.dataLogin_2
        // The selected address's countryCod wins over the config value, but only when the address
        // is set and the code is non-empty.
        if (selectedAddress.isSet) {
            if (selectedAddress.countryCod != null && selectedAddress.countryCod != "") {
                countryCode = selectedAddress.countryCod
            }
        }
        // Coordinates come from selectedAddress when it is set and are otherwise 0.0.
        var latitude : Double? = (if (selectedAddress.isSet) selectedAddress.lat else 0.0)
        var longitude : Double? = (if (selectedAddress.isSet) selectedAddress.lng else 0.0)
        // A destiny search with no selected address is centred on the stored starting address
        // instead.
        if (type == "destiny" && !selectedAddress.isSet) {
            latitude = (activity.application as MvpApp).initAddressModel.lat;
            longitude = (activity.application as MvpApp).initAddressModel.lng;
        }
        val mapGetPlaces : Map<String, Any?> = mapOf(
            "opt"           to "getPlaces",
            "nrRaio"        to radius*2,
            "dsTermo"       to searchText,
            "cdPais"        to countryCode,
            "cdFilial"      to "129",
            "cdTipoOrigem"  to 6,
            "cdApp"         to configService.cdApp,
            "uiAPP"         to "YOUR_APP_UUID",
            "nrLatitude"    to latitude,
            "nrLongitude"   to longitude,
            "cdReferencia"  to "",
            "stGoogle"      to "",
            "cdPessoaCliente" to (dataLogin.pessoaCliente ?: 0),
            "nrVersaoApp"   to "7.69",
            "cdTipoPlataforma" to 2
        )
        // GenericModel().getGPD wraps the parameter map into the body that requestWsRepositorio
        // posts.
        val genericModel = GenericModel().getGPD(mapGetPlaces)
        RetrofitGenerator.baseInterfaceApi.requestWsRepositorio(genericModel).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                // A null body shows the no-data view, as an empty result does.
                if (response.body() != null) {
                    val resultGetGPDResponse = response.body()!!.body.getGPDResponse.getGPDResult
                    // An empty string and "<data></data>" both count as no results and are not
                    // parsed.
                    if (resultGetGPDResponse != "" && resultGetGPDResponse != "<data></data>") {
                        // The false argument turns off strict mode, so XML elements with no
                        // matching field are ignored rather than failing the read.
                        val model: GetGPDPlaceModel = Persister().read(GetGPDPlaceModel::class.java, StringReader(resultGetGPDResponse), false)
                        if (model.listPlaces == null) {
                            Utils.loaded(binding.root)
                            Utils.noData(binding.root)
                        } else {
                            // Rows are shown only when status is "1" and at least one place came
                            // back. Otherwise the no-data view is shown.
                            if (model.status == "1" && model.listPlaces.size > 0) {
                                for (gpdplaceMod: GetGPDPlaceRowModel in model.listPlaces) {
                                    var placeName  = gpdplaceMod.dsPlace
                                    var placeCompl = ""
                                    // dsPlace is split on " - ": the first part becomes the place
                                    // and the second the complement. For example, "A - B - C"
                                    // gives "A" and "B", and "C" is dropped.
                                    if(gpdplaceMod.dsPlace.contains(" - ")) {
                                        placeName  = gpdplaceMod.dsPlace.split(" - ")[0]
                                        placeCompl = gpdplaceMod.dsPlace.split(" - ")[1]
                                    }
                                    val addressModel = AddressModel("")
                                    // clickAddress later sends this value as cdReferencia to fetch
                                    // the details.
                                    addressModel.referenceId = gpdplaceMod.cdReferencia
                                    addressModel.place = placeName
                                    addressModel.completeAddress = placeCompl
                                    addressModel.addressType = AddressType.PLACES
                                    myList.add(addressModel)
                                }
                                // The click lambda ignores the view and passes only the position,
                                // which clickAddress uses as an index into myList.
                                listAdapter = ListAdapter(myList) {_: View, position: Int -> clickAddress(position)}
                                binding.listNear.apply {
                                    layoutManager = LinearLayoutManager(activity)
                                    adapter = listAdapter
                                    addItemDecoration(DividerItemDecoration(binding.listNear.context, DividerItemDecoration.VERTICAL))
                                }
                                Utils.loaded(binding.root)
                            } else {
                                Utils.noData(binding.root)
                            }
                        }
                    } else {
                        Utils.noData(binding.root)
                    }
                } else {
                    Utils.noData(binding.root)
                }
            }
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                // Logs under the GET_FAVORITES tag and shows the no-data view.
                Log.e("GET_FAVORITES", t.stackTrace.contentDeepToString())
                Utils.noData(binding.root)
            }
        })
    }

    internal fun clickAddress(position: Int) {
        val addressService = AddressService()
        val addressModel = myList[position]
        // The tapped row's countryCod replaces countryCode only when the row reports isSet and a
        // non-empty code.
        if (addressModel.isSet) {
            if (addressModel.countryCod != null && addressModel.countryCod != "") {
                countryCode = addressModel.countryCod
            }
        }
        // Uses the same coordinate rule as getMoreResults. It is based on selectedAddress, not on
        // the tapped row.
        var latitude  : Double? = (if (selectedAddress.isSet) selectedAddress.lat  else 0.0)
        var longitude : Double? = (if (selectedAddress.isSet) selectedAddress.lng else 0.0)
        if (type == "destiny" && !selectedAddress.isSet) {
            latitude  = (activity.application as MvpApp).initAddressModel.lat
            longitude = (activity.application as MvpApp).initAddressModel.lng
        }
        val mapGetGPD : Map<String, Any?> = mapOf(
            "opt"           to "getDetails",
            "dsTermo"       to searchText,
            "cdPais"        to countryCode,
            "cdFilial"      to "129",
            "cdTipoOrigem"  to 6,
            "cdApp"         to configService.cdApp,
            "uiAPP"         to "YOUR_APP_UUID",
            "cdReferencia"  to addressModel.referenceId,
            "stGoogle"      to "",
            "nrLatitude"    to latitude,
            "nrLongitude"   to longitude
        )
        // Built on the activity the tap is made in, which a configuration change replaces.
        dialogLoading = ProgressDialog.progressDialog(activity)
        dialogLoading.show()
        // The dialog is not dismissed when the activity is already finishing.
        addressService.getDetails(mapGetGPD) { response ->
            if (!activity.isFinishing) {
                dialogLoading.dismiss()
            }
            // A failed response leaves the activity open, with no result set.
            if (response.success) {
                // Only the first entry of dataList is used. setObjectAddress merges it into
                // selectedAddress, and the merged model replaces the field.
                val result = response.dataList[0] as GetGPDModel
                selectedAddress = addressService.setObjectAddress(result, selectedAddress)
                var completeAddress = result.dsEndereco
                // A non-empty number is appended after a comma, so "Rua A" and "10" give "Rua A,
                // 10".
                if (result.dsNumero != "" && result.dsNumero != null) {
                    completeAddress = "$completeAddress, ${result.dsNumero}";
                }
                val data = Intent().apply {
                    putExtra("completeAddress",     completeAddress)
                    putExtra("place",               selectedAddress.place)
                    putExtra("latitude",            result.nrLatitude)
                    putExtra("longitude",           result.nrLongitude)
                    putExtra("type",                selectedAddress.type)
                    putExtra("addressNumber",       result.dsNumero)
                    putExtra("source",              "R")
                }
                // isSet is marked true before the model is stored. A type other than "init" or
                // "destiny" stores nothing, but the result is still returned.
                selectedAddress.isSet = true
                if(type == "init") {
                    (activity.application as MvpApp).initAddressModel = selectedAddress
                } else if (type == "destiny") {
                    (activity.application as MvpApp).destinationAddressModel = selectedAddress
                }
                // The caller receives RESULT_MORE_RESULTS_CODE, with the Intent extras carrying
                // the address, coordinates, number and source "R".
                activity.setResult(Constants.RESULT_MORE_RESULTS_CODE, data)
                activity.finish()
            }
        }
    }

}
