package net.midemex.ui.main

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.navigation.NavigationView
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.enums.DriverPhoneVisibility
import net.midemex.enums.SmsValidationInitiator
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.model.AddressModel
import net.midemex.model.DriverByCodeModel
import net.midemex.model.PushMapper
import net.midemex.service.AttendanceService
import net.midemex.service.SolicitationService
import net.midemex.ui.addCouponVoucher.AddCouponVoucherActivity
import net.midemex.ui.meowalletWebview.MeowalletWebview
import net.midemex.ui.userSmsValidation.UserSmsValidationActivity
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.json.JSONObject
import java.io.Serializable
import javax.inject.Inject

class MainActivity : AppCompatActivity(), OnMapReadyCallback, MainMvpView, NavigationView.OnNavigationItemSelectedListener,
    ConnectivityReceiver.ConnectivityReceiverListener {

    companion object {
        lateinit var instance: MainActivity
            private set
    }

    init {
        instance = this
    }

    @Inject
    lateinit var attendanceService: AttendanceService

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var mMainPresenter: MainPresenter<MainMvpView>

    private var isActivityPaused = false

    private var isSolicitationRunning = false

    private var referenceAsked: Boolean = false

    private var requiredDestination = false

    private var rideTime = 0.0

    private var driverPhoneType: DriverPhoneVisibility? = null

    private var rideTimerStarted = false

    private lateinit var serviceTimerIntent: Intent

    private lateinit var solicitationService: SolicitationService

    override fun errorResponse(msg: String) {

    }

    private fun setupStepTwo() {
        isSolicitationRunning = false
        // The initial address is passed before the button setup; the estimate check runs off the
        // main thread and only when no destination has been chosen.
        mMainPresenter.setupStepTwo(this, mapHelper.initAddressModel)
        setupBtnRequestRide()
        referenceAsked = false
        doAsync {
            if (!mapHelper.destinationAddressModel.isSet) checkEstimativeType()
        }
    }

    private fun setupStepThree() {
        mMainPresenter.setupStepThree(this)
        // Posting the resize defers it until after the current layout pass, so the map measures
        // the views the step setup just changed.
        Handler(Looper.getMainLooper()).post {
            mMainPresenter.resizeMap(this)
        }
    }

    private fun setupDestinationStepOne() {
        mMainPresenter.setupDestinationStepOne(this)
        Handler(Looper.getMainLooper()).post {
            mMainPresenter.resizeMap(this)
        }
    }

    private fun makeCallApi() {
        val paramDestination = solicitationService.rideInfo.nrTelefone
        val paramCompany = dataManager.dataLogin_2.celular

        // Each config lookup keeps the empty default when the name is absent, so absence and an
        // empty value are treated alike by the check below.
        var urlTemplate = ""
        configService.getConfigWithName("url_api_ligacao")?.let { urlTemplate = it }

        var paramTelPassenger = ""
        configService.getConfigWithName("param_tel_passageiro_api_ligacao")?.let { paramTelPassenger = it }

        var paramTelDriver = ""
        configService.getConfigWithName("param_tel_motorista_api_ligacao")?.let { paramTelDriver = it }

        var paramTokenApi = ""
        configService.getConfigWithName("param_token_api_ligacao")?.let { paramTokenApi = it }

        var apiToken = ""
        configService.getConfigWithName("token_api_ligacao")?.let { apiToken = it }

        // All five config values must be non-empty; any one missing falls through to the "not
        // configured" dialog and no request is sent.
        if (urlTemplate.isNotEmpty() && paramTelPassenger.isNotEmpty() && paramTelDriver.isNotEmpty() && paramTokenApi.isNotEmpty() && apiToken.isNotEmpty()) {

            // Fill the phone numbers and the token into the configured URL parameters
            urlTemplate = urlTemplate
                .replace("$paramTelPassenger=", "$paramTelPassenger=$paramCompany")
                .replace("$paramTelDriver=", "$paramTelDriver=$paramDestination")
                .replace("$paramTokenApi=", "$paramTokenApi=$apiToken")
                .replace("&amp;", "&")

            Toast.makeText(
                applicationContext,
                getString(R.string.calling_driver),
                Toast.LENGTH_LONG
            ).show()

            // The request queue is created per call and the anonymous subclass adds no overrides;
            // a non-JSON body or a missing "code" key makes the JSONObject constructor or
            // getString throw inside the listener instead of reaching the error listener.
            Volley.newRequestQueue(this).add(
                object : StringRequest(
                    Request.Method.GET,
                    urlTemplate, Response.Listener<String> { response ->
                        val resp = JSONObject(response.toString())
                        val status = resp.getString("code")

                        // Only a non-empty code other than "200" counts as a failure; a success
                        // body produces no feedback beyond the earlier toast.
                        if (!status.isNullOrEmpty() && status != "200") {
                            // getString throws when "error_description" is absent, so a failure
                            // body must carry that key for the dialog to appear.
                            val detailError = resp.getString("error_description")
                            if (!detailError.isNullOrEmpty()) {
                                Utils.showBasicDialog(
                                    this,
                                    getString(R.string.attention),
                                    detailError,
                                    {}
                                )
                            }
                        }
                    }, Response.ErrorListener {
                        Toast.makeText(
                            this,
                            getString(R.string.calling_driver_failed),
                            Toast.LENGTH_LONG
                        ).show()
                    }) {}
            )

        } else {
            Utils.showBasicDialog(
                this, getString(R.string.attention),
                "A integração não foi configurada corretamente",
                {}
            )
        }
    }

    fun startRideTimer() {
        if(isActivityPaused) return
        // The flag makes repeated calls no-ops until resetRideTimer clears it, so the service is
        // started at most once per ride; while paused the call returns early without setting the
        // flag, allowing a later call to start it.
        if (!rideTimerStarted) {
            rideTimerStarted = true
            var timerValue: Double
            timerValue = rideTime
            // The service receives the elapsed time accumulated so far in rideTime, so a restarted
            // timer continues rather than beginning at zero.
            serviceTimerIntent.putExtra("timerExtra", timerValue)
            startService(serviceTimerIntent)
        }
    }

    fun resetRideTimer() {
        // Stopping the service before clearing rideTime and the flag keeps a running service from
        // reporting into a reset display.
        stopService(serviceTimerIntent)
        rideTime = 0.0
        activityMainBinding.appBarMain.contentMain.textTimer.text = "00:00"
        rideTimerStarted = false
    }

    fun onNext() {
        if (dataManager.isFastBoarding) {
            executeFastBoardingScheduleRule()
        } else {
            toggleScheduleButton(false)
        }
        // The non-null assertion throws if loggedInMode was never set; a logged-out user is sent
        // to login with fast boarding cleared instead of advancing.
        if (dataManager.loggedInMode!!) {
            if (mapHelper.initAddressModel.isSet || mapHelper.isCurrentLocationInitialized()) {
                // With a required destination, normal mode opens the destination picker and stops
                // here; fast boarding skips the picker and goes straight to step two.
                if (requiredDestination) {
                    if (!dataManager.isFastBoarding) {
                        openAddressModal(AddressModel("destiny"))
                        return
                    }
                }

                setupStep("2")
            } else {
                dialogAddress()
            }
        } else {
            dataManager.isFastBoarding = false
            toggleScheduleButton(dataManager.isFastBoarding)
            fastBoardingData = DriverByCodeModel()
            openLoginActivity()
        }
    }

    var fastBoardingData: DriverByCodeModel? = null
    fun startFastBoarding(driverByCodeModel: DriverByCodeModel) {
        fastBoardingData = driverByCodeModel
        dataManager.isFastBoarding = true

        var msg = getString(R.string.driver_identified)
        driverByCodeModel.msg?.let {
            msg = it
        }

        Utils.showBasicDialog(
            this,
            resources.getString(R.string.fast_boarding),
            msg
        ) {
            openAddressModal(mapHelper.destinationAddressModel)
        }
        // onNext runs immediately while the dialog is still showing; the address modal opens only
        // when the dialog callback fires.
        onNext()
    }

    private fun cancelFastBoarding() {
        Utils.showConfirmDialog(
            this,
            resources.getString(R.string.fast_boarding),
            getString(R.string.cancel_fast_boarding),
            {
                // Fast boarding data is replaced with an empty model rather than null, so later
                // reads of fastBoardingData do not see null after a cancel.
                fastBoardingData = DriverByCodeModel()
                dataManager.isFastBoarding = false
                toggleScheduleButton(dataManager.isFastBoarding)
                onBackPressed()
            },
            {}
        )
    }

    private fun changeDriverPhone() {
        // A null visibility type leaves the call button unchanged.
        driverPhoneType?.let { driverPhoneType ->
            when (driverPhoneType) {
                DriverPhoneVisibility.SHOW -> {
                    activityMainBinding.appBarMain.contentMain.floatCall.labelText =
                        resources.getString(R.string.call_driver)
                    activityMainBinding.appBarMain.contentMain.floatCall.visibility = View.VISIBLE
                }
                DriverPhoneVisibility.HIDE -> {
                    activityMainBinding.appBarMain.contentMain.floatCall.visibility = View.GONE
                }
                DriverPhoneVisibility.SHOW_CENTRAL -> {
                    val showPhoneCentralFlag =
                        configService.getConfigWithName("mostra_contato_central")?.toBoolean()

                    // If "mostra_contato_central" is absent, toBoolean is never reached and the
                    // button stays as it was; any value other than "true" (case-insensitive)
                    // counts as false and shows the default central label.
                    showPhoneCentralFlag?.let {
                        if (it) {
                            // When the flag is true but no title is configured, the label keeps
                            // its previous text while the button is still made visible.
                            configService.getConfigWithName("titulo_telefone_central")?.let { titlePhoneCentral ->
                                activityMainBinding.appBarMain.contentMain.floatCall.labelText =
                                    titlePhoneCentral
                            }
                        } else {
                            activityMainBinding.appBarMain.contentMain.floatCall.labelText =
                                resources.getString(R.string.central_phone)
                        }
                        activityMainBinding.appBarMain.contentMain.floatCall.visibility = View.VISIBLE
                    }
                }
                else -> {

                }
            }
        }
    }

    private fun openPaymentConfirmUrl(url: String?) {
        if (url == null || url == "") return
        Log.d("PagamentoPendente", "Link de confirmação do pagamento: $url")
        val intent = Intent(this, MeowalletWebview::class.java)
        intent.putExtra(MeowalletWebview.EXTRA_URL, url)
        startActivityForResult(intent, 50)
    }

    fun checkPendingPayment() {
        // The ride status is requested only for a non-empty pending ride id and a non-empty login
        // id; either empty skips the check.
        if (dataManager.pendingPaymentRideId != null) {
            if (dataManager.pendingPaymentRideId != "") {
                if (dataManager.dataLogin_2.id != "") {
                    mMainPresenter.getStatusRide(this, dataManager.pendingPaymentRideId!!)
                }
            }
        }
    }

    private fun openSmsConfirmationActivity(email: String, initiator: SmsValidationInitiator) {
        val intent = Intent(this, UserSmsValidationActivity::class.java)
        intent.putExtra("email", email)
        intent.putExtra("initiator", initiator)
        startActivity(intent)
    }

    // Método que será chamado quando uma notificação de solicitação for reagendada
    fun onRideReprogram(rideId: String) {
        val context = this
        Utils.vibrate(500, this)
        if (!Utils.appInForeground(context)) {
            //Aplicativo em segundo plano
        } else {
            //Aplicativo aberto
            Utils.showBasicDialog(
                this,
                resources.getString(R.string.attention),
                getString(
                    R.string.ride_has_been_reprogramed
                ),
                {}
            )
        }
        // The ride is followed whether or not the app is in the foreground; only the dialog
        // depends on foreground state.
        followRide(rideId)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.intent = intent
        val messagePush: Serializable?
        messagePush = if (Build.VERSION.SDK_INT >= 33) {
            intent!!.getSerializableExtra("messagePush", PushMapper::class.java)
        } else {
            intent!!.getSerializableExtra("messagePush")
        }
        // A Serializable is compared with "" so only a String extra could equal it; any non-null
        // PushMapper passes through.
        if (messagePush != null && messagePush != "") {
            receivedMessage(messagePush)
        }
    }

    fun toggleScheduleButton(hide: Boolean) {
        activityMainBinding.let {
            if (hide) {
                it.appBarMain.contentMain.btnSchedule.visibility = View.GONE
            } else {
                it.appBarMain.contentMain.btnSchedule.visibility = View.VISIBLE
            }
        }
    }

    fun executeFastBoardingScheduleRule() {
        var hideSchedulingRide = true
        val fastBoardingScheduleRule =
            configService.getConfigWithName("habilita_agendamento_embarque_rapido")
        // With the config absent the schedule button stays hidden in fast boarding; it shows only
        // when the value parses as true.
        fastBoardingScheduleRule?.let {
            hideSchedulingRide = !(it.toBoolean())
        }

        toggleScheduleButton(hideSchedulingRide)
    }

    private fun addCouponVoucher() {
        val intent = Intent(this, AddCouponVoucherActivity::class.java)
        startActivityForResult(intent, 53)
    }

    private fun removeCouponVoucher() {
        // Clearing is skipped when no coupon is selected, so calling this twice has no further
        // effect.
        if (attendanceService.selectedCouponVoucher == null) return
        attendanceService.selectedCouponVoucher = null
    }

    private fun checkEnableAddCouponVoucher() {
        var disableAddCouponVoucher = false

        // The button is visible unless the config is present and reads "true".
        configService.getConfigWithName("desabilita_codigo_cupom_voucher")?.let {
            disableAddCouponVoucher = it.toBoolean()
        }

        activityMainBinding.appBarMain.contentMain.btnAddCouponVoucher.visibility =
            if (disableAddCouponVoucher) View.GONE else View.VISIBLE
    }
}
