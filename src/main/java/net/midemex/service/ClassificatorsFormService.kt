/*
 * Requests a client's authorization form fields or authorization parameters from the web service
 * through Retrofit and reports each outcome asynchronously as a ReturnModel passed to the caller's
 * callback. Both requests build the same parameter map from the stored login data, the two person
 * codes and fixed origin and branch codes. getForms also records the fetched fields in formAut and
 * raises fieldsLoaded. arrayFormAut must already hold its nested lists before
 * setArrayFormFieldValue writes into it.
 */
package net.midemex.service

import android.app.Activity
import android.util.Log

import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.model.FormAuthorization
import net.midemex.model.GenericModel
import net.midemex.model.LoginModel
import net.midemex.model.ReturnModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClassificatorsFormService (private val dataManager: DataManager, private val contractNumber: String) {

    val TAG = "ClassificatorFormS"
    /**
     * Holds the field list from the latest getForms response that had a body; each such response
     * replaces it whole.
     */
    var formAut: ArrayList<FormAuthorization> = arrayListOf<FormAuthorization>()
    var arrayFormAut: ArrayList<ArrayList<FormAuthorization>> = arrayListOf()
    /**
     * Set once any form response with a body arrives, even when it carries no fields; nothing here
     * resets it.
     */
    var fieldsLoaded = false

    init {
        formAut = arrayListOf()
        arrayFormAut = arrayListOf()
    }

    /**
     * Sends the form request without blocking; the callback gets the fields in the fifth
     * ReturnModel argument on success, or false with the error_forms text on network failure or a
     * missing body.
     */
    fun getForms(cdPessoaCliente: Int, cdPessoaAutorizado: Int, activity: Activity, callback: (ReturnModel) -> Unit) {
        val dataLogin = dataManager.getDataLogin_2()

        val params = mutableMapOf<String, Any>(
            "cdPessoaUsuario" to dataLogin.id,
            "cdPessoaCliente" to cdPessoaCliente,
            "cdPessoaAutorizado" to cdPessoaAutorizado,
            "cdPerfil" to dataLogin.perfil,
            "cdTipoOrigem" to "6",
            "cdFilial" to "129"
        )

        // A contract number of "" or "0" is treated as absent, so nrContrato is only sent for a
        // real contract.
        if (contractNumber != "" && contractNumber != "0") {
            params["nrContrato"] = contractNumber
        }

        val request = GenericModel().getDetCorridaAutorizacao(params)

        val call = RetrofitGenerator.getBaseInterfaceApi().requestWS(request)

        call.enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("sendLogin", t.message.toString())
                callback(ReturnModel(
                    false,
                    activity.resources.getString(R.string.error_forms)
                ))
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, responseData: Response<GenericResponseEnvelope>) {
                // Retrofit gives a null body for non-success HTTP replies, which falls through to
                // the error callback below.
                val envelope = responseData.body();
                if (envelope != null) {
                    var iCont = 0

                    var formAutTmp = arrayListOf<FormAuthorization>()

                    // An empty result skips the linking loop and still counts as a successful,
                    // empty load.
                    if (envelope.body.getFormAutorizationsResponse.getFormAutorizationsResult.size > 0) {
                        formAutTmp = envelope.body.getFormAutorizationsResponse.getFormAutorizationsResult
                        // Mark each parent field (1-based cdTipoCampoPai) with the index of its child field
                        formAutTmp.forEach {
                            // Each field carries the person codes it was fetched for.
                            it.cdPessoaCliente = cdPessoaCliente
                            it.cdPessoaAutorizado = cdPessoaAutorizado
                            // cdTipoCampoPai counts from 1 and 0 means no parent; for example, the
                            // field at position 2 with cdTipoCampoPai 1 sets campoFilho = 2 on the
                            // field at position 0. A parent number above the list size throws
                            // IndexOutOfBoundsException.
                            if (it.cdTipoCampoPai != 0) {
                                formAutTmp[it.cdTipoCampoPai - 1].campoFilho = iCont
                            }
                            iCont++
                        }
                    }

                    fieldsLoaded = true
                    // formAut and the list handed to the callback are the same instance, so edits
                    // through either are seen by both.
                    formAut = formAutTmp

                    callback(ReturnModel(true, "", "", "", formAutTmp))
                    return
                }

                callback(ReturnModel(
                    false,
                    activity.resources.getString(R.string.error_forms)
                ))
            }
        })
    }

    /**
     * Fetches the authorization parameters with the same identifiers as getForms but never sends a
     * contract number.
     */
    fun getParameters(cdPessoaCliente: Int, cdPessoaAutorizado: Int, activity: Activity, callback: (ReturnModel) -> Unit) {
        val dataLogin: LoginModel = dataManager.getDataLogin_2()

        val params = mutableMapOf<String, Any>(
            "cdPessoaUsuario" to dataLogin.id,
            "cdPessoaCliente" to cdPessoaCliente,
            "cdPessoaAutorizado" to cdPessoaAutorizado,
            "cdPerfil" to dataLogin.perfil,
            "cdTipoOrigem" to "6",
            "cdFilial" to "129"
        )

        val request = GenericModel().getAutorizacaoParametro(params)
        val call = RetrofitGenerator.getBaseInterfaceApi().requestWS(request)

        call.enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e(TAG, t.message.toString())
                callback(ReturnModel(
                    false,
                    activity.resources.getString(R.string.error_authorization_parameters)
                ))
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, responseData: Response<GenericResponseEnvelope>) {
                val envelope = responseData.body();
                if (envelope != null) {
                    val authorizationParamenterResult = envelope.body.getAuthotizationParameterResponse.authorizationParameterResult
                    // Only a status of exactly "0" is a refusal; any other status counts as
                    // success and passes msg and stCorridaPesquisaAutorizado to the caller.
                    if (authorizationParamenterResult.status == "0") {
                        callback(ReturnModel(
                            false,
                            activity.resources.getString(R.string.error_authorization_parameters)
                        ))
                    } else {
                        callback(ReturnModel(
                            true,
                            authorizationParamenterResult.msg,
                            authorizationParamenterResult.stCorridaPesquisaAutorizado
                        ))
                    }

                    return
                }

                callback(ReturnModel(
                    false,
                    activity.resources.getString(R.string.error_forms)
                ))
            }
        })
    }

    /**
     * index picks the inner list and formPosition the field in it; either out of range throws
     * IndexOutOfBoundsException.
     */
    fun setArrayFormFieldValue(index: Int, formPosition: Int, value: String) {
        arrayFormAut[index][formPosition].dsPessoaCampoLista = value
    }
}
