/*
 * Sends the recovery envelope asynchronously through Retrofit. The reply's status string decides
 * which of the three view callbacks to call. Transport failures and replies with no body both
 * become errorResponse("Erro"). A parsed reply picks a callback by its status and passes the
 * server's msg where one exists.
 */
package net.midemex.ui.forgot

import android.util.Log
import net.midemex.data.DataManager
import net.midemex.network.RetrofitGenerator
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.ui.base.BasePresenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotPresenter<V : ForgotMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager), ForgotMvpPresenter<V> {

    override fun sendRequest(model: RequestGenericEnvelope) {

        // The call is enqueued, so sendRequest returns at once. The outcome arrives only through
        // onFailure or onResponse.
        RetrofitGenerator.getBaseInterfaceApi()
            .requestWS(model)
            .enqueue(object : Callback<GenericResponseEnvelope> {

                override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                    // A network failure is logged and reported to the view as an error.
                    Log.e("sendLogin", t?.message.toString())
                    // With the safe call, nothing is reported if no view is attached at that
                    // moment.
                    getMvpView()?.errorResponse("Erro")
                }

                override fun onResponse(
                    call: Call<GenericResponseEnvelope>,
                    response: Response<GenericResponseEnvelope>) {

                    // A reply with no body is reported to the view as an error.
                    if (response.body() != null) {
                        val forgot = response.body()!!

                        // The status is compared as a string. "0" means an error, "1" means
                        // success and a return to login, and any other value, including null,
                        // opens confirmation. For example, status "2" calls
                        // openConfirmationActivity.
                        if (forgot.body.forgotResponseModel.forgotResult.status == "0"){
                            if (forgot.body.forgotResponseModel.forgotResult.msg != null){
                                getMvpView()!!.errorResponse(forgot.body.forgotResponseModel.forgotResult.msg!!)
                            }
                            else {
                                // When the server sends no msg, a fixed text takes its place so
                                // the view always gets a message.
                                getMvpView()!!.errorResponse("Erro")
                            }
                        }
                        else if (forgot.body.forgotResponseModel.forgotResult.status == "1"){
                            if (forgot.body.forgotResponseModel.forgotResult.msg != null){
                                getMvpView()!!.openLoginActivity(forgot.body.forgotResponseModel.forgotResult.msg!!)
                            }
                            else {
                                getMvpView()!!.openLoginActivity("Sucesso")
                            }
                        }
                        else {
                            getMvpView()!!.openConfirmationActivity()
                        }
                    }
                    else {
                        getMvpView()?.errorResponse("Erro")
                    }
                }
            })
    }
}
