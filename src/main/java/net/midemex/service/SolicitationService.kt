/*
 * Keeps the state of the ride being tracked and exchanges ride data with the web service.
 * getRideStatus, requestRide, loadChatMessages and validContractNumber build a parameter map, wrap
 * it with GenericModel and enqueue it through RetrofitGenerator. Most of them hand a ReturnModel
 * to a callback, while loadChatMessages stores its result in arrayChat. receivedPushMessage routes
 * push notifications by status to private handlers that show dialogs, ask MainActivity's presenter
 * to refresh the ride, or broadcast chat messages. currentIdRide is shared between these paths:
 * getRideStatus and status "5" set it, and handlers refresh only when a push id matches it.
 */
package net.midemex.service

import android.content.Intent
import android.util.Log
import android.widget.Toast
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.enums.VehicleType
import net.midemex.model.ChatModel
import net.midemex.model.FormAuthorization
import net.midemex.model.GenericModel
import net.midemex.model.InProgressModel
import net.midemex.model.PushMapper
import net.midemex.model.ReturnModel
import net.midemex.model.SolicitationModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.ui.chat.ChatActivity
import net.midemex.ui.main.MainActivity
import net.midemex.util.Constants
import net.midemex.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * dataManager supplies login data and clears pending-payment data. configService supplies the
 * profile link sent with status requests.
 */
class SolicitationService(private val dataManager: DataManager, private val configService: ConfigService) {

    private val TAG = "TAG_SOLICITATION_SERVIC"
    var rideInfo = InProgressModel()
        @JvmName("rideInfoValue") get
    /**
     * Holds "0" after reset. Handlers compare it with push ids to decide whether the screen's ride
     * should be refreshed.
     */
    var currentIdRide = "0"
        @JvmName("currentIdRideValue") get
    var lastStatus = 0
    var rideCancelled = 0
    var estimatedTime = ""
        @JvmName("storeEstimatedTime") set
    /**
     * loadChatMessages and reset replace this list wholesale rather than mutating it.
     */
    var arrayChat = arrayListOf<ChatModel>()
    var chatOpen = false
    var ratingOpen = false
    var autorizationCount = 0
    /**
     * setAutorizations appends one map per form group here. Only reset clears it.
     */
    var arrayFormAut = arrayListOf<Map<String, Any?>>()
        @JvmName("arrayFormAutValue") get
    /**
     * Keyed by a request tag. Only getRideStatus stores into it, keeping the latest call so a
     * newer one can cancel it.
     */
    private var requests = HashMap<String, Call<GenericResponseEnvelope>>()

    // Getter and setter forms that callers use alongside the properties.
    fun getRideInfo(): InProgressModel = rideInfo
    fun getCurrentIdRide(): String = currentIdRide
    fun getArrayFormAut(): ArrayList<Map<String, Any?>> = arrayFormAut
    fun setEstimatedTime(value: String) { estimatedTime = value }

    /**
     * GET_STATUS_RIDE is the key getRideStatus stores under, and callers can pass it to
     * cancelRequest.
     */
    companion object Requests {
        val GET_STATUS_RIDE = "getStatusRide"
    }

    /**
     * rideInfo and the requests map are not touched here, so in-flight calls and ride info survive
     * a reset.
     */
    fun reset() {
        currentIdRide = "0"
        estimatedTime = ""
        lastStatus = 0
        rideCancelled = 0
        arrayChat = arrayListOf()
        chatOpen = false
        ratingOpen = false
        autorizationCount = 0
        arrayFormAut = arrayListOf()
    }

    fun getRideStatus(idRide: String, callback: (ReturnModel) -> Unit) {
        val tag = GET_STATUS_RIDE
        // Cancels any status request still in flight, so only the newest request's result reaches
        // a callback.
        requests[tag]?.cancel()

        // Assigned before the response arrives, so push handlers already match against this ride
        // while it loads.
        currentIdRide = idRide
        val data = dataManager.getDataLogin()
        val urlProfile = configService.getConfigWithName("link_perfil") ?: "https://app.company.example"
        val map = mapOf(
                "cdPessoaUsuario" to data.id,
                "cdPessoaCliente" to data.pessoaCliente,
                "cdPessoaAutorizado" to data.pessoaAutorizado,
                "cdTipoOrigem" to "6",
                "cdFilial" to "129",
                "dsDNS" to urlProfile.replace("https://", "").replace("http://", ""),
                "cdCorrida" to idRide,
                "uiAPP" to "YOUR_APP_ID"
        )

        val inProgressInfo = GenericModel().getCorridaEmAndamento(map)
        requests[tag] = RetrofitGenerator.getBaseInterfaceApi().requestWS(inProgressInfo)
        requests[tag]?.enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>?, t: Throwable) {
                if (call!!.isCanceled) return
                Log.e("sendLogin", t.message.toString())
                callback(ReturnModel(false, "Falha ao carregar os dados da corrida"))
            }
            override fun onResponse(call: Call<GenericResponseEnvelope>?, response: Response<GenericResponseEnvelope>?) {
                // body() is null for non-successful responses, which falls through to the failure
                // ReturnModel.
                val envelope = response!!.body()
                if (envelope != null) {
                    // The single in-progress result is wrapped in a list because ReturnModel
                    // carries results as a list.
                    val result = arrayListOf(envelope.body.inProgressResponse.inProgressResult)
                    callback(ReturnModel(true, "", "", idRide, result))
                } else {
                    callback(ReturnModel(false,"Não foi possível carregar dados da corrida"))
                }
            }
        })
    }

    /**
     * Statuses not listed below are ignored.
     */
    fun receivedPushMessage(push: PushMapper, activity: MainActivity) {
        when (push.status) {
            "64" -> {
                // Pending-payment data is cleared and the loading dialog dismissed before the
                // cancellation dialog appears.
                dataManager.clearPedingPaymentData()
                activity.dialogLoadingPayment.dismiss()
                val message = activity.resources.getString(R.string.ride_canceled_lack_attendance)
                rideCancel(activity, message)
            }
            "28" -> {
                // Refreshes only while the activity is on step "3". Unlike other handlers, this
                // one does not compare the id with currentIdRide.
                if (activity.currentStep != "3") return
                activity.mMainPresenter.getStatusRide(activity, push.id)
            }
            "0" -> {
                // rideCancelled is an Int compared as text. After reset it is "0", so only a push
                // with id "0" is skipped.
                if (rideCancelled.toString() == push.id) return
                dataManager.clearPedingPaymentData()
                activity.dialogLoadingPayment.dismiss()
                val message = activity.resources.getString(R.string.canceled_ride_text)
                rideCancel(activity, message)
            }
            "19" -> driverAccepted(activity, push.id)
            "32" -> alertAutorization(activity, push, "authorization", "confirm")
            "35" -> alertAutorization(activity, push, "ateste", "confirm")
            "38" -> alertAutorization(activity, push, "finalized", "confirm")
            "33", "34", "36", "37" -> alertAutorization(activity, push, "", "alert")
            "3" -> driverOnLocation(activity, push.id)
            "4" -> passengerBoarded(activity, push.id)
            "5" -> {
                // When c0 is "1", the push id is stored first so the rating sheet refers to this
                // ride. Otherwise the ride is finished directly.
                if (push.c0 == "1") {
                    currentIdRide = push.id
                    activity.openRatingBottomSheet(false)
                } else {
                    rideFinished(activity)
                }
            }
            "2" -> {
                if (activity.currentStep != "3") return
                activity.mMainPresenter.getStatusRide(activity, push.id)
            }
            "17" -> {
                val userName = push.c0
                val message = push.c1
                val time = push.dt
                // A chat push is used only when sender, text and time are all non-empty. The
                // model's status mirrors the push status 17.
                if (userName != "" && message != "" && time != "") {
                    val chatModel = ChatModel()
                    chatModel.cdStatus = 17
                    chatModel.dsMsg = message
                    chatModel.dsUsuario = userName
                    chatModel.hrMsg = Utils.formatDate(time)
                    updateChat(activity, chatModel)
                }
            }
            "8" -> {
                Log.d("PagamentoPendente", "Pago")
                activity.checkPendingPayment()
            }
            "1", "54" -> activity.onRideReprogram(push.id)
        }
    }

    /**
     * On dismissal, the screen returns to step "1" only if it is still on step "3". Otherwise the
     * dialog just closes.
     */
    private fun rideCancel(activity: MainActivity, message: String) {
        val title = activity.resources.getString(R.string.canceled_ride)
        Utils.showBasicDialog(activity, title, message) {
            if (activity.currentStep != "3") return@showBasicDialog
            activity.setupStep("1")
        }
    }

    private fun driverOnLocation(activity: MainActivity, idRide: String) {
        val title = activity.resources.getString(R.string.attention)
        var message = ""
        // Every vehicle type currently resolves to the same string resource.
        message = when (activity.vehicleType) {
            VehicleType.PRIVATE_AUTOMOBILE.type, VehicleType.MOTORCYCLE.type -> activity.resources.getString(R.string.driver_arrived)
            VehicleType.TOW_TRUCK.type -> activity.resources.getString(R.string.driver_arrived)
            else -> activity.resources.getString(R.string.driver_arrived)
        }

        // Away from step "3", the user is offered to follow this ride. Declining does nothing.
        if (activity.currentStep != "3") {
            val newMessage = message + ". " + activity.resources.getString(R.string.follow_ride)
            Utils.showConfirmDialog(activity, title, newMessage, {
                activity.followRide(idRide)
            },{ null })
        } else {
            // On step "3", the ride is refreshed only if it is the one being tracked, and the
            // dialog is shown in either case.
            if (currentIdRide == idRide) activity.mMainPresenter.getStatusRide(activity, idRide)
            message += "."
            Utils.showBasicDialog(activity, title, message, {})
        }
    }

    private fun passengerBoarded(activity: MainActivity, idRide: String) {
        if (activity.currentStep != "3") return
        if (currentIdRide == idRide) {
            activity.mMainPresenter.getStatusRide(activity, idRide)
        }
    }

    /**
     * Mirrors driverOnLocation without a dialog on step "3". Elsewhere it offers to follow the
     * accepted ride.
     */
    private fun driverAccepted(activity: MainActivity, idRide: String) {
        val title = activity.resources.getString(R.string.ride_accepted)
        val message = activity.resources.getString(R.string.ride_accepted_text)
        if (activity.currentStep == "3") {
            if (currentIdRide == idRide) activity.mMainPresenter.getStatusRide(activity, idRide)
        } else {
            val newMessage = message + ". " + activity.resources.getString(R.string.follow_ride)
            Utils.showConfirmDialog(activity, title, newMessage, {
                activity.followRide(idRide)
            },{null})
        }
    }

    /**
     * Unlike getRideStatus, the call is not tracked in requests, so overlapping requests each
     * reach their callback.
     */
    fun requestRide(solicitation: SolicitationModel, callback: (ReturnModel) -> Unit) {
        val requestRide = GenericModel().registrarCorrida(solicitation.solicitationData)

        RetrofitGenerator.getBaseInterfaceApi().requestWS(requestRide).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>?, t: Throwable) {
                Log.e("sendLogin", t.message.toString())
                callback(ReturnModel(false,"Erro ao solicitar corrida"))
            }
            override fun onResponse(call: Call<GenericResponseEnvelope>?, response: Response<GenericResponseEnvelope>?) {
                val envelope = response!!.body()
                if (envelope != null) {
                    val result = arrayListOf(envelope.body.requestRideResponse.requestRideResult)
                    callback(ReturnModel(true, "", "", "", result))
                } else {
                    callback(ReturnModel(false, "Erro ao solicitar corrida"))
                }
            }
        })
    }

    /**
     * There is no callback, so callers see messages only in arrayChat once the response has
     * arrived.
     */
    fun loadChatMessages(idRide: String) {
        val dataLogin = dataManager.getDataLogin()
        val map = mapOf(
                "cdPessoaUsuario" to dataLogin.id,
                "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
                "cdCorrida" to idRide
        )
        val chatMsgWS = GenericModel().loadMsgChat(map)
        RetrofitGenerator.getBaseInterfaceApi().requestWS(chatMsgWS).enqueue(object : Callback<GenericResponseEnvelope> {
            // On failure, the existing arrayChat is left unchanged.
            override fun onFailure(call: Call<GenericResponseEnvelope>?, t: Throwable) {
                Log.e("sendLogin", t.message.toString())
            }
            override fun onResponse(call: Call<GenericResponseEnvelope>?, response: Response<GenericResponseEnvelope>?) {
                val envelope = response!!.body()
                // A response without a body empties the chat list.
                arrayChat = if (envelope != null) envelope.body.msgChatResponse.chatMsgResult else arrayListOf()
            }
        })
    }

    private fun updateChat(activity: MainActivity, message: ChatModel) {
        // On step "3", the message is broadcast instead of shown in a dialog.
        if (activity.currentStep == "3") {
            val intent = Intent()
            intent.putExtra("message", message)
            // The context comes from MainActivity's static instance, not the activity parameter.
            var context = MainActivity.getInstance().baseContext
            intent.action = Constants.NEW_CHAT_MESSAGE_RECEIVER
            // When the chat screen is open, the broadcast goes through ChatActivity's context with
            // the chat action instead of the new-message action.
            if (chatOpen) {
                intent.action = Constants.CHAT_MESSAGE_RECEIVER
                context = ChatActivity.getInstance().baseContext
            }
            // setPackage limits delivery to receivers in this app's package.
            intent.setPackage(context.packageName)
            context.sendBroadcast(intent)
        } else {
            receivedChatMessage(activity, message)
        }
    }

    private fun receivedChatMessage(activity: MainActivity, message: ChatModel) {
        val contentChat = activity.resources.getString(R.string.from) + ": " + message.dsUsuario + " \n" + message.dsMsg
        val titleChat = activity.resources.getString(R.string.message_received)
        Utils.showBasicDialog(activity, titleChat, contentChat){}
    }

    /**
     * The toast appears only on step "3", but the screen always resets to step "1".
     */
    fun rideFinished(activity: MainActivity) {
        if (activity.currentStep == "3") {
            Toast.makeText(activity, activity.resources.getString(R.string.ride_completed), Toast.LENGTH_SHORT).show()
        }
        activity.setupStep("1")
    }

    /**
     * The map is sent to the contract validation service. The callback receives failure with the
     * server message when the result status is "0", and success with result.id2 otherwise.
     */
    fun validContractNumber(activity: MainActivity,
                            contract: String,
                            paymentId: Int,
                            callback: (ReturnModel) -> Unit) {
        val data = dataManager.getDataLogin()
        val map = mapOf(
                "cdPessoaUsuario" to data.id,
                "cdPessoaCliente" to data.pessoaCliente,
                "cdPessoaAutorizado" to data.pessoaAutorizado,
                "cdTipoOrigem" to "6",
                "cdFilial" to "129",
                "nrContrato" to contract,
                "cdFormaPagamento" to paymentId
        )

        val validateContractRequest = GenericModel().getValidaContrato(map)
        RetrofitGenerator.getBaseInterfaceApi().requestWS(validateContractRequest).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>?, t: Throwable) {
                Log.e("sendLogin", t.message.toString())

                // Network failures and empty bodies produce the same localized error message.
                val errorMessage = activity.resources.getString(R.string.error_contract)
                callback(ReturnModel(false, errorMessage))
            }
            override fun onResponse(call: Call<GenericResponseEnvelope>?, response: Response<GenericResponseEnvelope>?) {
                val envelope = response!!.body()
                if (envelope != null) {
                    val result = envelope.body.validContractResponse.validContractResult
                    if (result.status == "0") {
                        callback(ReturnModel(false, result.msg))
                    } else {
                        callback(ReturnModel(true, activity.resources.getString(R.string.contract_success), result.id2))
                    }
                } else {
                    val errorMessage = activity.resources.getString(R.string.error_contract)
                    callback(ReturnModel(false, errorMessage))
                }
            }
        })
    }

    /**
     * Each inner list of fields becomes one parameter map appended to arrayFormAut. Two groups add
     * two maps, and autorizationCount becomes 2. Because the list is not cleared while the count
     * is overwritten, calling this twice without reset leaves more maps than autorizationCount.
     */
    fun setAutorizations(formAut: ArrayList<ArrayList<FormAuthorization>>,
                         clientId: String,
                         authorizationId: String)
    {
        // The value equals formAut.size once the loop ends.
        var count = 0
        for (item in formAut) {
            count += 1
            val cliente = mutableMapOf<String, Any?>(
                    "cdPessoaCliente" to clientId,
                    "cdPessoaAutorizado"  to authorizationId
            )

            // Every classifier slot is sent, blank unless a field fills it below
            for (index in 1..21) {
                cliente["dsClassificador$index"] = ""
                cliente["cdPessoaCampoLista$index"] = ""
            }

            // Each field writes its value under the key named by dsTipoCampo, overwriting a blank
            // slot when the names match. A null value becomes "".
            item.forEach {
                cliente[it.dsTipoCampo] = it.dsPessoaCampoLista ?: ""
                // The blank and null check is what makes the !! below succeed. Any identifier key
                // then gets cdPessoaCampoLista as text.
                if (it.dsIDTipoCampo != "" && it.dsIDTipoCampo !== null) {
                    cliente[it.dsIDTipoCampo!!] = it.cdPessoaCampoLista.toString()
                }
            }

            arrayFormAut.add(cliente)
        }
        // Reflects only this call's groups, not the total held in arrayFormAut.
        autorizationCount = count
    }

    private fun alertAutorization(activity: MainActivity, push: PushMapper, redirect: String, type: String){
        // A null title or body is shown as an empty string.
        val title = push.title ?: ""
        val message = push.body ?: ""
        Utils.showBasicDialog(
            activity,
            title,
            message + ".",
            {
                // Menus are refreshed only after the user dismisses the dialog.
                activity.menuHelper.updateMenus()
            }
        )
    }

    /**
     * Unknown names are ignored. A cancelled call stays in the map until getRideStatus replaces it
     * under the same key.
     */
    fun cancelRequest(name: String) {
        if (!requests.containsKey(name)) return

        requests[name]?.cancel()
    }

}
