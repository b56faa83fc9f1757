/*
 * Keeps the choices made while setting up a service request (category, scheduling, preferences,
 * payment method, coupon or voucher, fare estimate) and fetches the matching options from the web
 * service. Each request method builds a parameter map from the logged-in user, ConfigService
 * values and the current selections. It wraps the map with GenericModel, enqueues it through
 * Retrofit and reports the outcome to the caller as a ReturnModel. The selections feed the
 * requests: a selected coupon or voucher replaces the client and authorized ids, and the selected
 * category sets cdAtendimentoCategoria. getPreferences fills listPreferences, which
 * filterExistingPreferences later matches against.
 */
package net.midemex.service

import android.app.Activity
import android.util.Log
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.enums.AuthorizationType
import net.midemex.helpers.MapHelper
import net.midemex.model.Category
import net.midemex.model.CouponVoucher
import net.midemex.model.GenericModel
import net.midemex.model.PaymentMethod
import net.midemex.model.PreferenceModel
import net.midemex.model.ReturnModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AttendanceService(
    private val dataManager: DataManager,
    private val configService: ConfigService
) {
    var hasCategories = false
        @JvmName("storeHasCategories") set
    var categorySelected: Category? = null
        @JvmName("storeCategorySelected") set
    var isSchedule = false
        @JvmName("isScheduleValue") get
    /**
     * Only read by getEstimatedRate, and only when isSchedule is true; otherwise the current time
     * is sent.
     */
    var scheduledDate = Date()
    var loadedPreferences = false
    var listPreferences = arrayListOf<PreferenceModel>()
    var selectedPreferences = arrayListOf<PreferenceModel>()
    /**
     * Filled by reset from selectedPreferences and emptied only by resetSelections, so it outlives
     * a reset and keeps earlier picks marked as selected.
     */
    var lastPreferencesList = arrayListOf<PreferenceModel>()
    var selectedPayment: PaymentMethod? = null
    var lastSelectedPayment: PaymentMethod? = null
    var showCreditCardMenu = false
    /**
     * When set, every request below sends its clientId and authorizationId in place of the
     * logged-in user's own client and authorized ids.
     */
    var selectedCouponVoucher: CouponVoucher? = null

    // Valor estimado
    var isEstimatedValue = false
    var estimatedValue = ""
        @JvmName("storeEstimatedValue") set
    var estimatedDistance = ""
        @JvmName("storeEstimatedDistance") set
    var cdTaximeterValueEstimated = ""
        @JvmName("storeCdTaximeterValueEstimated") set

    var showAuthorizationsMenu = false
        @JvmName("storeShowAuthorizationsMenu") set

    // Setter and getter forms that callers use alongside the properties.
    fun setHasCategories(value: Boolean) { hasCategories = value }
    fun setCategorySelected(value: Category?) { categorySelected = value }
    fun isSchedule(): Boolean = isSchedule
    fun setEstimatedValue(value: String) { estimatedValue = value }
    fun setEstimatedDistance(value: String) { estimatedDistance = value }
    fun setCdTaximeterValueEstimated(value: String) { cdTaximeterValueEstimated = value }
    fun setShowAuthorizationsMenu(value: Boolean) { showAuthorizationsMenu = value }

    /**
     * Copies the current selection into lastPreferencesList before clearing it, so
     * preferenceIsSelected and getPreferencesString still see those picks. addAll does not check
     * for duplicates, so repeated resets without resetSelections can list the same preference more
     * than once.
     */
    fun reset(keepCategories: Boolean = false) {
        lastPreferencesList.addAll(selectedPreferences)
        if(keepCategories)
            isSchedule = false
        categorySelected = null
        selectedPreferences.clear()
        isEstimatedValue = false
    }

    /**
     * Clears lastPreferencesList, which reset leaves in place. lastSelectedPayment is kept here;
     * only resetPaymentSelection clears it.
     */
    fun resetSelections() {
        selectedPayment = null
        lastPreferencesList.clear()
    }

    fun resetPaymentSelection() {
        selectedPayment = null
        lastSelectedPayment = null
    }

    fun getPreferences(activity: Activity, callback: (returnModel: ReturnModel) -> Unit) {
        // Clearing happens before the request is sent, so the selection is empty even if the call
        // later fails.
        selectedPreferences.clear()
        val dataLogin = dataManager.getDataLogin_2()
        var pessoaCliente = dataLogin.pessoaCliente
        var pessoaAutorizado = dataLogin.pessoaAutorizado
        // The coupon's ids win over the login's ids when a coupon or voucher is selected.
        selectedCouponVoucher?.let {
            pessoaCliente = it.clientId
            pessoaAutorizado = it.authorizationId
        }
        val map = mapOf(
            "cdPessoaUsuario"         to dataLogin.id,
            "cdPessoaCliente"         to pessoaCliente,
            "cdPessoaAutorizado"      to pessoaAutorizado,
            "cdTipoOrigem"            to "6",
            "cdFilial"                to configService.getCdFilial(),
            "cdApp"                   to configService.getCdApp(),
            "nrVersao"                to "7.69",
            "cdAtendimentoCategoria"  to getCdCategorySelected()
        )

        val preferences = GenericModel().getAtendimentoPreferencia(map)
        val api = RetrofitGenerator.getBaseInterfaceApi()
        // enqueue returns at once. Retrofit delivers the callback later, on Android normally on
        // the main thread, so callers must wait for the callback before reading listPreferences.
        api.requestWS(preferences).enqueue(object: Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("sendLogin", t.message.toString())
                callback(ReturnModel(false, activity.resources.getString(R.string.error_preferences)))
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val restResponse = response.body()
                // Retrofit gives a null body for non-2xx responses, which lands in the error
                // branch with the localized message.
                if(restResponse != null) {
                    val list = if(restResponse.body.preferenceResponse.preferenceResult.isNotEmpty())
                        restResponse.body.preferenceResponse.preferenceResult
                    else
                        arrayListOf<PreferenceModel>()
                    loadedPreferences = true
                    // Stored for filterExistingPreferences, which can only match against what the
                    // last successful call returned.
                    listPreferences = list
                    callback(ReturnModel(true, "", "", "", list))
                } else
                    callback(ReturnModel(false, activity.resources.getString(R.string.error_preferences)))
            }
        })

    }

    /**
     * A preference counts as selected if it equals one in the current selection, or failing that
     * if any earlier pick has the same cdAtendimentoPreferencia. Because the second test matches
     * by code, a freshly fetched object still matches the one kept from before the reset.
     */
    fun preferenceIsSelected(preference: PreferenceModel): Boolean {
        var selected = selectedPreferences.find { it == preference }
        if(selected == null)
            selected = lastPreferencesList.find { it.cdAtendimentoPreferencia == preference.cdAtendimentoPreferencia }

        return selected != null
    }

    /**
     * The equality check keeps the list free of duplicates, so adding the same preference twice
     * leaves one entry.
     */
    fun addPreference(preference: PreferenceModel) {
        val selected = selectedPreferences.find { it == preference }
        if(selected == null) {
            selectedPreferences.add(preference)
        }
    }

    fun removePreference(preference: PreferenceModel) {
        selectedPreferences.remove(preference)
    }

    /**
     * Fetches the same payment list as getPayments and reports true only if one entry has the
     * given cdFormaPagamento. Every other outcome, including network failure, an empty list or a
     * null body, reports false with an empty message.
     */
    fun checkIfPaymentExists(paymentMethod: PaymentMethod, callback: (returnModel: ReturnModel) -> Unit) {
        val dataLogin = dataManager.getDataLogin_2()
        var pessoaCliente = dataLogin.pessoaCliente
        var pessoaAutorizado = dataLogin.pessoaAutorizado
        selectedCouponVoucher?.let {
            pessoaCliente = it.clientId
            pessoaAutorizado = it.authorizationId
        }
        val map = mapOf(
            "cdPessoaUsuario"         to dataLogin.id,
            "cdPessoaCliente"         to pessoaCliente,
            "cdPessoaAutorizado"      to pessoaAutorizado,
            "cdPerfil"                to dataLogin.perfil,
            "cdTipoOrigem"            to "6",
            "cdFilial"                to configService.getCdFilial(),
            "cdApp"                   to configService.getCdApp(),
            "nrVersao"                to "7.69",
            "cdAtendimentoCategoria"  to getCdCategorySelected()
        )
        val paymentMethodsRequest = GenericModel().getFormaPagamento(map)
        val api = RetrofitGenerator.getBaseInterfaceApi()
        api.requestWS(paymentMethodsRequest).enqueue(object: Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                callback(ReturnModel(false, ""))
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val restResponse = response.body()
                if(restResponse != null && restResponse.body.paymentResponse.paymentsResult.isNotEmpty()) {
                    for(payment in restResponse.body.paymentResponse.paymentsResult) {
                        if(payment.cdFormaPagamento == paymentMethod.cdFormaPagamento) {
                            callback(ReturnModel(true, ""))
                            // Returning here makes the callback fire exactly once; without it the
                            // false call after the loop would also run.
                            return
                        }
                    }
                    callback(ReturnModel(false, ""))
                } else
                    callback(ReturnModel(false, ""))
            }
        })
    }

    fun getPayments(activity: Activity, callback: (returnModel: ReturnModel) -> Unit) {
        val dataLogin = dataManager.getDataLogin_2()
        var pessoaCliente = dataLogin.pessoaCliente
        var pessoaAutorizado = dataLogin.pessoaAutorizado
        var couponType = ""
        // cdTipoPessoaAutorizado gets the type string only for COUPON. For any other authorization
        // type, or with no coupon at all, it is sent as an empty string.
        selectedCouponVoucher?.let {
            if(it.authorizationType == AuthorizationType.COUPON)
                couponType = it.authorizationType.type
            pessoaCliente = it.clientId
            pessoaAutorizado = it.authorizationId
        }
        val map = mapOf(
            "cdPessoaUsuario"         to dataLogin.id,
            "cdPessoaCliente"         to pessoaCliente,
            "cdPessoaAutorizado"      to pessoaAutorizado,
            "cdPerfil"                to dataLogin.perfil,
            "cdTipoOrigem"            to "6",
            "cdFilial"                to configService.getCdFilial(),
            "cdApp"                   to configService.getCdApp(),
            "nrVersao"                to "7.69",
            "cdAtendimentoCategoria"  to getCdCategorySelected(),
            "cdTipoPessoaAutorizado"  to couponType
        )
        val payment = GenericModel().getFormaPagamento(map)
        val api = RetrofitGenerator.getBaseInterfaceApi()
        api.requestWS(payment).enqueue(object: Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("sendLogin", t.message.toString())
                callback(ReturnModel(false, activity.resources.getString(R.string.error_payments)))
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val restResponse = response.body()
                // A successful response with no payments still reports success, with an empty
                // list, so callers must tell "no methods" apart from failure by the list size.
                if(restResponse != null) {
                    val list = if(restResponse.body.paymentResponse.paymentsResult.isNotEmpty())
                        restResponse.body.paymentResponse.paymentsResult
                    else
                        arrayListOf<PaymentMethod>()
                    callback(ReturnModel(true, "", "", "", list))
                } else
                    callback(ReturnModel(false, activity.resources.getString(R.string.error_payments)))
            }
        })
    }

    fun getEstimatedRate(activity: Activity, mapHelper: MapHelper, callback: (returnModel: ReturnModel) -> Unit) {
        // String.toBoolean is true only for "true" ignoring case. A value of "false" or "no" stops
        // here, while a missing config (null) does not equal false, so the estimate proceeds.
        // Either early return leaves the callback uncalled.
        if(configService.getConfigWithName("calcula_estimativa")?.toBoolean() == false)
            return
        val dataLogin = dataManager.getDataLogin_2()
        val destinationAddress = mapHelper.getDestinationAddressModel()
        // Pattern is day/month/four-digit year, then 24-hour hour:minute, using the device's
        // default time zone.
        val format = SimpleDateFormat("dd/MM/yyyy HH:mm")
        val date = Date()
        val dateParsed = format.format(if(isSchedule) scheduledDate else date)
        val map = mapOf(
            "cdPessoaUsuario"          to dataLogin.id,
            "cdTipoOrigem"             to "6",
            "cdFilial"                 to configService.getCdFilial(),
            "cdAtendimentoPreferencia" to 0,
            "nrLatOrigem"              to mapHelper.getInitAddressModel().lat,
            "nrLngOrigem"              to mapHelper.getInitAddressModel().lng,
            "nrLatDestino"             to if(destinationAddress.isSet) destinationAddress.lat else 0,
            "nrLngDestino"             to if(destinationAddress.isSet) destinationAddress.lng else 0,
            "dtReferencia"             to dateParsed
        )
        // The map is already built with zero destination coordinates, but without a set
        // destination nothing is sent and the callback is never invoked.
        if(!destinationAddress.isSet)
            return
        val taximetro = GenericModel().getTaximetroValorEstimado(map)
        // This request gets its own argument of 60 to getBaseInterfaceApi, unlike the other calls,
        // which use the default.
        val api = RetrofitGenerator.getBaseInterfaceApi(60)

        api.requestWS(taximetro).enqueue(object: Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("sendLogin", t.message.toString())
                callback(ReturnModel(false, activity.resources.getString(R.string.error_rate)))
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val restResponse = response.body()
                if(restResponse != null) {
                    // The single estimate result is wrapped in a one-element list so it travels in
                    // the same ReturnModel slot as the other lists.
                    val list = arrayListOf(restResponse.body.estimatedRateResponse.estimatedRateResult)
                    callback(ReturnModel(true, "", "", "", list))
                } else {
                    callback(ReturnModel(false, activity.resources.getString(R.string.error_rate)))
                }
            }
        })

    }

    fun getCdCategorySelected(): Int {
        // Requests send 0 for cdAtendimentoCategoria when no category is chosen.
        return if(categorySelected != null) categorySelected!!.CdAtendimentoCategoria else 0
    }

    val cdCategorySelected: Int
        @JvmName("cdCategorySelectedValue") get() = getCdCategorySelected()

    fun getPreferencesString(): String {
        // Joins the codes of the earlier picks with a pipe; codes 3 and 7 give "3|7", and an empty
        // list gives "".
        return lastPreferencesList.joinToString("|") { it.cdAtendimentoPreferencia.toString() }
    }

    val preferencesString: String
        @JvmName("preferencesStringValue") get() = getPreferencesString()

    /**
     * Keeps only the earlier preferences whose code appears in listPreferences and returns the
     * list entries, not the passed-in objects. For example, with codes [3, 9] passed and
     * listPreferences holding codes 3 and 5, the result is [the list's 3]. The argument is cleared
     * and refilled with the same result, so the caller's list changes too. If getPreferences has
     * not succeeded yet, listPreferences is empty and everything is dropped.
     */
    fun filterExistingPreferences(lastPreferences: ArrayList<PreferenceModel>): ArrayList<PreferenceModel> {
        val filteredPreferences = arrayListOf<PreferenceModel>()
        for(preference in lastPreferences)
            for(existingPreference in listPreferences)
                if(existingPreference.cdAtendimentoPreferencia == preference.cdAtendimentoPreferencia)
                    filteredPreferences.add(existingPreference)
        lastPreferences.clear()
        lastPreferences.addAll(filteredPreferences)
        return filteredPreferences
    }
}
