/*
 * One asynchronous register request is run, and its reply becomes a call on the attached view. On
 * status "1", the presenter also stores the id and the login form in DataManager. It then lets
 * UserService load the user's data before marking the session as logged in. Inside the callbacks
 * the view is read through mvpView!!, so the presenter must stay attached until the reply arrives.
 */
package net.midemex.ui.register

import android.util.Log
import net.midemex.data.DataManager
import net.midemex.network.RetrofitGenerator
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.ConfigService
import net.midemex.service.UserService
import net.midemex.ui.base.BasePresenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends CriaUsuario and maps the reply's status to a view outcome: "0" error, "1" registered and
 * logged in, "2" e-mail confirmation, "3" SMS validation, anything else a failure.
 */
class RegisterPresenter<V : RegisterMvpView>(dataManager: DataManager, configService: ConfigService) : BasePresenter<V>(dataManager), RegisterMvpPresenter<V> {

    /**
     * Built once per presenter on the same managers, and used only on the status "1" path.
     */
    private val userService = UserService(dataManager, configService)

    override fun sendRegister(data: MutableMap<String, Any>, envelope: RequestGenericEnvelope, completeRegister: Boolean, activity: RegisterActivity) {

        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object : Callback<GenericResponseEnvelope> {

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("sendRegister", t.message.toString())
                // A network failure and a missing result both report the same text,
                // "operation_failed".
                mvpView!!.errorRegister("operation_failed")
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val result = response.body()?.body?.registerResponseModel?.registerResult
                // A null at any step of the chain is treated as failure.
                if (result == null) {
                    mvpView!!.errorRegister("operation_failed")
                    return
                }

                when (result.status) {
                    "0" -> mvpView!!.errorRegister(result.msg ?: "operation_failed")
                    "1" -> {
                        // Registered and logged in: keep the login (redone at the next start) and
                        // load the user's data as the login screen does.
                        val userId = result.id
                        // The id is saved before setLoginData runs, so the data it loads belongs
                        // to the new user.
                        dataManager.saveId(userId)
                        // Values are copied from the request map, and a missing key becomes a null
                        // entry. Inside the template, the number 1 becomes "1".
                        dataManager.dataFormLogin = mapOf(
                            // As text, as the login screen keeps it (the map may hold the number 1).
                            "cdTipoLoginOrigem" to "${data["cdTipoLoginOrigem"]}",
                            "dsLogin" to data["dsLogin"],
                            "dsNome" to data["dsNome"],
                            "dsSenha" to data["dsSenha"],
                            "cdFilial" to data["cdFilial"],
                            "providerUserId" to data["providerUserId"],
                            "cdApp" to data["cdApp"],
                            "cdTipoOrigem" to "6"
                        )
                        // The session is marked logged in only after setLoginData reports success.
                        // On failure, the view shows returned.message and the login flag is not
                        // set.
                        userService.setLoginData(activity, userId, "comum") { returned ->
                            if (returned.success) {
                                dataManager.setLoggedIn()
                                // The authorizations flag is true only when extra is exactly
                                // "showAuthorizations".
                                mvpView!!.openMainActivity(returned.extra == "showAuthorizations")
                            } else {
                                mvpView!!.errorRegister(returned.message)
                            }
                        }
                    }
                    "2" -> mvpView!!.openConfirmActivity(data)
                    "3" -> mvpView!!.openSmsValidationActivity(data["dsLogin"].toString())
                    else -> mvpView!!.errorRegister("operation_failed")
                }
            }
        })
    }
}
