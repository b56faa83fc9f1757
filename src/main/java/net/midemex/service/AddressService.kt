/*
 * Wraps address lookups for the app: a repository web service answers place searches and place
 * details as XML inside a response envelope, and the Places SDK resolves a chosen suggestion into
 * full address components. getGPD and getDetails share one in-flight call slot, so a new lookup
 * cancels any earlier one still pending, and each clears the slot when its callback fires.
 * getGoogleDetails fetches a Place, turns it into an AddressModel through the Place overload of
 * setObjectAddress, and sends that address back to the service through setGPD in the background.
 * The other setObjectAddress overloads copy service or favorite records into an existing
 * AddressModel.
 */
package net.midemex.service

import android.util.Log
import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.PlacesClient
import java.io.StringReader
import net.midemex.adapter.AddressType
import net.midemex.model.AddressModel
import net.midemex.model.FavoritesModel
import net.midemex.model.GenericModel
import net.midemex.model.GetGPDModel
import net.midemex.model.GetGPDPlaceModel
import net.midemex.model.ReturnModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import org.jetbrains.anko.doAsync
import org.simpleframework.xml.core.Persister
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddressService {

    /**
     * Must be assigned by the caller before getGoogleDetails is used; while it is null that method
     * makes no request and never invokes its callback.
     */
    var placesClient: PlacesClient? = null
    /**
     * Shared by getGPD and getDetails, so at most one of their requests is tracked at a time, and
     * starting either one cancels whatever call this field still holds.
     */
    var callPlace: retrofit2.Call<GenericResponseEnvelope>? = null
    var token: AutocompleteSessionToken? = null

    /**
     * Searches the service for places matching data and reports success only when the parsed XML
     * holds at least one place; every other outcome yields ReturnModel(false, errorMsg).
     */
    fun getGPD(data: Map<String, Any>, callback: (ReturnModel) -> Unit) {
        // The request envelope is built on the caller's thread; only the cancel-and-enqueue step
        // runs inside doAsync.
        val envelope = GenericModel().getGPD(data)
        doAsync {
            val errorMsg = "Erro ao listar endereços"

            if (callPlace != null) {
                callPlace!!.cancel()
            }
            callPlace = RetrofitGenerator.getRepoInterfaceApi(60).requestWsRepositorio(envelope)
            callPlace!!.enqueue(object : Callback<GenericResponseEnvelope> {
                override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                    Log.e("TAG_ROUTE", "${t.message}")
                    callPlace = null
                    callback(ReturnModel(false, errorMsg))
                }

                override fun onResponse(
                    call: Call<GenericResponseEnvelope>,
                    response: Response<GenericResponseEnvelope>?
                ) {
                    callPlace = null
                    var returnModel: ReturnModel = ReturnModel(false, errorMsg)
                    val resultGenericResponseEnvelope = response!!.body()
                    if (resultGenericResponseEnvelope != null) {
                        val resultXML =
                            resultGenericResponseEnvelope.body.getGPDResponse.getGPDResult
                        // An empty string or an empty data element both mean no results, so the
                        // XML parser is skipped and the failure model is kept.
                        if (resultXML != "" && resultXML != "<data></data>") {
                            val serializer = Persister()
                            val getGPDPlaceModel =
                                serializer.read(GetGPDPlaceModel::class.java, StringReader(resultXML), false)
                            if (getGPDPlaceModel.listPlaces.size > 0) {
                                returnModel = ReturnModel(
                                    true,
                                    "",
                                    "",
                                    "",
                                    getGPDPlaceModel.listPlaces
                                )
                            }
                        }
                    }
                    callback(returnModel)
                }
            })
        }
    }

    /**
     * Builds its envelope with the same GenericModel().getGPD builder as getGPD, but parses the
     * reply as a single GetGPDModel and passes a different number to getRepoInterfaceApi.
     */
    fun getDetails(data: Map<String, Any?>, callback: (ReturnModel) -> Unit) {
        val envelope = GenericModel().getGPD(data)
        doAsync {
            val errorMsg = "Erro ao listar endereços"

            if (callPlace != null) {
                callPlace!!.cancel()
            }
            callPlace = RetrofitGenerator.getRepoInterfaceApi(15).requestWsRepositorio(envelope)
            callPlace!!.enqueue(object : Callback<GenericResponseEnvelope> {
                override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                    Log.e("TAG_ROUTE", "${t.message}")
                    callPlace = null
                    callback(ReturnModel(false, errorMsg))
                }

                override fun onResponse(
                    call: Call<GenericResponseEnvelope>,
                    response: Response<GenericResponseEnvelope>?
                ) {
                    callPlace = null
                    var returnModel: ReturnModel = ReturnModel(false, errorMsg)
                    val resultGenericResponseEnvelope = response!!.body()
                    if (resultGenericResponseEnvelope != null) {
                        val resultXML =
                            resultGenericResponseEnvelope.body.getGPDResponse.getGPDResult
                        if (resultXML != "" && resultXML != "<data></data>") {
                            val serializer = Persister()
                            val getGPDModel =
                                serializer.read(GetGPDModel::class.java, StringReader(resultXML), false)
                            // A record without dsEndereco counts as not found; otherwise the
                            // single model is wrapped in a one-element list so callers read it the
                            // same way as search results.
                            if (getGPDModel.dsEndereco != "") {
                                returnModel = ReturnModel(
                                    true,
                                    "",
                                    "",
                                    "",
                                    arrayListOf(getGPDModel)
                                )
                            }
                        }
                    }
                    callback(returnModel)
                }
            })
        }
    }

    /**
     * On success the callback receives a one-element list holding the new AddressModel and runs
     * right away, without waiting for the setGPD upload that is started on a background thread.
     */
    fun getGoogleDetails(
        searchText: String,
        address: AddressModel,
        callback: (ReturnModel) -> Unit
    ) {
        val fieldsList: List<Place.Field> =
            listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS_COMPONENTS, Place.Field.ADDRESS, Place.Field.LAT_LNG)
        val request: FetchPlaceRequest =
            FetchPlaceRequest.newInstance(address.referenceId, fieldsList)
        if (placesClient != null) {
            placesClient!!.fetchPlace(request)
                .addOnSuccessListener { response: FetchPlaceResponse ->
                    var place: Place = response.place
                    val addressReturned: AddressModel = setObjectAddress(place, address)
                    doAsync {
                        setGPD(searchText, addressReturned)
                    }
                    val listAddress = arrayListOf(addressReturned)
                    callback(ReturnModel(true, "", "", "", listAddress))
                }.addOnFailureListener { exception: Exception ->
                    val apiException: ApiException = exception as ApiException
                    val statusCode: Int = apiException.statusCode
                    Log.e("TAG_DEBUG", "Place not found: $statusCode")
                    Log.e("TAG_DEBUG", "Place not found: ${apiException.message}")
                    callback(ReturnModel(false, "Place not found: $statusCode"))
                }
        }
    }

    /**
     * Fills objAddress in place and returns that same object, prefixing the nickname when present:
     * dsNome "Casa", dsEndereco "Rua A" and dsNumero "10" give completeAddress "Casa - Rua A, 10"
     * and place "Casa - Rua A".
     */
    fun setObjectAddress(addressObject: GetGPDModel, objAddress: AddressModel): AddressModel {
        var dsEndereco = addressObject.dsEndereco
        var addressName = ""
        if (addressObject.dsNome != null && addressObject.dsNome != "") {
            addressName += addressObject.dsNome + " - "
            dsEndereco = addressObject.dsNome + " - " + addressObject.dsEndereco
        }
        addressName += addressObject.dsEndereco
        if (addressObject.dsNumero != "" && addressObject.dsNumero != null) {
            addressName += ", " + addressObject.dsNumero
        }
        objAddress.completeAddress = addressName
        objAddress.lat = addressObject.nrLatitude
        objAddress.lng = addressObject.nrLongitude
        objAddress.zipCode = addressObject.nrCep
        objAddress.place = dsEndereco
        objAddress.number = addressObject.dsNumero
        objAddress.city = addressObject.dsCidade
        objAddress.neighborhood = addressObject.dsBairro
        // Runs after every field is copied, because checkCompleteInfo reads the values just set on
        // objAddress.
        objAddress.completeInfo = objAddress.checkCompleteInfo()
        return objAddress
    }

    /**
     * Copies a favorite's origin fields into objAddress: dsLogradouroOrigem "Rua B" with
     * dsNumeroOrigem "5" gives completeAddress "Rua B, 5", and an empty or null number leaves only
     * the street.
     */
    fun setObjectAddress(addressObject: FavoritesModel, objAddress: AddressModel): AddressModel {
        var addressName = addressObject.dsLogradouroOrigem
        if (addressObject.dsNumeroOrigem != "" && addressObject.dsNumeroOrigem != null) {
            addressName += ", " + addressObject.dsNumeroOrigem
        }
        objAddress.completeAddress = addressName
        objAddress.lat = addressObject.nrLatitudeOrigem.toDouble()
        objAddress.lng = addressObject.nrLongitudeOrigem.toDouble()
        objAddress.place = addressObject.dsLogradouroOrigem
        objAddress.number = addressObject.dsNumeroOrigem
        objAddress.id = addressObject.cdPessoaCorridaFavorito
        return objAddress
    }

    /**
     * Unlike the other overloads, this one returns a new AddressModel of the same type and copies
     * only type and referenceId from the given address.
     */
    fun setObjectAddress(place: Place, address: AddressModel): AddressModel {
        var addressName = place.address!!
        // Keeps the text before the first " - ": an address "Rua A, 10 - Centro, Cidade" gives the
        // short completeAddress "Rua A, 10", while formatedAddress keeps the full string.
        if (addressName.contains(" - ")) {
            addressName = addressName.split(" - ")[0]
        }
        var responseModel: AddressModel = AddressModel(address.type)
        responseModel.completeAddress = addressName
        responseModel.lat = place.latLng?.latitude
        responseModel.lng = place.latLng?.longitude
        responseModel.addressType = AddressType.PLACES
        responseModel.type = address.type
        responseModel.source = "G"
        responseModel.referenceId = address.referenceId
        responseModel.formatedAddress = place.address!!

        // Each field starts as an empty string so the checks below can tell whether a component of
        // that type has already been taken.
        var zipCode: String? = ""
        var city: String? = ""
        var state = ""
        var stateCod = ""
        var neighborhood = ""
        var number = ""
        var route: String? = ""
        var country: String? = ""
        var countryCod: String? = ""

        val list = place.addressComponents!!.asList()
        // Each field keeps the first component found for its type
        for (addressComponent in list) {
            for (type in addressComponent.types) {
                when (type) {
                    "postal_code" -> if (zipCode == "") {
                        zipCode = addressComponent.shortName ?: ""
                    }
                    "administrative_area_level_2", "locality" -> if (city == "") {
                        city = addressComponent.shortName ?: ""
                    }
                    "administrative_area_level_1" -> if (state == "") {
                        // The state and country branches store the long name as the value and the
                        // short name as the code.
                        state = addressComponent.name
                        stateCod = addressComponent.shortName ?: ""
                    }
                    "sublocality_level_1", "sublocality" -> if (neighborhood == "") {
                        neighborhood = addressComponent.shortName ?: ""
                    }
                    "street_number" -> if (number == "") {
                        number = addressComponent.shortName ?: ""
                    }
                    "route" -> if (route == "") {
                        route = addressComponent.name
                    }
                    "country" -> if (country == "") {
                        country = addressComponent.name
                        countryCod = addressComponent.shortName ?: ""
                    }
                }
            }
        }
        responseModel.zipCode = zipCode
        responseModel.city = city
        responseModel.state = state
        responseModel.stateCod = stateCod
        responseModel.neighborhood = neighborhood
        responseModel.number = number
        responseModel.place = route
        responseModel.country = country
        responseModel.countryCod = countryCod

        responseModel.completeInfo = responseModel.checkCompleteInfo()

        return responseModel
    }

    /**
     * Sends the resolved address and the user's search text to the service without waiting for a
     * result: the response body is ignored and a failure is only logged.
     */
    fun setGPD(searchText: String, address: AddressModel) {
        // Sent as cdTipoOrigem, which identifies where this record came from.
        val tipoOrigem = 6
        val requestBody: Map<String, Any?> = mapOf(
            "cdReferencia" to address.referenceId,
            "dsNome" to address.nickname,
            "nrCep" to address.zipCode,
            "dsEndereco" to address.place,
            "dsNumero" to address.number,
            "dsBairro" to address.neighborhood,
            "dsCidade" to address.city,
            "cdEstado" to address.stateCod,
            "dsEstado" to address.state,
            "cdPais" to address.countryCod,
            "dsPais" to address.country,
            "nrLatitude" to address.lat,
            "nrLongitude" to address.lng,
            "cdTipoOrigem" to tipoOrigem,
            "dsEnderecoCompleto" to address.formatedAddress,
            "dsTermo" to searchText,
            "cdFilial" to "129",
            "cdTipoOrigem" to tipoOrigem,
            "uiAPP" to "YOUR_APP_ID"
        )
        val setGpdRequest = GenericModel().setGPD(requestBody)
        // Uses getBaseInterfaceApi instead of the repository client used by the lookups, and this
        // call is not stored in callPlace, so later lookups never cancel it.
        val callSetGPD = RetrofitGenerator.getBaseInterfaceApi().requestWsRepositorio(setGpdRequest)
        callSetGPD.enqueue(object : Callback<GenericResponseEnvelope> {

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("sendLogin", "${t.message}")
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                loginResponse: Response<GenericResponseEnvelope>?
            ) {

            }
        })
    }


}
