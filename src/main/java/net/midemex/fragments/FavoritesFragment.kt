/*
 * Loads the signed-in user's favorite addresses from the web service, lists them, and returns the
 * tapped one to the hosting activity. onCreateView shows a loading state and calls getFavorites,
 * which builds a request envelope from the stored login data and enqueues it through Retrofit. The
 * callback turns each result into an AddressModel in myList and binds a ListAdapter over that
 * list. clickAddress reads myList by position, so it depends on a successful response having
 * filled the list. It then hands the address to the caller and finishes the activity.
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
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import net.midemex.MvpApp
import net.midemex.adapter.AddressType
import net.midemex.adapter.ListAdapter
import net.midemex.databinding.FragmentNearBinding
import net.midemex.model.AddressModel
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity passed here is replaced in onAttach whenever the attaching context is an Activity.
 */
class FavoritesFragment(private val selectedAddress: AddressModel?, private var activity: Activity): Fragment() {
    lateinit var binding: FragmentNearBinding
    lateinit var listAdapter: ListAdapter

    /**
     * Backs the adapter; positions from clicks index into this same list, so it must stay in step
     * with the bound adapter.
     */
    private val myList = mutableListOf<AddressModel>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Because the instance is retained, this keeps activity pointing at the current host after
        // the activity is recreated.
        if (context is Activity) activity = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this object, with myList and activity, across configuration changes while the view
        // is rebuilt.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentNearBinding.inflate(inflater, container, false)

        // getFavorites only enqueues the request, so this background block finishes right away
        // after posting the loading state.
        doAsync {
            uiThread {
                Utils.loading(binding.root)
            }

            getFavorites()
        }

        return binding.root
    }

    private fun getFavorites() {
        val loginData = (activity.application as MvpApp).dataManager.dataLogin_2
        // Identifiers come from the stored login data, and cdTipoOrigem is always sent as 6.
        val content: MutableMap<String, Any> = mutableMapOf(
            "cdPessoaUsuario" to loginData.id,
            "cdPessoaCliente" to loginData.pessoaCliente,
            "cdPessoaAutorizado" to loginData.pessoaAutorizado,
            "cdTipoOrigem" to 6
        )

        var envelope: RequestGenericEnvelope = GenericModel().listaCorridaFavorito(content)

        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("GET_FAVORITES", t.stackTrace.contentDeepToString())
                Utils.noData(binding.root)
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                response: Response<GenericResponseEnvelope>
            ) {
                val envelope = response.body()
                if (envelope != null) {
                    val lst = envelope.body.favoritesResponse.favoritesResult
                    // An empty result shows the no-data state instead of an empty list.
                    if (lst.count() == 0) {
                        Utils.noData(binding.root)
                    } else {
                        // A recreated view asks again, so the retained list starts over.
                        myList.clear()
                        lst.forEach{
                            // With street "Rua A" and number "10", displayAddress becomes "Rua A,
                            // 10"; a null or empty number leaves only the street.
                            var displayAddress = it.dsLogradouroOrigem

                            if (it.dsNumeroOrigem != null && it.dsNumeroOrigem != "")
                                displayAddress = "$displayAddress, ${it.dsNumeroOrigem}"

                            val addressModel = AddressModel("").apply {
                                this.number = it.dsNumeroOrigem
                                this.place = it.dsLogradouroOrigem
                                this.nickname = it.dsApelido
                                this.completeAddress = displayAddress
                                this.lat = it.nrLatitudeOrigem.toDouble()
                                this.lng = it.nrLongitudeOrigem.toDouble()
                                this.addressType = AddressType.FAVORITE
                                this.id = it.cdPessoaCorridaFavorito
                            }

                            myList.add(addressModel)
                        }

                        // Clicks pass only the position, which clickAddress resolves against
                        // myList.
                        listAdapter = ListAdapter(myList) { _, position ->
                            clickAddress(position)
                        }
                        binding.listNear.apply {
                            layoutManager = LinearLayoutManager(activity)
                            adapter = listAdapter
                            addItemDecoration(DividerItemDecoration(binding.listNear.context, DividerItemDecoration.VERTICAL))
                        }

                        Utils.loaded(binding.root)
                    }
                } else {
                    // Retrofit gives a null body for unsuccessful HTTP responses, which lands
                    // here.
                    Utils.noData(binding.root)
                }
            }
        })
    }

    fun clickAddress(position: Int) {
        // position must be a valid index into myList, as filled by the last successful response.
        val addressModel = myList[position]
        val intent = Intent()
        intent.putExtra("completeAddress", addressModel.completeAddress)
        intent.putExtra("latitude", addressModel.lat)
        intent.putExtra("longitude", addressModel.lng)
        // selectedAddress must be non-null by the time an item is tapped, or this throws.
        intent.putExtra("type", selectedAddress!!.type)
        intent.putExtra("source", "F")
        intent.putExtra("place", addressModel.place)
        intent.putExtra("number", addressModel.number)
        intent.putExtra("id", addressModel.id)

        addressModel.type = selectedAddress!!.type
        addressModel.isSet = true

        // Only "init" and "destiny" are also stored on the application object; other types reach
        // the caller only through the result intent.
        if (addressModel.type == "init") {
            (activity.application as MvpApp).initAddressModel = addressModel
        } else if (addressModel.type == "destiny") {
            (activity.application as MvpApp).destinationAddressModel = addressModel
        }

        // The caller has to check for Constants.RESULT_ADDRESS_CODE, since that is the result code
        // set here.
        activity.setResult(Constants.RESULT_ADDRESS_CODE, intent)
        activity.finish()
    }

    companion object {
        /**
         * selectedAddress decides, through its type, where the chosen favorite ends up.
         */
        fun newInstance(selectedAddress: AddressModel?, activity: Activity): FavoritesFragment {
            return FavoritesFragment(selectedAddress, activity)
        }
    }
}
