/*
 * Looks up a coupon or voucher code on a remote service and reports the outcome through a callback
 * as a ReturnModel. getVoucher builds a parameter map with the logged-in user's id, wraps it with
 * GenericModel and enqueues it on the Retrofit API, so it returns before any result exists. A
 * network failure or missing body gives failure with the operation_failed text, status "0" gives
 * failure with the server's msg, and any other status gives success.
 */
package net.midemex.ui.addCouponVoucher

import android.app.Activity
import android.util.Log
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.model.GetVoucherModel
import net.midemex.model.ReturnModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.ui.base.BasePresenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddCouponVoucherPresenter<V: AddCouponVoucherMvpView>(dataManager: DataManager): BasePresenter<V>(dataManager),
    AddCouponVoucherMvpPresenter<V> {

    fun getVoucher(activity: Activity, code: String, callback: (ReturnModel) -> Unit) {
        // The login data must already be stored, since its id is sent as cdPessoaUsuario.
        val dataLogin = dataManager.dataLogin_2

        val params: Map<String, Any> = mapOf(
            "opt"               to "cancela",
            "cdPessoaUsuario"   to dataLogin.id,
            "cdTipoOrigem"      to 6,
            "cdTipoPlataforma"  to 2,
            "cdFilial"          to "129",
            "dsCodigoVoucher"   to code,
            "uiAPP"             to "YOUR_APP_UUID",
            "nrVersaoApp"       to "7.69"
        )

        val getVoucher = GenericModel().getVoucher(params)

        RetrofitGenerator.getBaseInterfaceApi().requestWsApp(getVoucher).enqueue(object: Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable?) {
                // t is nullable here, so orEmpty keeps Log.e from receiving null.
                Log.e("ERROR_CALL", t?.message.orEmpty())
                callback(ReturnModel(false, activity.getString(R.string.operation_failed)))
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                // Retrofit returns null here for non-2xx responses or an empty body, which falls
                // to the error branch below.
                val envelope = response.body()

                if (envelope != null) {
                    val getVoucherResult = envelope.body.getVoucherResponse.getVoucherResult

                    if (getVoucherResult.status == "0") {
                        // error case
                        callback(ReturnModel(false, getVoucherResult.msg))
                    } else {
                        // success case
                        val dataList: MutableList<GetVoucherModel> = mutableListOf()
                        dataList.add(getVoucherResult)
                        // For example status "1" gives ReturnModel(true, "", "", "", [result]),
                        // which the activity reads at dataList[0].
                        callback(ReturnModel(true, "", "", "", dataList))
                    }
                } else {
                    // error case
                    callback(ReturnModel(false, activity.getString(R.string.operation_failed)))
                }

            }
        })
    }
}
