/*
 * Loads the message list for the logged-in user from the backend. getMessages builds request
 * parameters from the login data in DataManager and the branch code in ConfigService, then wraps
 * them into an envelope with GenericModel.listaMensagem. It posts the envelope asynchronously
 * through Retrofit and delivers the result to the callback as a ReturnModel whose fifth argument
 * is the message list. A network failure and a missing body both produce the same generic error.
 */
package net.midemex.service

import android.app.Activity
import android.util.Log
import kotlin.collections.ArrayList
import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.model.MessageModel
import net.midemex.model.ReturnModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MessageService (private val dataManager: DataManager,
                      private val configService: ConfigService) {

    private val TAG = "TAG_MESSAGE_SERVICE"

    fun getMessages(activity: Activity, callback: (ReturnModel) -> Unit) {

        // This local helper keeps the failure path and the null-body path reporting an identical
        // message.
        fun callbackError () {
            callback (ReturnModel(false, "Failed to load messages"))
        }

        val loginData = dataManager.dataLogin_2

        // The values mix strings with the Int 2 for cdTipoPlataforma, and their serialization
        // depends on GenericModel.listaMensagem.
        val params = mapOf(
                "cdFilial" to configService.cdFilial,
                "uiApp" to "YOUR_UI_APP_ID",
                "cdPessoaAutorizado" to loginData.pessoaAutorizado,
                "cdPessoaEstabelecimento" to "",
                "cdTipoOrigem" to "6",
                "cdTipoPlataforma" to 2,
                "cdPessoaUsuario" to loginData.id,
                "cdPessoaCliente" to loginData.pessoaCliente,
                "dsUsuario" to loginData.email
        )

        val envelope = GenericModel().listaMensagem(params)

        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread.
        RetrofitGenerator.getBaseInterfaceApi().requestWsMensagem(envelope)
                .enqueue(object : Callback<GenericResponseEnvelope> {
                    override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                        Log.e("messages_get_messages", t.message.toString())
                        callbackError ()
                    }
                    override fun onResponse(
                            call: Call<GenericResponseEnvelope>,
                            response: Response<GenericResponseEnvelope>
                    ) {
                        // body() is null for non-2xx responses, and that case is treated as a
                        // failure.
                        val env = response.body()
                        if (env != null) {
                            // Starting from an empty list means an empty server result still
                            // counts as success, with zero messages rather than an error.
                            var list = ArrayList<MessageModel>()

                            if (env.body.listaMensagemResponse.listaMensagemResult.size > 0) {
                                list = env.body.listaMensagemResponse.listaMensagemResult
                            }
                            // On success the message text and the next two fields are empty, and
                            // the list is the fifth argument.
                            callback (ReturnModel(true, "", "", "", list))

                        } else {
                            callbackError ()
                        }
                    }
                })
    }
}
