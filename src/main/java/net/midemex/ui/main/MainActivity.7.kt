package net.midemex.ui.main

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.navigation.NavigationView
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.service.AttendanceService
import net.midemex.service.SurveyService
import net.midemex.ui.survey.SurveyActivity
import net.midemex.util.Utils

class MainActivity : AppCompatActivity(), OnMapReadyCallback, MainMvpView,
    NavigationView.OnNavigationItemSelectedListener, ConnectivityReceiver.ConnectivityReceiverListener {



    internal lateinit var dataManager: DataManager



    internal lateinit var attendanceService: AttendanceService

    private var favoriteDestinationNumberUpdated = false
    private var favoriteOriginNumberUpdated = false
    var referenceAsked = false
    private var requiredDestination = false
    private var requiredNumberDestination = false
    var requiredReference = false
    private var requiredNumberOrigin = false
    private var askReference = false
    private var verifyFixedPrice = false
    private var verifyClassificator = false
    private var verifySurvey = false
    private var uiSurvey = ""







    /**
     * Validation gate before a ride is sent. Each check that fails opens the screen or dialog that
     * fixes it and returns, and that screen's flow calls this again, so the checks run in this
     * order until one fails or the request goes through.
     */
    private fun startRideRequest() {
        if (dataManager.loggedInMode!!) {
            val user = dataManager.dataLogin_2

            // Both empty and null count as missing, so either one sends the user to the
            // personal-data screen.
            if (user.nome != "" && user.celular != "" && user.nome != null && user.celular != null) {

                if (attendanceService.selectedPayment == null) {
                    Toast.makeText(this, resources.getString(R.string.select_payment), Toast.LENGTH_SHORT).show()
                    openPayments()
                    return
                } else if (requiredNumberOrigin && (mapHelper.initAddressModel.number == "" || mapHelper.initAddressModel.number == null)) {
                    Toast.makeText(this, resources.getString(R.string.number_required), Toast.LENGTH_SHORT).show()
                    openAddressEditModal(mapHelper.initAddressModel)
                    // Records whether the address came from a favorite ("F"), so the number typed
                    // in the edit modal can later be written back to that favorite.
                    favoriteOriginNumberUpdated = mapHelper.initAddressModel.source == "F"
                    return
                } else if (requiredNumberDestination && mapHelper.destinationAddressModel.completeAddress != "" && (mapHelper.destinationAddressModel.number == "" || mapHelper.destinationAddressModel.number == null)) {
                    Toast.makeText(this, resources.getString(R.string.number_required), Toast.LENGTH_SHORT).show()
                    openAddressEditModal(mapHelper.destinationAddressModel)
                    favoriteDestinationNumberUpdated = mapHelper.destinationAddressModel.source == "F"
                    return
                } else if ((requiredDestination || attendanceService.categorySelected != null && attendanceService.categorySelected!!.StObrigaDestino == 1) && !mapHelper.destinationAddressModel.isSet) {
                    Toast.makeText(this, resources.getString(R.string.enter_destination), Toast.LENGTH_SHORT).show()
                    openAddressModal(mapHelper.destinationAddressModel)
                    return
                } else if (!dataManager.getIsFastBoarding() && (askReference || requiredReference) && !referenceAsked && mapHelper.initAddressModel.reference == "") {
                    dialogReference()
                    return
                } else if (verifyFixedPrice && attendanceService.categorySelected != null && (if (attendanceService.categorySelected!!.DsPrecoFechadoTermo == null) "" else attendanceService.categorySelected!!.DsPrecoFechadoTermo) != "") {
                    dialogFixedPrice(if (attendanceService.categorySelected!!.DsPrecoFechadoTermo == null) "" else attendanceService.categorySelected!!.DsPrecoFechadoTermo)
                    return
                } else if (attendanceService.selectedPayment != null) {
                    var clientId = user.pessoaCliente
                    var authorizationId = user.pessoaAutorizado

                    val couponVoucher = attendanceService.selectedCouponVoucher

                    // A coupon voucher replaces the user's client and authorization ids for the
                    // classificator and contract screens.
                    if (couponVoucher != null) {
                        clientId = couponVoucher!!.clientId
                        authorizationId = couponVoucher!!.authorizationId
                    }

                    // The return inside this lambda leaves startRideRequest, not only the block,
                    // because run is inline.
                    run {
                        // stClassificador "1" and "2" open the classificator page with the two
                        // boolean flags swapped. Any other value falls through to the contract
                        // check.
                        if (verifyClassificator && (attendanceService.selectedPayment!!.stClassificador == "1" || attendanceService.selectedPayment!!.stClassificador == "2")) {
                            if (attendanceService.selectedPayment!!.stClassificador == "1") {
                                openClassificatorsPage("0", clientId, authorizationId, false, true)
                                return
                            } else {
                                openClassificatorsPage("0", clientId, authorizationId, true, false)
                                return
                            }
                        }
                    }



                    if (verifyClassificator && attendanceService.selectedPayment!!.stContrato == 1) {
                        val contractNumber = attendanceService.selectedPayment!!.nrContrato

                        // A contract number of "0" means none is stored yet, so it is asked for in
                        // a dialog instead.
                        if (contractNumber == "0") {
                            dialogContractNumber()
                        } else {
                            openClassificatorsPage(contractNumber!!, clientId, authorizationId, false, true)
                        }

                        return
                    }
                }

                // Cleared on every pass so a value from an earlier survey doesn't carry into this
                // request.
                uiSurvey = ""
                // Only categories with a CdEnquete go through the survey first; all others send
                // the solicitation right away.
                if (verifySurvey && attendanceService.categorySelected != null && attendanceService.categorySelected!!.CdEnquete != null) {
                    checkCategorySurvey()
                } else {
                    setSolicitationData()
                }
            } else {

                openPersonalInf()
            }
        } else {

            openLoginActivity()
        }

    }

    private fun checkCategorySurvey() {
        val surveyService = SurveyService(dataManager)
        // On failure the server message is shown and the request stops. On success the loaded
        // survey is kept on the application so SurveyActivity can read it.
        surveyService.getSurvey(attendanceService.categorySelected!!.CdEnquete!!) { returnModel ->
            if (!returnModel.success)
                Utils.showBasicDialog(this@MainActivity, getString(R.string.attention), returnModel.message, { })
            else {
                surveyService.setSurveyArray(returnModel.dataList)
                (application as MvpApp).setSurveyService(surveyService)
                val intent = Intent(this@MainActivity, SurveyActivity::class.java)
                // 38 is the request code used for the survey result
                startActivityForResult(intent, 38)
            }
        }
    }

    private fun dialogAddress() {

        // Passing null as root means the form's layout params are not resolved against a parent;
        // it is shown inside the dialog instead.
        val promptsView = layoutInflater.inflate(R.layout.form_address_not_found, null)

        val editTextAddress = promptsView.findViewById<EditText>(R.id.editTextAddress)
        val editTextNumber = promptsView.findViewById<EditText>(R.id.editTextNumber)

        editTextAddress.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the keyboard open so the user can type right away in the focused field; every
        // exit path below hides it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

        // Hide the keyboard when Enter is released
        editTextNumber.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                imm.hideSoftInputFromWindow(promptsView.windowToken, 0)
                true
            } else {
                false
            }
        }


        Utils.showViewDialog(
            this,
            resources.getString(R.string.address_not_found),
            resources.getString(R.string.address_not_found_text),
            R.drawable.ic_warning_black_24dp,
            promptsView,
            resources.getString(R.string.change),
            resources.getString(R.string.cancel),
            confirm = {
                verifyAddressDialog(editTextAddress.text.toString(), editTextNumber.text.toString())
                imm.hideSoftInputFromWindow(promptsView.windowToken, 0)
            },
            cancel = {
                imm.hideSoftInputFromWindow(promptsView.windowToken, 0)
            })
    }


    fun verifyAddressDialog(place: String, number: String?) {

        // An empty or null number adds no separator, e.g. "Main St" plus "12" becomes "Main St,
        // 12", but plus "" stays "Main St".
        val completeAddress = place + if (number == null || number == "") "" else ", $number"

        mapHelper.initAddressModel.place = place
        mapHelper.initAddressModel.number = number
        mapHelper.initAddressModel.completeAddress = completeAddress
        // Marks the origin as typed by hand ("N"), not taken from a favorite, before the flow
        // moves to step "2".
        mapHelper.initAddressModel.source = "N"
        mapHelper.initAddressModel.type = "init"

        setupStep("2")
    }


    private fun dialogReference() {

        val promptsView = layoutInflater.inflate(R.layout.form_reference, null)

        var address = mapHelper.initAddressModel.completeAddress

        val editTextReference = promptsView.findViewById<EditText>(R.id.editText)


        editTextReference.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)



        // Hide the keyboard when Enter is released
        editTextReference.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                imm.hideSoftInputFromWindow(promptsView.windowToken, 0)
                true
            } else {
                false
            }
        }


        // The prompt shows the current origin address followed by the add-reference hint on a new
        // line.
        address += ". \n" + resources.getString(R.string.add_reference)


        Utils.showViewDialog(
            this,
            resources.getString(R.string.confirm_address),
            address,
            R.drawable.ic_warning_black_24dp,
            promptsView,
            resources.getString(R.string.confirm),
            resources.getString(R.string.cancel),
            confirm = {
                if (requiredReference && editTextReference.text.toString() == "")
                    Toast.makeText(this, resources.getString(R.string.reference_required), Toast.LENGTH_SHORT).show()
                else {
                    // Set before re-entering startRideRequest so the reference check passes and
                    // the flow goes on to the next check.
                    referenceAsked = true
                    // An empty reference is accepted here when it is optional. Its emptiness
                    // doesn't bring the dialog back, because referenceAsked is already true.
                    mapHelper.initAddressModel.reference = editTextReference.text.toString()
                    startRideRequest()
                }

                imm.hideSoftInputFromWindow(promptsView.windowToken, 0)
            },
            cancel = {
                referenceAsked = false
                imm.hideSoftInputFromWindow(promptsView.windowToken, 0)


            })
    }

}
