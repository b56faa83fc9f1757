/*
 * Sends a confirmation request envelope through the shared Retrofit API and turns the reply into
 * view callbacks. sendRequest enqueues the call, so results arrive later in onFailure or
 * onResponse. A network failure or an empty body becomes errorResponse, a result status of "0"
 * becomes errorResponse with the server message, and any other status becomes successResponse. The
 * view must already be attached, since both callbacks report through mvpView.
 */
package net.midemex.ui.confirmation

import android.util.Log
import net.midemex.data.DataManager
import net.midemex.network.RetrofitGenerator
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.ui.base.BasePresenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ConfirmationPresenter<V: ConfirmationMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager),
    ConfirmationMvpPresenter<V> {

    override fun sendRequest(model: RequestGenericEnvelope) {
        RetrofitGenerator.getBaseInterfaceApi().requestWS(model).enqueue(object: Callback<GenericResponseEnvelope>{
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                // Network failures are logged and reported to the view as an error.
                Log.e("sendLogin", t.message.toString())
                mvpView?.errorResponse(t.message.toString())
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                response: Response<GenericResponseEnvelope>
            ) {
                val envelope: GenericResponseEnvelope? = response.body()
                // A null body is reported to the view as an error.
                if (envelope != null) {
                    // Only the exact string "0" counts as failure; any other status, such as "1",
                    // is treated as success.
                    if (envelope.body.confirmationResponseModel.confirmationResult.status == "0")
                        mvpView!!.errorResponse(envelope.body.confirmationResponseModel.confirmationResult.msg)
                    else {
                        // When the server sends no message, a fixed success text is shown instead.
                        if(envelope.body.confirmationResponseModel.confirmationResult.msg != null)
                            mvpView!!.successResponse(envelope.body.confirmationResponseModel.confirmationResult.msg)
                        else
                            mvpView!!.successResponse("Sucesso!")
                    }
                } else {
                    mvpView?.errorResponse(response.message())
                }
            }
        })
    }
}
