/*
 * Wraps the user's credit-card web-service calls and a plain HTTP fetch of the app token.
 * getTokenAPP fetches the token with a blocking read and stores it back through DataManager. Each
 * card method then reads the user id and that token, adds ids from ConfigService, wraps the map in
 * a GenericModel envelope and sends it to the same requestWsCartaoCredito endpoint. Results arrive
 * asynchronously as a ReturnModel passed to the caller's callback, with a localized error text as
 * the fallback. Only listCards keeps state between calls, through listCardTries.
 */
package net.midemex.service

import android.app.Activity
import android.util.Log
import java.net.MalformedURLException
import java.net.URL
import java.util.Timer
import kotlin.concurrent.schedule
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.model.ReturnModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Class to deal with authorization needs
 *
 */
class AuthorizationService(private val dataManager: DataManager, private val configService: ConfigService) {

    /**
     * Retry budget for listCards, shared by all calls on this instance. Each scheduled retry takes
     * one, and this class only ever decrements it. Once it reaches zero, later error responses are
     * returned without another retry.
     */
    var listCardTries = 3

    /**
     * Get a new app token to continue app operations
     *
     */
    @Throws(MalformedURLException::class)
    fun getTokenAPP() {
        // The token comes from a blocking GET on the calling thread. The whole response body is
        // taken as the token.
        val dataLogin = dataManager.dataLogin
        // Only pessoaCliente varies in the query. A MalformedURLException here propagates to the
        // caller, as declared.
        val url = URL("https://portal.example/admin/handler/interacao/Suporte.ashx?action=getAPPTokenAcesso&cdTipoOrigem=6&cdFilial=129&cdPessoa=" + dataLogin.pessoaCliente)
        // The bytes are decoded with the platform default charset, without trimming.
        dataLogin.appToken = String(url.readBytes())
        // Assigning the object back lets DataManager keep the new token. Card requests read
        // appToken from here, so requests sent before this runs carry whatever token was stored
        // earlier.
        dataManager.dataLogin = dataLogin
    }

    /**
     * Recover the user card information on the API
     *
     * @param activity - Activity running
     * @param callback - Callback with the data or error
     */
    fun listCards(activity: Activity, callback: (returnModel: ReturnModel) -> Unit) {
        // Read once per call. A retry calls listCards again, so it picks up a token refreshed in
        // the meantime.
        val dataLogin = dataManager.dataLogin
        // Resolved before enqueueing. It is reported for transport failures, null bodies and empty
        // lists.
        val errorMsg = activity.resources.getString(R.string.error_cards)

        val cardDataMap = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdTipoOrigem" to 6,
            "cdFilial" to configService.getCdFilial(),
            "cdApp" to configService.getCdApp(),
            "dsTokenAcesso" to dataLogin.appToken
        )

        //Envelope
        val cardDataEnvelope = GenericModel().listaCartaoCredito(cardDataMap)

        //Http Client
        val service =
            RetrofitGenerator.getBaseInterfaceApi()

        // Returns Unit because enqueue is asynchronous. The result comes only through callback, on
        // the thread Retrofit delivers callbacks on (the main thread by default on Android).
        return service.requestWsCartaoCredito(cardDataEnvelope)
            .enqueue(object : Callback<GenericResponseEnvelope> {
                override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                    // A null exception message is logged as the text "null".
                    Log.e("TAG_CARD", t.message.toString())
                    callback(ReturnModel(false, errorMsg))
                }

                override fun onResponse(
                    call: Call<GenericResponseEnvelope>,
                    loginResponse: Response<GenericResponseEnvelope>
                ) {
                    // body() is null for non-2xx responses, so those fall through to the generic
                    // error below.
                    val envelope = loginResponse.body()

                    if (envelope != null) {
                        val cardList = envelope.body.listCardResponse.listCardResult

                        // Example: a list whose first entry carries an error message is still
                        // reported as success. An empty list is reported as failure with errorMsg.
                        if (cardList.size > 0) {
                            val status = cardList[0]

                            // Ask the list again later while the first card reports an error other than status 27
                            if (status.dsMensagemErro != "" && status.cdStatus != 27 && listCardTries > 0) {
                                // The retry fires on a non-daemon timer thread 3000 ms later and
                                // passes the same callback, so the callback runs once now and
                                // again for each of at most three retries, until the first card
                                // has an empty message or status 27.
                                listCardTries--
                                Timer("callAgain", false).schedule(3000) {
                                    listCards(activity, callback)
                                }
                            }

                            // The first card's message is sent as the text, and the full list as
                            // the data.
                            callback(ReturnModel(true, status.dsMensagemErro, "", "", cardList))
                            return
                        }
                    }

                    // Reached for a null body or an empty list.
                    callback(ReturnModel(false, errorMsg))
                }
            })
    }

    /**
     * Save a system card
     *
     * @param activity - Activity class to see the messages
     * @param cardData - Data to be saved
     * @param callback - Callback with success or not
     */
    fun saveCard(activity: Activity, cardData: Map<String, Any>, callback: (returnModel: ReturnModel) -> Unit) {
        val dataLogin = dataManager.dataLogin
        // A var, because an unhandled server status replaces it with the server's message.
        var errorMsg = activity.resources.getString(R.string.error_saving_card)

        // Values are copied by key name. A key missing from cardData is sent as a null value.
        val cardDataMap = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdTipoOrigem" to 6,
            "cdFilial" to configService.getCdFilial(),
            "cdApp" to configService.getCdApp(),
            "nrCartao" to cardData["nrCartao"],
            "nrValidadeMes" to cardData["nrValidadeMes"],
            "nrValidadeAno" to cardData["nrValidadeAno"],
            "dsNomeTitulo" to cardData["dsNomeTitulo"],
            "nrCodigoSeguranca" to cardData["nrCodigoSeguranca"],
            "nrCPF" to cardData["nrCPF"],
            "dsTipoCartaoBandeira" to cardData["dsTipoCartaoBandeira"],
            "nrCep" to cardData["nrCep"],
            "dsTokenAcesso" to dataLogin.appToken,
            "dsHashCartao" to cardData["dsHashCartao"]
        )

        //Envelope
        val cardDataEnvelope = GenericModel().registra(cardDataMap)

        //Http Client
        val service =
            RetrofitGenerator.getBaseInterfaceApi()

        return service.requestWsCartaoCredito(cardDataEnvelope)
            .enqueue(object : Callback<GenericResponseEnvelope> {
                override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                    Log.e("TAG_CARD", t.message.toString())
                    callback(ReturnModel(false, errorMsg))
                }

                override fun onResponse(
                    call: Call<GenericResponseEnvelope>,
                    loginResponse: Response<GenericResponseEnvelope>
                ) {
                    val envelope = loginResponse.body()

                    if (envelope != null) {
                        val saveCardsResult = envelope.body.saveCardResponse.saveCardResult

                        // Statuses 0 and 2 fail with the server message here only while a
                        // non-empty token is stored. Example: status "2" with appToken null skips
                        // every branch and still ends as ReturnModel(false, msg) at the bottom.
                        if ((saveCardsResult.status == "0" || saveCardsResult.status == "2") && dataLogin.appToken != null && dataLogin.appToken != "") {
                            callback(ReturnModel(false, saveCardsResult.msg))
                            return
                        } else if (saveCardsResult.status == "27") {
                            // Status 27 is reported as success with empty text and "27" in the
                            // third field; the server message is dropped.
                            callback(ReturnModel(true, "", "27"))
                            return
                        } else if (saveCardsResult.status == "1") {
                            // Status 1 succeeds and carries the server message.
                            callback(ReturnModel(true, saveCardsResult.msg))
                            return
                        }

                        // Any other status, such as "3", fails with the server's message instead
                        // of the localized text.
                        errorMsg = saveCardsResult.msg
                    }

                    // The localized text survives only when the body is null.
                    callback(ReturnModel(false, errorMsg))
                }
            })
    }

    /**
     * Remove the selected card
     *
     * @param activity - Activity class to see the messages
     * @param idCard - ID of the card that will be removed
     * @param callback - Callback with success or not
     */
    fun removeCard(activity: Activity, idCard: String, callback: (returnModel: ReturnModel) -> Unit) {
        val dataLogin = dataManager.dataLogin
        // A var for the same reason as in saveCard: a non-success reply replaces it with the
        // server message.
        var errorMsg = activity.resources.getString(R.string.error_removing_card)

        val removeData = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdTipoOrigem" to 6,
            "cdFilial" to configService.getCdFilial(),
            "cdApp" to configService.getCdApp(),
            "dsTokenAcesso" to dataLogin.appToken,
            "cdPessoaCartaoCredito" to idCard
        )

        // Same endpoint as the other card calls. Only the envelope built by GenericModel differs.
        val removeEnvelope = GenericModel().apaga(removeData)

        //Http Client
        val service =
            RetrofitGenerator.getBaseInterfaceApi()

        // Unlike listCards and saveCard, the enqueue result is not returned. Either way the method
        // yields Unit.
        service.requestWsCartaoCredito(removeEnvelope).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("TAG_CARD", t.message.toString())
                callback(ReturnModel(false, errorMsg))
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                loginResponse: Response<GenericResponseEnvelope>
            ) {
                val envelope = loginResponse.body()

                if (envelope != null) {
                    val removeCardsResult = envelope.body.removeCardResponse.removeCardResult

                    // Only status "1" counts as removed. There is no token-dependent branch here.
                    if (removeCardsResult.status == "1") {
                        callback(ReturnModel(true, removeCardsResult.msg))
                        return
                    }

                    // Any other status fails with the server's message.
                    errorMsg = removeCardsResult.msg
                }

                callback(ReturnModel(false, errorMsg))
            }
        })
    }

    /**
     * Confirm the card with the value that was charged on it
     *
     * @param activity - Activity that will run
     * @param idCard - Id of the card saved
     * @param chargeValue - Value that was charged
     * @param callback - Callback with success or not
     */
    fun confirmCard(activity: Activity, idCard: Int, chargeValue: String, callback: (returnModel: ReturnModel) -> Unit) {
        val dataLogin = dataManager.dataLogin
        // Replaced by the server message whenever a body arrives and no branch returns.
        var errorMsg = activity.resources.getString(R.string.error_confirming_card)

        // idCard is sent as an Int under the same key that removeCard fills with a String.
        val confirmCardData = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdTipoOrigem" to 6,
            "cdFilial" to configService.getCdFilial(),
            "cdApp" to configService.getCdApp(),
            "dsTokenAcesso" to dataLogin.appToken,
            "cdPessoaCartaoCredito" to idCard,
            "vlConfirmacaoCartao" to chargeValue
        )

        // The charged amount is sent as the caller's string, unchanged.
        val confirmCardEnvelope = GenericModel().confirmaCartao(confirmCardData)

        //Http Client
        val service =
            RetrofitGenerator.getBaseInterfaceApi()

        service.requestWsCartaoCredito(confirmCardEnvelope).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("TAG_CARD", t.message.toString())
                callback(ReturnModel(false, errorMsg))
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                loginResponse: Response<GenericResponseEnvelope>
            ) {
                val envelope = loginResponse.body()

                if (envelope != null) {
                    val confirmCardsResult = envelope.body.confirmCardResponse.confirmCardResult

                    // Status 0 fails here only with a stored non-empty token. Without a token it
                    // reaches the bottom and fails with the same server message.
                    if (confirmCardsResult.status == "0" && dataLogin.appToken != null && dataLogin.appToken != "") {
                        callback(ReturnModel(false, confirmCardsResult.msg))
                        return
                    } else if (confirmCardsResult.status == "1") {
                        callback(ReturnModel(true, confirmCardsResult.msg))
                        return
                    }

                    // Unhandled statuses fail with the server's message.
                    errorMsg = confirmCardsResult.msg
                }

                // Reached with the localized text only for a null body.
                callback(ReturnModel(false, errorMsg))
            }
        })
    }

}
