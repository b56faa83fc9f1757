/*
 * Lists candidate addresses inside a picking activity and returns the chosen one as that
 * activity's result. In "ll" mode, onCreate loads up to five saved historic addresses on a
 * background thread and orders them, then calls getNearbyPlaces. getNearbyPlaces fetches venues
 * around a coordinate and appends those with a street address to the same myList. It then rebuilds
 * the adapter on the UI thread. clickAddress reads myList by adapter position, sets the result,
 * stores the address on the application and finishes the host.
 */
package net.midemex.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import java.net.URL
import java.net.URLEncoder
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.AddressType
import net.midemex.adapter.ListAdapter
import net.midemex.databinding.FragmentNearBinding
import net.midemex.model.AddressModel
import net.midemex.model.NearModel
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * type selects the mode: "ll" starts with history, and "query" searches for the host intent's
 * "searchText" extra. selectedAddress gives the search centre and the type copied onto every
 * result.
 */
class NearFragment constructor(selectedAddress: AddressModel,type: String,hostActivity:Activity): Fragment() {
    lateinit var binding: FragmentNearBinding
    private val selectedAddress = selectedAddress
    private val type = type
    /**
     * Kept as var so onAttach can replace it with the activity the fragment is actually attached
     * to.
     */
    private var hostActivity = hostActivity
    /**
     * Becomes true as soon as getNearbyPlaces begins.
     */
    var isLoaded = false
    /**
     * Set by clickAddress. Once true, a late venue response still rebuilds the adapter but does
     * not attach it to the list.
     */
    var clicked = false
    /**
     * Shared by the history and venue loads. Adapter positions index straight into it, so every
     * adapter must wrap this same list.
     */
    private val myList : MutableList<AddressModel> = mutableListOf()
    lateinit var listAdapter: ListAdapter
    var searchText = ""

    // newInstance constructor para el Fragmento
    companion object {
        fun newInstance(selectedAddress: AddressModel,type: String,activity: Activity): NearFragment {
            return NearFragment(selectedAddress,type,activity)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity) hostActivity = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so myList and the flags survive a
        // rotation.
        retainInstance = true
        if(type == "ll"){
            getHistoric()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNearBinding.inflate( inflater, container, false )
        return binding.root
    }


    private fun getHistoric(){
        doAsync {
            val myHistoricList : MutableList<AddressModel> = mutableListOf()
            val app = hostActivity.application as MvpApp
            // Each stored entry is parsed by Gson into an AddressModel and tagged as historic with
            // source "H", which later travels in the result.
            val historic = app.dataManager.historicAddress
            val gson = Gson()
            for(historicAddress in historic){
                val addressModel: AddressModel = gson.fromJson(historicAddress, AddressModel::class.java)
                addressModel.addressType = AddressType.HISTORIC
                addressModel.source = "H"
                addressModel.isSet = true

                // Distance is computed only for an "init" selection, and that needs lat and lng to
                // be non-null.
                if(selectedAddress.type == "init")
                    addressModel.calcDistance(selectedAddress.lat!!,selectedAddress.lng!!)

                myHistoricList.add(addressModel)
            }
            // Example: for an "init" selection with distances 2.5, 0.4 and 1.1, the order becomes
            // 0.4, 1.1, 2.5. Any other selection reverses the stored order.
            if(myHistoricList.size > 0) {
                if (selectedAddress.type == "init") {
                    if(myHistoricList.size > 1) {
                        myHistoricList.sortBy { it.distance }
                    }
                }
                else myHistoricList.reverse()

                // Caps history at five entries; with eight entries, only the first five in the
                // ordered list are kept.
                for (historicModel in myHistoricList) {
                    if (myList.size < 5) {
                        myList.add(historicModel)
                    }
                }

                listAdapter =
                    ListAdapter(myList) { _, position ->
                        clickAddress(position)
                    }
                //Activity en Main Thread
                uiThread {
                    // Looked up here, as binding is set only once onCreateView has run.
                    val recyclerView: RecyclerView = binding.root.findViewById(R.id.list_near)
                    recyclerView.layoutManager = LinearLayoutManager(hostActivity)
                    recyclerView.adapter = listAdapter
                    recyclerView.addItemDecoration(
                        DividerItemDecoration(
                            recyclerView.context,
                            DividerItemDecoration.VERTICAL
                        )
                    )
                }
            }
            // Runs whether or not any history existed, so venues follow the historic entries.
            getNearbyPlaces()
        }
    }


    fun getNearbyPlaces(){
        isLoaded = true
        // isSet must be non-null. An unset address, or one whose latitude is exactly 0.0, falls
        // back to the application's initAddressModel.
        var lat = if(selectedAddress.isSet!!) selectedAddress.lat else 0.0
        var long = if (selectedAddress.isSet!!) selectedAddress.lng else 0.0

        if(lat == 0.0 ){
            val app = hostActivity.application as MvpApp
            lat = app.initAddressModel.lat
            long = app.initAddressModel.lng
        }

        // Searches around lat,long, returning at most 20 venues.
        var apiUrl = "https://api.foursquare.com/v2/venues/search?ll="+lat+","+long+"&oauth_token=YOUR_FOURSQUARE_OAUTH_TOKEN&v=20160105&limit=20"

        if(type == "query"){
            // Query mode throws if the host intent lacks "searchText". The text is URL-encoded so
            // spaces and symbols stay inside the query parameter.
            searchText = hostActivity.intent.getStringExtra("searchText")!!
            apiUrl = "https://api.foursquare.com/v2/venues/search?ll="+lat+","+long+"&query="+ URLEncoder.encode(searchText, "UTF-8")+"&oauth_token=YOUR_FOURSQUARE_OAUTH_TOKEN&v=20160105&limit=20"
        }

        doAsync {
            if(type == "query")
                uiThread {
                    Utils.loading(binding.root)
                }
            try{
                // A blocking GET on the background thread. Network or parse failures all land in
                // the catch below.
                val result = URL(apiUrl).readText()
                val res =  Gson().fromJson(result, NearModel.NearInfo::class.java)
                // An empty reply always shows "no data" in query mode. In "ll" mode it does so
                // only when no history was loaded, so history alone stays visible.
                if((res.response.venues.size == 0 && type == "query") || (res.response.venues.size == 0 && myList.size == 0 && type == "ll")){
                    uiThread {
                        Utils.noData(binding.root)
                    }
                }
                else {
                    for (venue in res.response.venues) {
                        val p = venue.location.address
                        // Skips venues without a usable street address, including the literal text
                        // "null".
                        if (p != "" && p != "null" && p != null) {
                            val address = AddressModel(this@NearFragment.selectedAddress.type)

                            // The number is the second comma-separated piece: "Main St, 12,
                            // Springfield" gives "12", and an address without ", " gives "".
                            address.number = if(p.contains(", ")) p.split(", ")[1] else ""
                            address.place = venue.name
                            address.completeAddress = p
                            address.lat = venue.location.lat.toDouble()
                            address.lng = venue.location.lng.toDouble()
                            address.addressType = AddressType.NEAR
                            address.source = "P"
                            address.isSet = true
                            myList.add(address)
                        }
                    }
                    // The new adapter covers the whole myList, so history entries stay ahead of
                    // the venues.
                    uiThread {
                        listAdapter =
                            ListAdapter(myList) { _, position ->
                                clickAddress(position)
                            }
                        if (!clicked) {
                            //Activity en Main Thread
                            val recyclerView = binding.listNear
                            recyclerView.layoutManager = LinearLayoutManager(hostActivity)
                            recyclerView.adapter = listAdapter
                            recyclerView.addItemDecoration(
                                DividerItemDecoration(
                                    binding.listNear.context,
                                    DividerItemDecoration.VERTICAL
                                )
                            )
                        }
                        // Runs even after a click, to clear the loading state.
                        Utils.loaded(binding.root)
                    }
                }
            } catch (e: Exception) {
                // In "ll" mode a failed request is silent and leaves any history shown.
                uiThread {
                    if (type == "query")
                        Utils.noData(binding.root)
                }
            }
        }
    }

    /**
     * position comes from the adapter and indexes myList directly.
     */
    private fun clickAddress(position: Int) {
        clicked = true
        val addressModel = myList[position]
        val intent = Intent()
        intent.putExtra("completeAddress", addressModel.completeAddress)
        intent.putExtra("latitude", addressModel.lat!!)
        intent.putExtra("longitude", addressModel.lng!!)
        intent.putExtra("type", selectedAddress.type)
        intent.putExtra("source", addressModel.source)
        intent.putExtra("place", addressModel.place)
        intent.putExtra("number", addressModel.number)
        // The result code tells the caller whether the pick came from a text search or a location
        // list.
        if(type == "query"){
            hostActivity.setResult(Constants.RESULT_MORE_RESULTS_CODE, intent)
        } else hostActivity.setResult(Constants.RESULT_ADDRESS_CODE, intent)

        // "init" and "destiny" selections are stored on the application, where getNearbyPlaces
        // later reads initAddressModel. Other types leave it unchanged.
        addressModel.type = selectedAddress.type
        if (addressModel.type == "init") {
            val app = hostActivity.application as MvpApp
            app.initAddressModel = addressModel
        } else if (addressModel.type == "destiny") {
            val app = hostActivity.application as MvpApp
            app.destinationAddressModel = addressModel
        }
        // Finishes only after setResult, so the caller receives the extras.
        hostActivity.finish()
    }
}
