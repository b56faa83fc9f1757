/*
 * Loads payment methods through AttendanceService and groups them by group name, or by the
 * method's own name when it has none. It puts each group in an app or taxi section by comparing
 * the group's first row type with the pay_on_app string. It then binds a flat list of headers and
 * groups to the activity's RecyclerView. Row taps return through selectPayment, which either
 * stores the method on AttendanceService and finishes the activity, or runs a card flow for code
 * 9. getPayments must run first, because it sets the activity and the service that the later steps
 * use.
 */
package net.midemex.ui.payment

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.PaymentAdapter
import net.midemex.data.DataManager
import net.midemex.model.CreditCardModel
import net.midemex.model.PaymentMethod
import net.midemex.model.PaymentModel
import net.midemex.model.ReturnModel
import net.midemex.service.AttendanceService
import net.midemex.service.ConfigService
import net.midemex.service.CreditCardService
import net.midemex.ui.base.BasePresenter
import net.midemex.ui.creditCard.CreditCardActivity
import net.midemex.util.Constants
import net.midemex.util.Utils

class PaymentPresenter<V : PaymentMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager), PaymentMvpPresenter<V> {


    /**
     * Replaced by the real activity in getPayments, and every later step reads resources, binding
     * and application from it.
     */
    var mActivity: PaymentActivity = PaymentActivity()

    /**
     * Groups for each section, filled by setPayments and later placed under their section headers.
     */
    private val myListAPP: MutableList<PaymentModel> = mutableListOf()
    private val myListTaxi: MutableList<PaymentModel> = mutableListOf()

    lateinit var attendanceService: AttendanceService
    lateinit var creditCardService: CreditCardService
    lateinit var configService: ConfigService

    /**
     * Holds the tapped method while CreditCardActivity is open, so PaymentActivity can copy it
     * when that screen returns.
     */
    var selectedPayment: PaymentMethod = PaymentMethod()

    override fun getPayments(activity: PaymentActivity) {
        mActivity = activity

        attendanceService = (activity.application as MvpApp).attendanceService

        // The list is built only when this callback delivers its result.
        attendanceService.getPayments(activity){ returned ->
            setPayments(returned)
        }
    }

    private fun setPayments(returned: ReturnModel) {
        // On a failed or empty response nothing is bound, so the RecyclerView stays empty.
        if (returned.success && returned.dataList.size > 0) {
            // mutableMapOf keeps insertion order, so groups appear in the order their first member
            // arrives.
            val map: MutableMap<String, MutableList<PaymentMethod>> = mutableMapOf()
            for (o in returned.dataList) {
                val method = o as PaymentMethod
                // Example: two methods in group "X" and an ungrouped method named "Y" give key X
                // with two rows and key Y with one row.
                val key = (method.dsFormaPagamentoGrupo?: method.dsFormaPagamento)
                // A grouped method is marked as a child, except code 9, which stays unmarked even
                // inside a group.
                method.isChild = (method.dsFormaPagamentoGrupo != null && method.cdFormaPagamento != 9)
                if (map[key] == null) {
                    map[key] = mutableListOf()
                }
                map[key]?.add(method)
            }

            val list: MutableList<PaymentModel> = mutableListOf()

            map.forEach { (key, value) ->
                val groupRows : MutableList<PaymentModel>  = mutableListOf()
                for ((i, method) in value.withIndex()) {
                    groupRows.add(PaymentModel("", list))
                    groupRows[i].method = method
                    groupRows[i].hasChild = method.isChild
                    groupRows[i].type = method.dsTipoFormaPagamento
                }
                // Only the first row's type chooses the section, and the rest of the group goes
                // with it.
                if (groupRows[0].type == mActivity.resources.getString(R.string.pay_on_app)) {
                    myListAPP.add(PaymentModel(key, groupRows))
                } else {
                    myListTaxi.add(PaymentModel(key, groupRows))
                }
            }

            // The resulting order is the app header, the app groups, the taxi header and then the
            // taxi groups, and a header is left out when its section has no groups.
            val payments: MutableList<PaymentModel> = mutableListOf()

            if (myListAPP.size > 0) {
                val paymentModel =
                    PaymentModel(mActivity.resources.getString(R.string.pay_on_app), list)
                paymentModel.isHeader = true
                payments.add(paymentModel)
                payments.addAll(myListAPP)
            }
            if (myListTaxi.size > 0) {
                val paymentModel =
                    PaymentModel(mActivity.resources.getString(R.string.pay_on_taxi), list)
                paymentModel.isHeader = true
                payments.add(paymentModel)
                payments.addAll(myListTaxi)
            }

            val adapter = PaymentAdapter(mActivity, payments) { selectPayment(it) }
            mActivity.binding.listRecyclerview.let {
                it.layoutManager = LinearLayoutManager(it.context)
                it.adapter = adapter
            }
        }
    }

    fun selectPayment(payment: PaymentMethod) {
        // This path only records the method and opens the card screen, and
        // PaymentActivity.onActivityResult completes the selection.
        if (payment.cdFormaPagamento == 9 && payment.stCartaoCreditoAPP != "1") { // Credit Card
            val intent = Intent(mActivity, CreditCardActivity::class.java)
            intent.putExtra("type", "payment")
            selectedPayment = payment
            mActivity.startActivityForResult(intent, 10)
        }

        else if (payment.cdFormaPagamento == 9 && payment.stCartaoCreditoAPP == "1") { // Credit Card
            // With the flag set to "1", the outcome depends only on the first card returned.
            creditCardService = (mActivity.application as MvpApp).creditCardService

            creditCardService.listCards(mActivity) { returned ->
                if (returned.success) {
                    val card = returned.dataList[0] as CreditCardModel
                    // Status 27 proceeds only when the operator type is 5, and then needs a value
                    // from the dialog that must be confirmed. Status 24 selects at once, and any
                    // other status leaves the screen open.
                    if (card.cdStatus == 27) {
                        if (card.cdTipoOperadoraCredito == 5) {
                            configService = (mActivity.application as MvpApp).configService
                            // Falls back to "R$" when no config named moeda_padrao exists.
                            val simbol = configService.getConfigWithName("moeda_padrao") ?: "R$"
                            Utils.showDollarAuthDialog(mActivity, simbol) { ok, value ->
                                if (ok) {
                                    creditCardService.confirmCard(mActivity, card.cdPessoaCartaoCredito, value) {
                                        if (it.success) {
                                            attendanceService.selectedPayment = payment
                                            val data = Intent()
                                            mActivity.setResult(Constants.RESULT_PAYMENT_CODE, data)
                                            mActivity.finish()
                                        }
                                        else {
                                            // A failed confirmation shows the server message and
                                            // keeps the screen open.
                                            Utils.showBasicDialog(mActivity, mActivity.getString(R.string.attention), it.message) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else if (card.cdStatus == 24) {
                        attendanceService.selectedPayment = payment
                        val data = Intent()
                        mActivity.setResult(Constants.RESULT_PAYMENT_CODE, data)
                        mActivity.finish()
                    }
                }


            }
        }

        else {
            // All other methods are selected directly, with no further step.
            attendanceService.selectedPayment = payment
            val data = Intent()
            mActivity.setResult(Constants.RESULT_PAYMENT_CODE, data)
            mActivity.finish()
        }
    }

}
