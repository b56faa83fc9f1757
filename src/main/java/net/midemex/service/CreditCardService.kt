/*
 * Wraps the card web-service calls for listing, saving, removing and confirming a stored credit
 * card, and also fetches the app access token. getTokenAPP reads a token with a blocking URL read
 * and stores it in the login data held by DataManager. The four card methods each read that login
 * data and build a parameter map from the user id, the ConfigService branch and app codes, and the
 * stored token. They wrap the map in a GenericModel request and enqueue it through the shared
 * Retrofit API. Every outcome, transport failure included, reaches the caller only through its
 * callback as a ReturnModel whose first field marks success.
 */
package net.midemex.service

import android.app.Activity
import android.util.Log
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.model.ReturnModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.URL
import java.util.Timer
import java.util.TimerTask

/**
 * Classe serviço para chamadas de cartão
 */
class CreditCardService(
    private val dataManager: DataManager,
    private val configService: ConfigService
) {
    /**
     * Retries left for listCards. It is shared by every listCards call on this instance and drops
     * by one per scheduled retry. It starts at 3 and is not reset in this class, so at most three
     * retries happen in total.
     */
    var listCardTries = 3

    /**
     * Obtém token de acesso do app
     */
    fun getTokenAPP(){
        // The login object is read, given the new token and written back with setDataLogin. The
        // card methods read getDataLogin and send its appToken.
        var dataLogin = dataManager.getDataLogin()

        val url = "https://portal.example/admin/handler/interacao/Suporte.ashx?action=getAPPTokenAcesso&cdTipoOrigem=6&cdFilial=129&cdPessoa=${dataLogin.pessoaCliente}"

        // readBytes blocks until the whole response is read, so this must run off the Android main
        // thread, where network access throws. Any I/O error propagates to the caller as an
        // exception.
        val mURL = URL(url)
        // The entire body, decoded as UTF-8, becomes the token as is, with no trimming.
        val tokenData =  mURL.readBytes().toString(Charsets.UTF_8)
        dataLogin.appToken = tokenData
        dataManager.setDataLogin(dataLogin)
    }

    /**
     * Lista cartões
     */
    fun listCards(activity: Activity, callback: (ReturnModel) -> Unit){
        // Resolved before the request so the callbacks can use it later. It is the message for
        // every failure that carries no server text.
        var errorMsg = activity.resources.getString(R.string.error_cards)
        var dataLogin = dataManager.getDataLogin()

        // dsTokenAcesso is whatever getTokenAPP last stored, so getTokenAPP should have completed
        // before any card call.
        var params = mapOf("cdPessoaUsuario" to dataLogin.id,
            "cdTipoOrigem" to 6,
            "cdFilial" to configService.cdFilial,
            "cdApp" to configService.cdApp,
            "dsTokenAcesso" to dataLogin.appToken)

        var genericModel =  GenericModel().listaCartaoCredito(params)

        // enqueue runs the request asynchronously. The method returns at once, and the result
        // arrives only through callback.
        val call = RetrofitGenerator.getBaseInterfaceApi().requestWsCartaoCredito(genericModel)

        call.enqueue(object :
            Callback<GenericResponseEnvelope> {

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                response: Response<GenericResponseEnvelope>) {
                // With Retrofit, body() is null for a non-2xx response or a missing body. Both
                // cases are reported with errorMsg.
                val genericResponse = response.body()

                if (genericResponse != null){
                    var responseModel = genericResponse.body.listCardResponse
                    var cardList = responseModel.listCardResult

                    // Only the first card is checked for the year format and the error condition,
                    // but the whole list is passed back.
                    if(cardList.size > 0){
                        var firstCard = cardList[0]


                        // Formata ano de validade com dois dígitos
                        if(firstCard.nrValidadeAno != null){
                            // A four-character year keeps its last two characters, so the caller
                            // gets two digits. A two-character or null year is left untouched.
                            if(firstCard.nrValidadeAno.length == 4){
                                firstCard.nrValidadeAno = firstCard.nrValidadeAno.takeLast(2)
                            }
                        }

                        // Se tiver erro, tenta novamente
                        if(
                            firstCard.dsMensagemErro != "" &&
                            firstCard.dsMensagemErro != null &&
                            firstCard.cdStatus != 27 &&
                            listCardTries > 0
                        ){
                            // A retry is scheduled only when the first card has a non-empty error
                            // message, a status other than 27, and tries remain. A non-daemon
                            // Timer thread calls listCards again after 3000 ms. The current result
                            // is still delivered below, so the same callback can fire once now and
                            // once more for each retry.
                            listCardTries--
                            val timer = Timer("callAgain", false)

                            timer.schedule(object : TimerTask() {
                                override fun run(){
                                    listCards(activity, callback)
                                }
                            }, 3000)
                        }

                        // Any non-empty list counts as success. The first card's error message,
                        // which may be null or empty, goes in the second field and the full list
                        // in the last.
                        callback(ReturnModel(true, firstCard.dsMensagemErro ,"", "", cardList))
                    }
                    else{
                        // An empty list is treated as failure with the generic message.
                        callback(ReturnModel(false, errorMsg))
                    }
                }
                else{
                    callback(ReturnModel(false, errorMsg))
                }
            }

            // No method here retries on transport failure. t.message may be null, in which case
            // the text "null" is logged.
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("TAG_CARD", t.message.toString())
                val returnModel = ReturnModel(false, errorMsg)
                callback(returnModel)
            }
        })
    }

    /**
     * Salva cartão
     */
    fun saveCard(activity: Activity, cardData:Map<String, Any>, callback: (ReturnModel) -> Unit){
        // Same flow as listCards: the generic failure message is resolved first, then the login
        // data is read for the user id and token.
        var errorMsg = activity.resources.getString(R.string.error_saving_card)
        var dataLogin = dataManager.getDataLogin()

        // Card fields are copied from cardData by key. A missing key becomes a null value in the
        // map rather than an error here.
        var params = mapOf("cdPessoaUsuario" to dataLogin.id,
            "cdTipoOrigem" to 6,
            "cdFilial" to configService.cdFilial,
            "cdApp" to configService.cdApp,
            "nrCartao" to cardData["nrCartao"],
            "nrValidadeMes" to cardData["nrValidadeMes"],
            "nrValidadeAno" to cardData["nrValidadeAno"],
            "dsNomeTitulo" to cardData["dsNomeTitulo"],
            "nrCodigoSeguranca" to cardData["nrCodigoSeguranca"],
            "nrCPF" to cardData["nrCPF"],
            "dsTipoCartaoBandeira" to cardData["dsTipoCartaoBandeira"],
            "nrCep" to cardData["nrCep"],
            "dsTokenAcesso" to dataLogin.appToken,
            "dsHashCartao" to cardData["dsHashCartao"])

        var genericModel =  GenericModel().registra(params)

        val call = RetrofitGenerator.getBaseInterfaceApi().requestWsCartaoCredito(genericModel)

        call.enqueue(object :
            Callback<GenericResponseEnvelope> {

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                response: Response<GenericResponseEnvelope>) {
                val genericResponse = response.body()

                if (genericResponse != null){
                    var cardResponse = genericResponse.body.saveCardResponse
                    var cardResult = cardResponse.saveCardResult

                    // Status 0 or 2 is a failure only when a non-empty token is stored. With a
                    // null or empty token those statuses fall to the final else branch, which
                    // reports the same failure, so the outcome does not change.
                    if ((cardResult.status == "0" || cardResult.status == "2") && dataLogin.appToken != null && dataLogin.appToken != ""){
                        val returnModel = ReturnModel(false, cardResult.msg)
                        callback(returnModel)
                    }
                    else if(cardResult.status == "27"){
                        // Status 27 counts as success and is passed back in the third field so the
                        // caller can tell it apart. The server message is not passed on.
                        callback(ReturnModel(true, "", "27"))
                    }
                    else if(cardResult.status == "1"){
                        val extraData = cardResult.aux

                        val extraDataSize = extraData?.length

                        // aux is null-safe here. A null or empty aux sends only the message, and a
                        // non-empty aux is passed as the third field.
                        if(extraDataSize != null && extraDataSize != 0){   //se tiver uma informação extra, mostra
                            callback(ReturnModel(true, cardResult.msg, cardResult.aux))
                        }
                        else{   //sem informação extra
                            callback(ReturnModel(true, cardResult.msg))
                        }
                    }
                    else{//mensagem de erro
                        // Every other status, including 0 or 2 with no stored token, reports
                        // failure with the server message.
                        var msg = cardResult.msg
                        callback(ReturnModel(false, msg))
                    }
                }
                else{
                    callback(ReturnModel(false, errorMsg))
                }
            }

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("TAG_CARD", t.message.toString())
                val returnModel = ReturnModel(false, errorMsg)
                callback(returnModel)
            }
        })
    }

    /**
     * Remove cartão
     */
    fun removeCard(activity: Activity, idCard: String, callback: (ReturnModel) -> Unit){
        var errorMsg = activity.resources.getString(R.string.error_removing_card)
        var dataLogin = dataManager.getDataLogin()

        // idCard is sent as cdPessoaCartaoCredito, identifying which stored card to delete.
        var params = mapOf("cdPessoaUsuario" to dataLogin.id,
            "cdTipoOrigem" to 6,
            "cdFilial" to configService.cdFilial,
            "cdApp" to configService.cdApp,
            "dsTokenAcesso" to dataLogin.appToken,
            "cdPessoaCartaoCredito" to idCard)

        var genericModel =  GenericModel().apaga(params)
        val call = RetrofitGenerator.getBaseInterfaceApi().requestWsCartaoCredito(genericModel)

        call.enqueue(object :
            Callback<GenericResponseEnvelope> {

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                response: Response<GenericResponseEnvelope>) {
                val genericResponse = response.body()

                if (genericResponse != null){
                    var removeCardResponse = genericResponse.body.removeCardResponse
                    var removeCardResult = removeCardResponse.removeCardResult

                    // Only status 1 counts as success. The server message is returned in either
                    // case.
                    if(removeCardResult.status == "1") {
                        callback(ReturnModel(true, removeCardResult.msg))
                    }
                    else{//mensagem de erro
                        callback(ReturnModel(false, removeCardResult.msg))
                    }
                }
                else{
                    callback(ReturnModel(false, errorMsg))
                }
            }

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("TAG_CARD", t.message.toString())
                val returnModel = ReturnModel(false, errorMsg)
                callback(returnModel)
            }
        })
    }

    /**
     * Confirma cartão
     */
    fun confirmCard(activity: Activity, idCard: Int, chargeValue: String, callback: (ReturnModel) -> Unit){
        var errorMsg = activity.resources.getString(R.string.error_confirming_card)
        var dataLogin = dataManager.getDataLogin()

        // chargeValue is sent unchanged as vlConfirmacaoCartao. No format or range check happens
        // here.
        var params = mapOf(
                "cdPessoaUsuario" to dataLogin.id,
                "cdTipoOrigem" to 6,
                "cdFilial" to configService.cdFilial,
                "cdApp" to configService.cdApp,
                "dsTokenAcesso" to dataLogin.appToken,
                "cdPessoaCartaoCredito" to idCard,
                "vlConfirmacaoCartao" to chargeValue
        )

        var genericModel =  GenericModel().confirmaCartao(params)
        val call = RetrofitGenerator.getBaseInterfaceApi().requestWsCartaoCredito(genericModel)

        call.enqueue(object :
            Callback<GenericResponseEnvelope> {

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                response: Response<GenericResponseEnvelope>) {
                val genericResponse = response.body()

                if (genericResponse != null){
                    var confirmCardResponse = genericResponse.body.confirmCardResponse
                    var cofirmCardResult = confirmCardResponse.confirmCardResult

                    // Status 0 with a non-empty token and any status other than 1 both end as
                    // failure with the server message. Only status 1 succeeds.
                    if (cofirmCardResult.status == "0" && dataLogin.appToken != null && dataLogin.appToken != ""){
                        val returnModel = ReturnModel(false, cofirmCardResult.msg)
                        callback(returnModel)
                    }
                    else if(cofirmCardResult.status == "1") {
                        callback(ReturnModel(true, cofirmCardResult.msg))
                    }
                    else{//mensagem de erro
                        callback(ReturnModel(false, cofirmCardResult.msg))
                    }
                }
                else{
                    callback(ReturnModel(false, errorMsg))
                }
            }

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("TAG_CARD", t.message.toString())
                val returnModel = ReturnModel(false, errorMsg)
                callback(returnModel)
            }
        })
    }
}
