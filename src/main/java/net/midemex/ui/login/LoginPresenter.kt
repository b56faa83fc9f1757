/*
 * Sends login requests to the web service through Retrofit and turns each answer into a navigation
 * or error call on the attached view. startLogin builds its request from a credential map, while
 * sendAnonymousLogin sends an envelope the caller has already built. When either login succeeds,
 * the user id is saved, userService connects to XMPP and then stores the login data. setLoginData
 * is given finishLogin as a callback, which marks the session logged in and opens the main screen.
 * Every callback dereferences mvpView with !!, so the view must still be attached when the
 * asynchronous answer arrives.
 */
package net.midemex.ui.login

import android.app.Activity
import android.util.Log
import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.model.ReturnModel
import net.midemex.network.RetrofitGenerator
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.ConfigService
import net.midemex.service.UserService
import net.midemex.ui.base.BasePresenter
import net.midemex.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginPresenter<V : LoginMvpView>(dataManager: DataManager, configService: ConfigService) : BasePresenter<V>(dataManager), LoginMvpPresenter<V> {

    /**
     * One UserService serves both login paths and is built from the same dataManager and
     * configService the presenter receives.
     */
    private val userService = UserService(dataManager, configService)

    /**
     * Runs only as the callback that userService.setLoginData invokes, so it fires after the login
     * data has been stored.
     */
    private fun finishLogin(returned: ReturnModel) {

        // An unsuccessful result reaches the view as an error.
        if (returned.success) {

            dataManager.setLoggedIn()

            // The flag is true only when extra is exactly "showAuthorizations"; any other value,
            // including null, gives false.
            mvpView!!.openMainActivity(returned.extra == "showAuthorizations")

        } else {

            mvpView!!.errorResponse(returned.message)

        }

    }

    override fun sendAnonymousLogin(activity: Activity, model: RequestGenericEnvelope) {

        // The call runs asynchronously, and onFailure or onResponse fires later with the outcome.
        RetrofitGenerator.getBaseInterfaceApi().requestWS(model).enqueue(object : Callback<GenericResponseEnvelope> {

            // A network failure on anonymous login is logged and reported to the view, as in
            // startLogin.
            override fun onFailure(call: Call<GenericResponseEnvelope>?, t: Throwable?) {

                if (t!!.message != null) {

                    Log.e("sendLogin", t.message.toString())

                }

                mvpView!!.errorResponse("operation_failed")

            }

            override fun onResponse(call: Call<GenericResponseEnvelope>?, loginResponse: Response<GenericResponseEnvelope>?) {

                // Retrofit gives a null body for a non-successful HTTP status, and that case falls
                // through to the generic error below.
                val returnsLogin = loginResponse!!.body()

                if (returnsLogin != null) {

                    // Only status "0" counts as refusal here, so every other status value goes
                    // down the success path.
                    if (returnsLogin.body.loginAnonymousResponse.loginAnonimoResult.status == "0") {

                        mvpView!!.errorResponse(returnsLogin.body.loginAnonymousResponse.loginAnonimoResult.msg)

                    } else {

                        val userId = returnsLogin.body.loginAnonymousResponse.loginAnonimoResult.id

                        dataManager.saveId(userId)

                        // The value from Utils.randonString(15) serves as the XMPP password, and
                        // it is passed with an empty user id.
                        val password = Utils.randonString(15)

                        userService.connectXmpp(activity, password, "")

                        // "anonimo" marks this as an anonymous session; finishLogin then opens the
                        // main screen or reports the error.
                        userService.setLoginData(activity, userId, "anonimo", this@LoginPresenter::finishLogin)

                    }

                } else {

                    mvpView!!.errorResponse("operation_failed")

                }

            }

        })

    }

    override fun startLogin(data: Map<String, Any?>, activity: Activity) {

        // The same map also prefills registration and is forwarded to SMS confirmation later, so
        // its keys matter beyond this request.
        val model = GenericModel().login(data)

        RetrofitGenerator.getBaseInterfaceApi().requestWS(model).enqueue(object : Callback<GenericResponseEnvelope> {

            override fun onFailure(call: Call<GenericResponseEnvelope>?, t: Throwable?) {

                if (t!!.message != null) {

                    Log.e("sendLogin", t.message.toString())

                }

                mvpView!!.errorResponse("operation_failed")

            }

            override fun onResponse(call: Call<GenericResponseEnvelope>?, loginResponse: Response<GenericResponseEnvelope>?) {

                val returnsLogin = loginResponse!!.body()

                if (returnsLogin != null) {

                    val loginResult = returnsLogin.body.loginResponse.loginResult

                    // Status "0": login refused, "1": logged in, "2"/"3": awaiting e-mail/SMS confirmation
                    if (loginResult.status == "0") {

                        // Compares the raw map value to the string "1". For a missing key,
                        // toString() passes the text "null" to registration.
                        if (data["cdTipoLoginOrigem"] != "1") {

                            mvpView!!.openRegisterActivity(data["dsNome"].toString(), data["dsLogin"].toString(), data["cdTipoLoginOrigem"].toString(), data["providerUserId"].toString())

                        } else {

                            mvpView!!.errorResponse(loginResult.msg)

                        }

                    } else {

                        if (loginResult.status == "1") {

                            val userId = loginResult.id

                            // aux is the server's password part, and a fixed suffix is appended to
                            // it before connecting.
                            val password = loginResult.aux

                            dataManager.saveId(userId)

                            // The credential map is kept only when the status is "1".
                            dataManager.dataFormLogin = data

                            userService.connectXmpp(activity, password + "@xmpp.example/7.69", userId)

                            userService.setLoginData(activity, userId, "comum", this@LoginPresenter::finishLogin)

                        } else {

                            if (loginResult.status == "2") {

                                mvpView!!.openConfirmationActivity()

                            } else {

                                if (loginResult.status == "3") {

                                    mvpView!!.openSmsConfirmationActivity(data)

                                } else {

                                    // Any status outside "0" to "3", for example "4", ends as
                                    // operation_failed.
                                    mvpView!!.errorResponse("operation_failed")

                                }

                            }

                        }

                    }

                } else {

                    mvpView!!.errorResponse("operation_failed")

                }

            }

        })

    }

}
