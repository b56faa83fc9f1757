package net.midemex.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.AddressType
import net.midemex.adapter.ListAdapter
import net.midemex.databinding.FragmentNearBinding
import net.midemex.model.AddressModel
import net.midemex.service.AddressService
import net.midemex.util.Constants
import net.midemex.util.Utils

/**
 * The Google tab of the more-results screen: the host's "searchText" searched with the Places
 * autocomplete; the place chosen is fetched with AddressService.getGoogleDetails and goes back as
 * result 37 on the host, like the other tabs.
 */
class GoogleSearchFragment(private val selectedAddress: AddressModel, private val hostActivity: Activity) : Fragment() {

    lateinit var binding: FragmentNearBinding
    var isLoaded = false
    private val myList: MutableList<AddressModel> = mutableListOf()
    private val addressService = AddressService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNearBinding.inflate(inflater, container, false)
        return binding.root
    }

    fun getPlaces() {
        isLoaded = true
        val searchText = hostActivity.intent.getStringExtra("searchText") ?: ""
        Utils.loading(binding.root)

        val apiKey = (hostActivity.application as MvpApp).configService.getConfigWithName("api_key_google") ?: "YOUR_GOOGLE_API_KEY"
        Places.initialize(hostActivity.applicationContext, apiKey)
        val placesClient = Places.createClient(hostActivity)
        addressService.placesClient = placesClient

        val request = FindAutocompletePredictionsRequest.builder().setQuery(searchText).build()
        placesClient.findAutocompletePredictions(request)
                .addOnSuccessListener { response ->
                    for (prediction in response.autocompletePredictions) {
                        myList.add(AddressModel(selectedAddress.type).apply {
                            referenceId = prediction.placeId
                            place = prediction.getPrimaryText(null).toString()
                            completeAddress = prediction.getSecondaryText(null).toString()
                            addressType = AddressType.PLACES
                        })
                    }
                    if (myList.isEmpty()) {
                        Utils.noData(binding.root)
                        return@addOnSuccessListener
                    }
                    binding.listNear.layoutManager = LinearLayoutManager(hostActivity)
                    binding.listNear.adapter = ListAdapter(myList) { _, position -> clickAddress(myList[position], searchText) }
                    binding.listNear.addItemDecoration(DividerItemDecoration(hostActivity, DividerItemDecoration.VERTICAL))
                    Utils.loaded(binding.root)
                }
                .addOnFailureListener { Utils.noData(binding.root) }
    }

    private fun clickAddress(address: AddressModel, searchText: String) {
        addressService.getGoogleDetails(searchText, address) { returned ->
            val host = activity ?: return@getGoogleDetails
            if (!returned.success) {
                Utils.showBasicDialog(host, getString(R.string.attention), returned.message) {}
                return@getGoogleDetails
            }
            val addressModel = returned.dataList[0] as AddressModel
            addressModel.isSet = true

            val intent = Intent()
            intent.putExtra("completeAddress", addressModel.completeAddress)
            intent.putExtra("latitude", addressModel.lat)
            intent.putExtra("longitude", addressModel.lng)
            intent.putExtra("place", addressModel.place)
            intent.putExtra("type", selectedAddress.type)
            intent.putExtra("source", "G")
            intent.putExtra("addressNumber", addressModel.number)

            val app = host.application as MvpApp
            if (selectedAddress.type == "init") {
                app.initAddressModel = addressModel
            } else if (selectedAddress.type == "destiny") {
                app.destinationAddressModel = addressModel
            }
            host.setResult(Constants.RESULT_MORE_RESULTS_CODE, intent)
            host.finish()
        }
    }
}
