/*
 * Fetches a survey, regroups its items into steps and submits the answers. getSurvey hands the raw
 * item list back through its callback. setSurveyArray splits such a list into groups, opening a
 * new one at each NOTIFICATION item, and stores them in arraySurvey. setSurvey reads the survey
 * code from arraySurvey[0][0], so it needs setSurveyArray to have stored a non-empty list first. A
 * successful submission stores the returned registration value in uiEnqueteRegistro.
 */
package net.midemex.service

import kotlin.collections.ArrayList
import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.model.ReturnModel
import net.midemex.model.SurveyModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SurveyService(private val dataManager: DataManager) {

    /**
     * Groups are kept in input order, and this state is shared between setSurveyArray and
     * setSurvey.
     */
    var arraySurvey: ArrayList<ArrayList<SurveyModel>> = ArrayList()
    /**
     * This stays empty until a setSurvey call succeeds.
     */
    var uiEnqueteRegistro = ""

    fun getSurvey(id: String, callback: (ReturnModel) -> Unit) {

        val map = mapOf(
            "cdEnquete" to id
        )

        val envelope = GenericModel().getEnquete(map)
        val call = RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope)
        call.enqueue(object : Callback<GenericResponseEnvelope> {

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                val returnModel = ReturnModel(false, "Erro ao listar enquete")
                callback (returnModel)
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                loginResponse: Response<GenericResponseEnvelope>
            ) {
                val response = loginResponse.body()
                if (response != null) {
                    // An empty result falls through to the same error as a missing body.
                    val result = response.body.getEnqueteResponse.getEnqueteResult
                    if (result.size > 0) {
                        val returnModel = ReturnModel(true, "", "", "", result)
                        callback (returnModel)
                        return
                    }
                }
                val returnModel = ReturnModel(false, "Erro ao listar enquete")
                callback (returnModel)
            }
        })
    }

    /**
     * Every element is cast to SurveyModel, so any other type throws ClassCastException. For
     * example, action types [1,2,3,1,7] become [[1,2,3],[1,7]], and [2,1,6] becomes [[2],[1,6]].
     */
    fun setSurveyArray(array: ArrayList<Any>) {

        // Any previous grouping is discarded on each call.
        this.arraySurvey = ArrayList()
        lateinit var currentGroup:ArrayList<SurveyModel>
        // i is the index of the current group, and -1 makes the first item open a group even when
        // it is not a NOTIFICATION.
        var i = -1
        for (model in array) {
            model as SurveyModel
            // each NOTIFICATION item starts a new group
            if (i == -1 || model.CdTipoEnqueteAcao == SurveyType.NOTIFICATION.id) {
                i++
                currentGroup = ArrayList()
            }
            currentGroup.add(model)

            // A group is appended when it receives its first item. Later items mutate the same
            // list, so assigning slot i keeps it in place.
            if (this.arraySurvey.size == i)
                this.arraySurvey.add(currentGroup)
            else
                this.arraySurvey[i] = currentGroup
        }
    }

    fun setSurvey(array: ArrayList<SurveyModel>, callback: (ReturnModel) -> Unit) {

        val loginData = dataManager.dataLogin_2
        var resposta = ""

        for (item in array)
            // Each answer becomes an <item> fragment with escaped values, so a reply such as "a<b"
            // is sent as "a&lt;b" and keeps the XML well-formed.
            resposta += "<item><cdEnqueteItem>" + escapeXml(item.CdEnqueteItem) + "</cdEnqueteItem><dsResposta>" + escapeXml(item.response) + "</dsResposta></item>"

        // cdFilial is fixed to "129" here rather than read from ConfigService as in
        // MessageService.
        val params = mutableMapOf<String, Any>(
            "cdPessoaCliente" to loginData.pessoaCliente,
            "cdTipoOrigem" to "6",
            "cdFilial" to "129",
            "cdEnquete" to arraySurvey[0][0].CdEnquete,
            "items" to resposta
        )

        val envelope = GenericModel().setEnqueteRegistro(params)
        val call = RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope)
        // msg is captured by the callback and is replaced by the server's message when the status
        // is not "1".
        var msg = "Erro ao salvar enquete"

        call.enqueue(object : Callback<GenericResponseEnvelope> {

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                val returnModel = ReturnModel(false, msg)
                callback (returnModel)
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                loginResponse: Response<GenericResponseEnvelope>
            ) {
                val response = loginResponse.body()
                if (response != null) {
                    val result = response.body.setEnqueteRegistroResponse.setEnqueteRegistroResult
                    // A status of "1" is the only success case, and its aux value is kept as the
                    // registration id.
                    if (result.status == "1") {
                        uiEnqueteRegistro = result.aux
                        val returnModel = ReturnModel(true, result.msg)
                        callback (returnModel)
                        return
                    } else {
                        msg = result.msg
                    }
                }
                // This is reached for a null body or a non-"1" status, carrying whichever message
                // applies.
                val returnModel = ReturnModel(false, msg)
                callback (returnModel)
            }
        })
    }

    /**
     * This escapes the five predefined XML entities. A null value becomes the text "null" through
     * Kotlin's Any?.toString().
     */
    private fun escapeXml(value: Any?): String {
        val text = value.toString()
        val sb = StringBuilder(text.length)
        for (c in text) {
            when (c) {
                '&' -> sb.append("&amp;")
                '<' -> sb.append("&lt;")
                '>' -> sb.append("&gt;")
                '"' -> sb.append("&quot;")
                '\'' -> sb.append("&apos;")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }
}
