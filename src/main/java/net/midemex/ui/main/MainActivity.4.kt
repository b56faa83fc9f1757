package net.midemex.ui.main

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.enums.SmsValidationInitiator
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.model.AddressModel
import net.midemex.model.CouponVoucher
import net.midemex.model.DriverByCodeModel
import net.midemex.model.RidesModel
import net.midemex.model.SolicitationModel
import net.midemex.service.AttendanceService
import net.midemex.service.SolicitationService
import net.midemex.service.UserService
import net.midemex.ui.addressEdit.AddressEditActivity
import net.midemex.ui.addressNew.AddressNew
import net.midemex.ui.authorization.AuthorizationActivity
import net.midemex.ui.cancel.CancelActivity
import net.midemex.ui.chat.ChatActivity
import net.midemex.ui.completed.CompletedActivity
import net.midemex.ui.creditCard.CreditCardActivity
import net.midemex.ui.fastBoarding.FastBoardingActivity
import net.midemex.ui.favorites.FavoritesActivity
import net.midemex.ui.meowalletWebview.MeowalletWebview
import net.midemex.ui.messages.MessagesActivity
import net.midemex.ui.network.NetworkActivity
import net.midemex.ui.payment.PaymentActivity
import net.midemex.ui.perfil.PerfilActivity
import net.midemex.ui.preference.PreferenceActivity
import net.midemex.ui.rating.RatingActivity
import net.midemex.ui.rideDetails.RideDetailsActivity
import net.midemex.ui.running.RunningActivity
import net.midemex.ui.schedule.ScheduleActivity
import net.midemex.ui.scheduled.ScheduledActivity
import net.midemex.ui.shareSchedule.ShareScheduleActivity
import net.midemex.ui.waitingAttest.WaitingAttestActivity
import net.midemex.ui.waitingAuthorization.WaitingAuthorization
import net.midemex.ui.waitingFinalization.WaitingFinalizationActivity
import net.midemex.util.Utils

class MainActivity : AppCompatActivity(), OnMapReadyCallback, MainMvpView, NavigationView.OnNavigationItemSelectedListener, ConnectivityReceiver.ConnectivityReceiverListener {

    lateinit var dataManager: DataManager
    lateinit var attendanceService: AttendanceService
    private lateinit var userService: UserService
    private lateinit var solicitationService: SolicitationService
    private var currentStep: String? = null
    private var objectSolicitation: SolicitationModel? = null
    private var verifyFixedPrice: Boolean = false
    private var verifyClassificator: Boolean = false
    private var verifyDuplicity: Boolean = false
    private var uiSurvey: String? = null

    fun openAddressModal(addressObject: AddressModel) {
        val myIntent = Intent(this, AddressNew::class.java)
        myIntent.putExtra("type", addressObject.type)
        startActivityForResult(myIntent, 4)
    }

    fun openAddressEditModal(addressObject: AddressModel) {
        val myIntent = Intent(this, AddressEditActivity::class.java)
        myIntent.putExtra("type", addressObject.type)
        startActivityForResult(myIntent, 4)
    }

    private fun openPayments() {
        startActivityForResult(Intent(this, PaymentActivity::class.java), 10)
    }

    private fun showPreferences() {
        startActivityForResult(Intent(this, PreferenceActivity::class.java), 6)
    }

    private fun openSchedule() {
        val myIntent = Intent(this, ScheduleActivity::class.java)
        startActivityForResult(myIntent, 8)
    }

    private fun openInfo() {

        val myRide = RidesModel()
        myRide.cdCorrida = solicitationService.getCurrentIdRide().toInt()

        val myIntent = Intent(this, RideDetailsActivity::class.java)
        myIntent.putExtra("ride", Gson().toJson(myRide))
        myIntent.putExtra("canRating", false)

        startActivityForResult(myIntent, 16)

    }

    private fun openChat() {
        val myIntent = Intent(this, ChatActivity::class.java)
        myIntent.putExtra("idRide", (solicitationService.getCurrentIdRide().toInt()))
        startActivityForResult(myIntent, 2)
    }

    private fun openPersonalInf() {
        startActivityForResult(Intent(this, PerfilActivity::class.java), 24)
    }

    private fun openCall() {
        // startCall runs only when the permission check passes. Otherwise nothing is started here.
        if (Utils.isPermissionGranted(this, Manifest.permission.CALL_PHONE, 1112)) {
            startCall()
        }
    }

    private fun startCall() {
        try {
            // The number is inserted after "tel: " exactly as the ride info gives it.
            val phone = "tel: %s".format(solicitationService.getRideInfo().nrTelefone)
            startActivity(
                Intent(
                    Intent.ACTION_CALL,
                    Uri.parse(phone)
                )
            )
        } catch (ignored: SecurityException) {
        }
    }

    private fun openCancel() {
        val idRide = solicitationService.getCurrentIdRide().toInt()
        val myIntent = Intent(this, CancelActivity::class.java)
        myIntent.putExtra("idRide", idRide)
        startActivityForResult(myIntent, 34)
    }

    fun openRating(verify: Boolean) {
        // The wait-for-driver dialog blocks rating only when verification is requested, the step
        // is "3" and the ride status is 1. In every other case rating opens directly.
        if (verify && currentStep == "3" && solicitationService.getRideInfo().cdStatus == 1) {
            Utils.showBasicDialog(
                this,
                resources.getString(R.string.attention),
                resources.getString(R.string.wait_driver),
                {}
            )
            return
        }

        val idRide = solicitationService.getCurrentIdRide().toInt()
        val myIntent = Intent(this, RatingActivity::class.java)
        myIntent.putExtra("idRide", idRide)
        startActivityForResult(myIntent, 18)
    }


    /**
     * menu interaction
     */
    private fun showAuthorizations() {
        val myIntent = Intent(this, AuthorizationActivity::class.java)
        // With SINGLE_TOP, an AuthorizationActivity already on top is reused instead of a second
        // instance being stacked.
        myIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivityForResult(myIntent, 2)
    }

    private fun showPaymentMethods() {
        val myIntent = Intent(this, CreditCardActivity::class.java)
        myIntent.putExtra("type", "menu")
        startActivityForResult(myIntent, 2)
    }

    private fun showMessages() {
        val myIntent = Intent(this, MessagesActivity::class.java)
        startActivityForResult(myIntent, 43)
    }

    private fun showRides() {
        val myIntent = Intent(this, RunningActivity::class.java)
        startActivityForResult(myIntent, 12)
    }

    /**
     * Attest, pre-authorization, finalization and network screens are started without a request
     * code, so they return no result here.
     */
    private fun showAttest() {
        val myIntent = Intent(this, WaitingAttestActivity::class.java)
        startActivity(myIntent)
    }

    private fun showPreAut() {
        val myIntent = Intent(this, WaitingAuthorization::class.java)
        startActivity(myIntent)
    }

    private fun showNotFinalized() {
        val myIntent = Intent(this, WaitingFinalizationActivity::class.java)
        startActivity(myIntent)
    }

    private fun showScheduledRides() {
        // A missing config value, or any value other than "true" in any letter case, selects the
        // plain scheduled-rides screen.
        val st = configService.getConfigWithName("compartilha_agendamento")
        val shareScheduleEnabled = st?.toBoolean() ?: false
        val myIntent = if (shareScheduleEnabled) {
            val myIntent = Intent(this, ShareScheduleActivity::class.java)
            myIntent
        } else {
            val myIntent = Intent(this, ScheduledActivity::class.java)
            myIntent
        }
        startActivityForResult(myIntent, 14)
    }

    private fun showCompletedRides() {
        val myIntent = Intent(this, CompletedActivity::class.java)
        startActivityForResult(myIntent, 12)
    }

    private fun showFastBoarding() {
        val myIntent = Intent(this, FastBoardingActivity::class.java)
        startActivityForResult(myIntent, 47)
    }

    private fun showFavorites() {
        val myIntent = Intent(this, FavoritesActivity::class.java)
        startActivityForResult(myIntent, 4)
    }

    private  fun showNetwork() {
        val myIntent = Intent(this, NetworkActivity::class.java)
        startActivity(myIntent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Request and result codes are matched as pairs. Request 4 is shared by both address
        // modals and by favorites, and request 2 by chat, authorizations and payment methods, so
        // the result code alone decides the branch.
        if (requestCode == 4 && resultCode == 5) {
            if (data != null) {
                mapHelper.setAddressPosition(data)
            }
        } else if (requestCode == 2 && resultCode == 3) {
            menuHelper.checkMenuLayout()
            checkUserIsLoggedIn(
                if (data != null) {
                    data.getBooleanExtra("showAuthorizations", false)
                } else {
                    true
                }
            )

            mapHelper.getLocationByWs(mapHelper.getInitAddressModel())
        } else if (requestCode == 43 && resultCode == 43) {
            checkUserIsLoggedIn(
                if (data != null) {
                    data.getBooleanExtra("showAuthorizations", false)
                } else {
                    true
                }
            )
        } else if (requestCode == 2 && resultCode == 43) {

            menuHelper.checkMenuLayout()

        } else if (requestCode == 6 && resultCode == 7) {

            // This replaces the remembered preferences with the current selection: clear first,
            // then copy, so old entries do not remain.
            val lastPreferencesList = attendanceService.lastPreferencesList
            lastPreferencesList.clear()
            attendanceService.lastPreferencesList.addAll(attendanceService.selectedPreferences)
            checkPreferences()

        } else if (requestCode == 8 && resultCode == 9) {
            if (data != null) {
                checkSchedule(data.getBooleanExtra("schedule", false))
            }
        } else if (requestCode == 10 && resultCode == 11) {
            mMainPresenter.calculateFrameBottom2ChildrenHeight()
            checkPayment()
        } else if (requestCode == 12 && resultCode == 13) {
            if (data != null) {
                val idRide =
                    data.getStringExtra("idRide")!!
                followRide(idRide.toString())
            }
        } else if (requestCode == 18 && resultCode == 19) {

            menuHelper.checkMenuLayout()
            setupStep("1")

        } else if (requestCode == 34 && resultCode == 35) {
            menuHelper.checkMenuLayout()
            setupStep("1")
        } else if (requestCode == 22 && resultCode == 23) {
            setClassificators()
        } else if (requestCode == 24 && resultCode == 25) {

            menuHelper.checkMenuLayout()

            // The same rule applies here: only "true", in any letter case, turns SMS validation
            // on.
            val s = this.configService.getConfigWithName("valida_usuario_sms")
            val smsValidationEnabled = s?.toBoolean() ?: false

            if (smsValidationEnabled) {
                // When SMS validation is on but the login has no email, the user only gets a
                // dialog. The SMS screen needs the email.
                if (this.dataManager.getDataLogin().email == null) {
                    Utils.showBasicDialog(
                        this,
                        getString(R.string.attention),
                        getString(R.string.theres_something_wrong_with_your_account_please_log_in_again),
                        {}
                    )
                } else {
                    openSmsConfirmationActivity(
                        this.dataManager.getDataLogin().email!!,
                        SmsValidationInitiator.PROFILE
                    )
                }
            }

        } else if (requestCode == 38 && resultCode == 39) {
            if (data != null) {
                // If the "uiSurvey" extra is absent, this throws instead of keeping the previous
                // value. setSolicitationData runs even when data is null.
                uiSurvey = data.getStringExtra("uiSurvey")!!
            }
            setSolicitationData()
        } else if (requestCode == 47 && resultCode == 48) {
            if (data != null) {
                // The cast throws if "driverByCode" is missing or holds another type.
                var fastBoardingModel = data.getSerializableExtra("driverByCode") as DriverByCodeModel
                startFastBoarding(fastBoardingModel)
            }
        } else if (requestCode == 4 && resultCode == 49) {
            setupStep("mapDestination")
        } else if (resultCode == 51) {
            // A missing extra or a null intent both count as success, so only an explicit false
            // takes the failure path.
            val success = data?.getBooleanExtra(MeowalletWebview.EXTRA_ST_SUCESSO, true) ?: true

            if (success) {

                // On success the dialog stays open with its buttons hidden while
                // checkPendingPayment runs. The `!!` throws if the dialog layout lacks either
                // button.
                this.dialogLoadingPayment.findViewById<TextView>(R.id.btnPositive)!!.visibility = View.GONE
                this.dialogLoadingPayment.findViewById<TextView>(R.id.btnNegative)!!.visibility = View.GONE

                checkPendingPayment()
            } else {

                // On failure the pending payment data is cleared and the flow returns to step "1",
                // so a stale payment is not checked again.
                this.dialogLoadingPayment.dismiss()

                dataManager.clearPedingPaymentData()

                setupStep("1")

                Toast.makeText(this, getString(R.string.operation_failed), Toast.LENGTH_LONG).show()
            }

        } else if (resultCode == 54) {
            if (data != null) {

                // The cast throws if "couponVoucher" is missing or holds another type. The voucher
                // is stored before the coupon and estimate checks, which read it.
                attendanceService.selectedCouponVoucher = data.getSerializableExtra("couponVoucher") as CouponVoucher
                checkCouponVoucher()
                checkEstimativeType()
            }
        } else if (resultCode == 55) {
            userService.logout(dataManager, menuHelper)
            openLoginActivity(false)
        }

    }

    /**
     * Sends a new ride request using the authorization forms filtered for the client and
     * authorized person. A selected coupon voucher overrides both ids from the login.
     */
    fun setClassificators() {

        val dataLogin = this.dataManager.getDataLogin()

        var pessoaCliente = dataLogin.pessoaCliente
        var pessoaAutorizado = dataLogin.pessoaAutorizado

        val selectedCouponVoucher = attendanceService.selectedCouponVoucher
        if (selectedCouponVoucher != null) {
            pessoaCliente = selectedCouponVoucher.clientId
            pessoaAutorizado = selectedCouponVoucher.authorizationId
        }

        val classificatorsFormService =  (application as MvpApp).classificatorsFormService
        solicitationService.setAutorizations(classificatorsFormService.arrayFormAut , pessoaCliente, pessoaAutorizado)
        // A fresh SolicitationModel is built on every call, so authorizations from an earlier
        // request are dropped.
        objectSolicitation = SolicitationModel()
        if (solicitationService.arrayFormAut.size > 0) {

            // Authorization slots are numbered from 1. With three forms, the indexes are 1, 2 and
            // 3.
            var index = 0
            for (map in solicitationService.arrayFormAut) {
                index++
                objectSolicitation!!.setAutorization(index, map)
            }
        }
        // These flags are reset before startRideRequest, with only the duplicity check enabled.
        verifyClassificator = false
        verifyFixedPrice = false
        verifyDuplicity = true

        startRideRequest()
    }

    /**
     * Moves the UI to step "3" first, then loads the chat and queries the ride status for that id.
     */
    fun followRide(idRide: String) {

        setupStep("3")

        solicitationService.loadChatMessages(idRide)

        mMainPresenter.getStatusRide(this, idRide)
    }

}
