/*
 * Asks a web service to send an account validation token to an email, and later checks a token
 * against it. Both methods build a parameter map and wrap it in a request through GenericModel.
 * They then enqueue it on the shared Retrofit API and report the outcome asynchronously through
 * the callback as a ReturnModel holding a success flag and a message. A network failure or an
 * empty body yields the localized operation_failed text; otherwise the service's own msg is passed
 * back. The two methods read the returned status differently.
 */
package net.midemex.service

import android.app.Activity
import android.util.Log
import net.midemex.R
import net.midemex.enums.AccountValidationType
import net.midemex.model.GenericModel
import net.midemex.model.ReturnModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AccountValidationService {

    fun sendValidationToken(activity: Activity, email: String, accountValidationType: AccountValidationType, callback: (ReturnModel) -> Unit) {

        val data = mapOf(
            "dsEmail" to email,
            "cdFilial" to "129",
            "cdTipoValidacao" to accountValidationType.type
        )

        // This fallback text is read before the request is enqueued and is used when the call
        // fails or returns no body.
        var message: String = activity.resources.getString(R.string.operation_failed)

        val request = GenericModel().gerarTokenValidacaoConta(data)

        val call = RetrofitGenerator.getBaseInterfaceApi().requestWS(request)
        call.enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, error: Throwable) {

                Log.e("tokenValidacaoConta", error.message.toString())

                callback(ReturnModel(false, message))
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, loginResponse: Response<GenericResponseEnvelope>) {
                val body = loginResponse.body()

                if (body != null) {
                    val response =
                        body.body.generateAccountValidationTokenResponse.generateAccountValidationTokenResult

                    // Only status "0" counts as failure here, so any other value, including an
                    // unexpected one, is reported as success.
                    if (response.status == "0") {
                        callback(ReturnModel(false, response.msg))

                    } else {
                        callback(ReturnModel(true, response.msg))
                    }
                } else {
                    callback(ReturnModel(false, message))
                }
            }
        })
    }

    fun validateAccountToken(
        activity: Activity,
        email: String,
        token: String,
        accountValidationType: AccountValidationType,
        callback: (ReturnModel) -> Unit
    ) {

        val data = mapOf(
            "dsEmail" to email,
            "dsTokenValidacao" to token,
            "cdTipoValidacao" to accountValidationType.type
        )

        // This holds the same fallback text as in sendValidationToken, for a failed call or an
        // empty body.
        var message: String = activity.resources.getString(R.string.operation_failed)

        val request = GenericModel().validateAccountToken(data)

        val call = RetrofitGenerator.getBaseInterfaceApi().requestWS(request)
        call.enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, error: Throwable) {

                Log.e("TAG_CARD", error.message.toString())
                callback(ReturnModel(false, message))
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, loginResponse: Response<GenericResponseEnvelope>) {
                val body = loginResponse.body()

                if (body != null) {
                    val response =
                        body.body.validateAccountTokenResponse.validateAccountTokenResult
                    // This check is stricter than in sendValidationToken: only status "1" is
                    // success, and "0" or any other value is reported as failure with the
                    // service's msg.
                    if (response.status == "1") {
                        callback(ReturnModel(true, response.msg))
                    } else {
                        callback(ReturnModel(false, response.msg!!))
                    }
                } else {
                    callback(ReturnModel(false, message))
                }
            }

        })
    }
}
