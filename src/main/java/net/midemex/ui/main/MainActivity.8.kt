package net.midemex.ui.main

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.navigation.NavigationView
import javax.inject.Inject
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.service.AttendanceService
import net.midemex.service.SolicitationService
import net.midemex.ui.classificators.ClassificatorsActivity
import net.midemex.util.Utils

class MainActivity : AppCompatActivity(), OnMapReadyCallback, MainMvpView, NavigationView.OnNavigationItemSelectedListener, ConnectivityReceiver.ConnectivityReceiverListener {


    private lateinit var solicitationService: SolicitationService
    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var attendanceService: AttendanceService
    private lateinit var dialogLoading: Dialog
    var selectedContract: String? = null

    private fun dialogFixedPrice(message: String) {
        val view = layoutInflater.inflate(R.layout.form_text, null) as View
        val textView = view.findViewById<TextView>(R.id.textViewForm)
        Utils.textViewHtml(textView, message)
        Utils.showViewDialog(this, resources.getString(R.string.attention), "", R.drawable.ic_warning_black_24dp, view, resources.getString(R.string.confirm), resources.getString(R.string.cancel), {
            // Confirming accepts the fixed price and moves on to the duplicity check; cancelling
            // leaves the fixed price to be checked again on the next request.
            verifyFixedPrice = false
            verifyDuplicity = true
            startRideRequest()
        }, {
            verifyFixedPrice = true
        })
    }

    private fun dialogContractNumber() {
        val view = layoutInflater.inflate(R.layout.form_reference, null) as View
        val editText = view.findViewById<EditText>(R.id.editText)
        editText.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        Utils.showViewDialog(this, resources.getString(R.string.contract_number), resources.getString(R.string.enter_contract_number), R.drawable.ic_warning_black_24dp, view, resources.getString(R.string.submit), resources.getString(R.string.cancel), {
            // An empty number is only rejected when a reference is required; otherwise it is still
            // sent for validation.
            if (requiredReference && editText.text.toString() == "") {
                Toast.makeText(this, resources.getString(R.string.contract_number_required), Toast.LENGTH_SHORT).show()
            } else {
                validContractNumber(editText.text.toString())
            }
            // The keyboard was forced open above, so it is hidden on both submit and cancel.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }, {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        })
    }

    private fun validContractNumber(contractNumber: String) {
        val dataLogin = dataManager.dataLogin_2
        var cdCliente = dataLogin.pessoaCliente
        var cdAut = dataLogin.pessoaAutorizado
        // A selected coupon voucher takes precedence over the logged-in client and authorized
        // person for the classificators page.
        attendanceService.selectedCouponVoucher?.let {
            cdCliente = it.clientId
            cdAut = it.authorizationId
        }

        dialogLoading.show()

        // Assumes a payment method was chosen before this dialog opens; a null selectedPayment
        // throws here.
        val cdFormaPagamento = attendanceService.selectedPayment!!.cdFormaPagamento
        solicitationService.validContractNumber(this, contractNumber, cdFormaPagamento, { result ->
            dialogLoading.hide()
            // Cleared before either branch, so a failed validation or the classificators path
            // never keeps a contract number from an earlier attempt.
            selectedContract = ""
            if (!result.success) {
                Utils.showBasicDialog(this, getString(R.string.attention), result.message) {
                }
            } else {
                // A data value of "1" sends the user to pick classificators, with adding allowed
                // and authorization not auto-validated; any other success value starts the ride
                // with this contract directly.
                if (result.data == "1") {
                    openClassificatorsPage(contractNumber, cdCliente, cdAut, false, true)
                } else {
                    selectedContract = contractNumber
                    // Both checks are switched off so the restarted request skips the
                    // classificator and duplicity steps instead of looping back here.
                    verifyClassificator = false
                    verifyDuplicity = false
                    startRideRequest()
                }
            }
        })

    }

    private fun openClassificatorsPage(contractNumber: String?, clientId: String?, authorizationId: String?, autoValidateAuthorization: Boolean, canAdd: Boolean) {
        selectedContract = contractNumber
        val intent = Intent(this, ClassificatorsActivity::class.java)
        intent.putExtra(ClassificatorsActivity.EXTRA_CLIENT_ID, clientId)
        intent.putExtra(ClassificatorsActivity.EXTRA_AUTHORIZATION_ID, authorizationId)
        intent.putExtra(ClassificatorsActivity.EXTRA_AUTO_VALIDATE_AUTHORIZATION, autoValidateAuthorization)
        intent.putExtra(ClassificatorsActivity.EXTRA_CAN_ADD, canAdd)
        // Request code 22 identifies this result when the classificators page returns.
        startActivityForResult(intent, 22)
    }

}
