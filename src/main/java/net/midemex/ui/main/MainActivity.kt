package net.midemex.ui.main

import android.Manifest
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.maps.android.SphericalUtil
import com.stanfy.gsonxml.GsonXmlBuilder
import com.stanfy.gsonxml.XmlParserCreator
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.components.AddressType
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityMainBinding
import net.midemex.enums.AuthorizationType
import net.midemex.enums.CategoryLayoutOrientation
import net.midemex.enums.DriverPhoneVisibility
import net.midemex.enums.SmsValidationInitiator
import net.midemex.enums.VehicleType
import net.midemex.fragments.RatingBottomSheetFragment
import net.midemex.helpers.BadgeDrawerArrowDrawable
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.helpers.MapHelper
import net.midemex.helpers.MenuHelper
import net.midemex.helpers.ProgressDialog
import net.midemex.model.AddressModel
import net.midemex.model.AutorizationsModel
import net.midemex.model.CarMarkerModel
import net.midemex.model.ChatModel
import net.midemex.model.CouponVoucher
import net.midemex.model.DriverByCodeModel
import net.midemex.model.EstimatedRate
import net.midemex.model.GenericModel
import net.midemex.model.GeocodeModel
import net.midemex.model.PreferenceModel
import net.midemex.model.PushMapper
import net.midemex.model.ReturnModel
import net.midemex.model.RidesModel
import net.midemex.model.SolicitationModel
import net.midemex.model.XmppMapper
import net.midemex.model.XmppMsgMapper
import net.midemex.receiver.LocationReceiver
import net.midemex.receiver.UpdateTimeReceiver
import net.midemex.service.AttendanceService
import net.midemex.service.ConfigService
import net.midemex.service.ConnectXmpp
import net.midemex.service.CreditCardService
import net.midemex.service.LocalBinder
import net.midemex.service.SolicitationService
import net.midemex.service.SurveyService
import net.midemex.service.TimerService
import net.midemex.service.UserService
import net.midemex.ui.addCouponVoucher.AddCouponVoucherActivity
import net.midemex.ui.addressEdit.AddressEditActivity
import net.midemex.ui.addressNew.AddressNew
import net.midemex.ui.authorization.AuthorizationActivity
import net.midemex.ui.cancel.CancelActivity
import net.midemex.ui.chat.ChatActivity
import net.midemex.ui.classificators.ClassificatorsActivity
import net.midemex.ui.completed.CompletedActivity
import net.midemex.ui.creditCard.CreditCardActivity
import net.midemex.ui.fastBoarding.FastBoardingActivity
import net.midemex.ui.favorites.FavoritesActivity
import net.midemex.ui.login.LoginActivity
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
import net.midemex.ui.survey.SurveyActivity
import net.midemex.ui.updateScreen.UpdateScreenActivity
import net.midemex.ui.userSmsValidation.UserSmsValidationActivity
import net.midemex.ui.waitingAttest.WaitingAttestActivity
import net.midemex.ui.waitingAuthorization.WaitingAuthorization
import net.midemex.ui.waitingFinalization.WaitingFinalizationActivity
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Serves as the map-ready callback, the MVP view for MainPresenter, the drawer item listener and
 * the connectivity listener, so the presenter, the map fragment and ConnectivityReceiver all call
 * back into this one object.
 */
class MainActivity() : AppCompatActivity(), OnMapReadyCallback, MainMvpView, NavigationView.OnNavigationItemSelectedListener, ConnectivityReceiver.ConnectivityReceiverListener {

    companion object {
        /**
         * Assigned in onCreate, so it always points at the most recently created MainActivity;
         * reading it before any onCreate has run throws UninitializedPropertyAccessException
         * because it is lateinit.
         */
        private lateinit var instance: MainActivity

        @JvmStatic
        fun getInstance(): MainActivity {
            return instance
        }
    }

    lateinit var activityMainBinding: ActivityMainBinding
    internal lateinit var attendanceService: AttendanceService
    private lateinit var badgeDrawable: BadgeDrawerArrowDrawable
    private lateinit var connectivityReceiver: ConnectivityReceiver
    internal lateinit var dataManager: DataManager
    private lateinit var dialogLoading: Dialog
    /**
     * Set in startRideRequest when the destination number is demanded and the destination came
     * from a favourite (source "F"); setSolicitationData sends it as stAtualizarFavoritoDestino
     * "1" or "0".
     */
    var favoriteDestinationNumberUpdated: Boolean = false
    /**
     * Origin counterpart of the flag above, sent as stAtualizarFavoritoOrigem.
     */
    var favoriteOriginNumberUpdated: Boolean = false
    /**
     * True between onPause and onResume; openRatingBottomSheet and startRideTimer return early
     * while it is set.
     */
    var isActivityPaused: Boolean = false
    /**
     * Guards against a second submission: setSolicitationData sets it before requestRide, and
     * checkRequestReturn and setupStepTwo clear it.
     */
    var isSolicitationRunning: Boolean = false
    private lateinit var locationReceiver: LocationReceiver
    lateinit var mMainPresenter: MainPresenter<MainMvpView>
    lateinit var mapHelper: MapHelper
    lateinit var menuHelper: MenuHelper
    /**
     * Becomes true once the reference dialog is confirmed, so the next startRideRequest pass skips
     * that dialog; setupStepTwo and the dialog's cancel reset it to false.
     */
    var referenceAsked: Boolean = false
    /**
     * Starting value handed to TimerService in startRideTimer; resetRideTimer sets it back to 0.0.
     */
    var rideTime: Double = 0.0
    /**
     * Keeps startRideTimer from starting the service twice until resetRideTimer clears it.
     */
    var rideTimerStarted: Boolean = false
    /**
     * Built once in onCreate and reused by startRideTimer and resetRideTimer, so the extra put on
     * it in startRideTimer stays on the same intent.
     */
    private lateinit var serviceTimerIntent: Intent
    private var snackBar: Snackbar? = null
    private lateinit var solicitationService: SolicitationService
    private lateinit var toggle: ActionBarDrawerToggle
    private lateinit var updateTimeReceiver: UpdateTimeReceiver
    private lateinit var userService: UserService
    private val TAG: String =  "TAG_MAINACTIVITY"
    var mActivity: MainActivity = this@MainActivity
    /**
     * Compared by setupStep, onBackPressed and several click handlers; the string values "1", "2",
     * "3" and "mapDestination" select the layout.
     */
    var currentStep: String = "1"
    /**
     * Holds the step that was current before the last successful setupStep change.
     */
    var lastStep: String = "1"
    /**
     * These config-driven switches keep their defaults until getConfigurations overwrites them,
     * and only for config keys that are present.
     */
    var requiredNumberOrigin: Boolean = true
    var askReference: Boolean = true
    var categoryLayoutOrientation: CategoryLayoutOrientation = CategoryLayoutOrientation.HORIZONTAL
    /**
     * Built up in two places: setClassificators puts authorizations in, and setSolicitationData
     * adds personal, address, preference, internal and fast-boarding data. checkRequestReturn
     * replaces it with a fresh model after a failure or any status other than "2".
     */
    var objectSolicitation: SolicitationModel = SolicitationModel()
    /**
     * verifyFixedPrice, verifyClassificator, verifySurvey and verifyDuplicity are one-pass gates.
     * Each startRideRequest pass checks the gates that are still on. A dialog or screen that has
     * been answered clears its flag and calls startRideRequest again. checkRequestReturn turns
     * them all back on.
     */
    var verifyFixedPrice: Boolean = true
    var verifyClassificator: Boolean = true
    var verifySurvey: Boolean = true
    /**
     * Sent as nrContrato; set by openClassificatorsPage or validContractNumber, and emptied after
     * a failed or non-"2" request.
     */
    var selectedContract: String? = ""
    /**
     * When false, setSolicitationData sends stVerificadoDuplicidade = 1 instead of 0.
     */
    var verifyDuplicity: Boolean = true
    /**
     * Cleared at the survey step of startRideRequest and filled from the survey screen's
     * "uiSurvey" result extra before setSolicitationData sends it as uiEnqueteRegistro.
     */
    var uiSurvey: String = ""
    /**
     * The three marker bitmaps are decoded and scaled in onCreate; getVehicle and updateMarker
     * dereference them with !!, so both rely on onCreate having run.
     */
    var icon_car: Bitmap? = null
    var icon_moto: Bitmap? = null
    var icon_tow_truck: Bitmap? = null
    var lastGeoCodeStatus: Int = 1
    /**
     * Starts as "1", is replaced by the tipo_veiculo config in onCreate and by the tv field of
     * each marker update; it picks the marker icon and the vehicle word in the request button and
     * success dialog.
     */
    var vehicleType: String = "1"
    /**
     * Driver data from fast boarding; its cdFilialMotorista and cdPessoaMotorista go out with the
     * request, and every reset point replaces it with an empty DriverByCodeModel.
     */
    var fastBoardingData: DriverByCodeModel = DriverByCodeModel()
    /**
     * Main-looper handler used to delay drawer item actions by 200 ms.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    lateinit var configService: ConfigService
    /**
     * Filled by mConnection when a ConnectXmpp service binds through a LocalBinder, with mBounded
     * tracking whether the binding is live.
     */
    private var mService: ConnectXmpp? = null
    private var mBounded: Boolean = false
    /**
     * These flags are read each time the floating action menu opens; a false value hides the
     * matching button there.
     */
    var showCancelFab: Boolean = true
    var showChatFab: Boolean = true
    var showModelAndPlate: Boolean = true
    var requiredReference: Boolean = false
    var requiredDestination: Boolean = false
    var requiredNumberDestination: Boolean = false
    /**
     * Dialog shown while a payment is pending; its buttons are hidden while the result is being
     * checked, and its close action drops the pending data.
     */
    lateinit var dialogLoadingPayment: Dialog

    private var driverPhoneType: DriverPhoneVisibility = DriverPhoneVisibility.fromValue("S")

    /**
     * Saves the last known position into DataManager before location updates stop, then
     * unregisters the receivers from onCreate and clears fast boarding. The isInitialized checks
     * avoid touching receivers that were never assigned.
     */
    override fun onDestroy() {
        // currentLocation is only read when MapHelper reports it initialized, so a screen closed
        // before the first fix stores nothing.
        if (mapHelper.isCurrentLocationInitialized) {
            dataManager.lastLat = mapHelper.currentLocation.latitude
            dataManager.lastLng = mapHelper.currentLocation.longitude
        }
        mapHelper.stopLocation()
        if (this::updateTimeReceiver.isInitialized)
            unregisterReceiver(updateTimeReceiver)
        if (this::locationReceiver.isInitialized)
            unregisterReceiver(locationReceiver)
        dataManager.setIsFastBoarding(false)
        fastBoardingData = DriverByCodeModel()
        super.onDestroy()
    }

    /**
     * Unregisters the connectivity receiver registered in onResume, keeping each register paired
     * with one unregister per resume/pause cycle.
     */
    override fun onPause() {
        isActivityPaused = true
        if (this::connectivityReceiver.isInitialized)
            unregisterReceiver(connectivityReceiver)
        super.onPause()
    }

    /**
     * Each resume makes this activity the static connectivity listener again and adds push, chat
     * and jabber-ID actions to locationReceiver. It also re-checks a pending payment, so returning
     * from another screen polls the ride status again.
     */
    override fun onResume() {
        super.onResume()
        isActivityPaused = false
        ConnectivityReceiver.connectivityReceiverListener = this@MainActivity
        // The same locationReceiver instance that gets location broadcasts from onCreate also gets
        // these three actions; only onDestroy unregisters it.
        val intentFilterMessage = IntentFilter(Constants.PUSH_MESSAGE_RECEIVER)
        registerReceiver(locationReceiver, intentFilterMessage, RECEIVER_NOT_EXPORTED)
        val intentFilterChatMessage = IntentFilter(Constants.NEW_CHAT_MESSAGE_RECEIVER)
        registerReceiver(locationReceiver, intentFilterChatMessage, RECEIVER_NOT_EXPORTED)
        val intentFilterJabber = IntentFilter(Constants.JABBER_ID_RECEIVER)
        registerReceiver(locationReceiver, intentFilterJabber, RECEIVER_NOT_EXPORTED)
        // Registered here and unregistered in onPause, so offline notices only arrive while the
        // screen is in the foreground.
        registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), RECEIVER_NOT_EXPORTED)
        checkPendingPayment()
    }

    /**
     * Binding callbacks for a ConnectXmpp service: the binder is cast to LocalBinder<ConnectXmpp>
     * to reach the service object. A binder of any other type makes the cast throw.
     */
    private val mConnection = object : ServiceConnection {

        override fun onServiceDisconnected(name: ComponentName?) {
            mBounded = false
            Log.d("TAG_SERVICE", "onServiceDisconnected")
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            mService = (service as LocalBinder<ConnectXmpp>).service
            mBounded = true
            Log.d("TAG_SERVICE", "onServiceConnected")
        }
    }

    /**
     * Called by ConnectivityReceiver through the static listener set in onResume.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        showNetworkMessage(isConnected)
    }

    /**
     * The order matters: shared services, the presenter and the receivers are created before the
     * layout is inflated, the binding exists before any view is touched, and configs are read
     * through ConfigService both at once and through the readiness poll below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forces the light theme for this process regardless of the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        instance = this

        dataManager = (application as MvpApp).getDataManager()
        configService = (application as MvpApp).getConfigService()
        // The presenter is attached to this view before any setupStep call, since the step methods
        // delegate to it.
        mMainPresenter = MainPresenter(dataManager, configService)
        mMainPresenter.onAttach(this)
        mapHelper = MapHelper(dataManager, this)
        userService = UserService(dataManager, configService)
        attendanceService = (application as MvpApp).getAttendanceService()
        solicitationService = (application as MvpApp).getSolicitationService()
        locationReceiver = LocationReceiver()
        connectivityReceiver = ConnectivityReceiver()
        updateTimeReceiver = UpdateTimeReceiver()
        // Location broadcasts go to locationReceiver, and TimerService updates go to
        // updateTimeReceiver, for the whole life of the activity; onDestroy unregisters both.
        registerReceiver(
            locationReceiver,
            IntentFilter(Constants.LOCATION_RECEIVER),
            Context.RECEIVER_NOT_EXPORTED
        )
        registerReceiver(
            updateTimeReceiver,
            IntentFilter(TimerService.TIMER_UPDATED),
            Context.RECEIVER_NOT_EXPORTED
        )
        // Targets TimerService with the application context, so starting and stopping it does not
        // depend on this activity's context.
        serviceTimerIntent = Intent(applicationContext, TimerService::class.java)

        activityMainBinding = ActivityMainBinding.inflate(layoutInflater, null, false)
        setContentView(activityMainBinding.root)

        // Uses the origin and destination address models kept on the application object instead of
        // new ones, so the map helper starts with whatever those models hold.
        mapHelper.setInitAddressModel((application as MvpApp).getInitAddressModel())
        mapHelper.setDestinationAddressModel((application as MvpApp).getDestinationAddressModel())

        // Set categories orientation presenter
        val orientation =  configService.getConfigWithName("orientacao_lista_categoria") ?: "horizontal"
        // Any value other than the vertical type, including a missing config that falls back to
        // "horizontal", leaves categoryLayoutOrientation HORIZONTAL, so the sheet callback returns
        // early.
        if(orientation == CategoryLayoutOrientation.VERTICAL.type) {
            categoryLayoutOrientation = CategoryLayoutOrientation.VERTICAL
        }

        // load config
        val scheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
        // Polls once a second until the config service reports ready, then shuts the executor down
        // so the poll stops after its first successful pass. The body runs on the executor thread,
        // and the button text change and getConfigurations() are posted to the UI thread.
        scheduledExecutorService.scheduleAtFixedRate({
            if (configService.isReady()) {
                scheduledExecutorService.shutdown()
                runOnUiThread {
                    getConfigurations()
                    // getConfigurations has just set requiredDestination from the
                    // destino_obrigatorio config, so the main button reads "set destination" only
                    // when that config is true.
                    if (requiredDestination) {
                        activityMainBinding.appBarMain.contentMain.btnMainNext.text = getString(R.string.set_destination)
                    }
                }
            }
        }, 0, 1, TimeUnit.SECONDS)

        // loading dialog
        dialogLoading = ProgressDialog.progressDialog(this)
        // The positive action reopens the payment confirmation page with the URL saved by
        // checkRequestReturn; closing the dialog drops the pending-payment data and goes back to
        // step 1.
        dialogLoadingPayment = ProgressDialog.waitingPaymentProgressDialog(this, getString(R.string.waiting_payment_approval),
            {
                // On click listener CONFIRMATION PAYMENT
                openPaymentConfirmUrl(dataManager.getPendingPaymentRideUrl())
            },
            {
                // On close listener
                dialogLoadingPayment.dismiss()
                dataManager.clearPedingPaymentData()
                setupStep("1")
            }
        )

        // update authorizations
        if (dataManager.getLoggedInMode()!!) {
            // For a logged-in user, authorizations are refreshed with the login data when
            // pessoaCliente is non-empty, otherwise with null.
            if (dataManager.getDataLogin_2().pessoaCliente != "") userService.changeAuthorization(AutorizationsModel(), dataManager.getDataLogin_2(), true) else userService.changeAuthorization(
                AutorizationsModel(), null, true)
        }

        // start
        mMainPresenter.setupStepOne(this, false)

        // BottomSheet2
        Utils.slidUpHide(activityMainBinding.appBarMain.contentMain.frameTop2)
        // The second and third top/bottom frames start hidden; the step methods reveal them later.
        mMainPresenter.hideFramebottom2()

        // The collapsed "selected category" card starts hidden; the bottom-sheet callback below
        // shows it in the vertical category layout.
        activityMainBinding.appBarMain.contentMain.selectedCategory.cardCategory.visibility = View.GONE
        val behavior2 = BottomSheetBehavior.from(activityMainBinding.appBarMain.contentMain.frameBottom2)
        behavior2.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

                // Go out if category layout is horizontal
                if (categoryLayoutOrientation == CategoryLayoutOrientation.HORIZONTAL) return

                // In the vertical layout, a collapsed sheet shows the selected-category card only
                // when the category list exists and the selected index is above 1; expanding hides
                // the card and scrolls the list to the selected category.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED && mMainPresenter.recyclerIsSet && mMainPresenter.categoryAdapter.selectedCategoryIndex > 1) {
                    activityMainBinding.appBarMain.contentMain.selectedCategory.cardCategory.visibility = View.VISIBLE
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    activityMainBinding.appBarMain.contentMain.selectedCategory.cardCategory.visibility = View.GONE
                    mMainPresenter.scrollToSelectedCategory()
                }
            }

            // Every slide step resizes the map to the sheet. In the vertical layout with a
            // selected index above 0, the card fades as the sheet opens: offset 0.25 gives alpha
            // 0.75, and a fully expanded sheet (1.0) gives 0.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                mMainPresenter.resizeMap(this@MainActivity)
                if (mMainPresenter.recyclerIsSet && categoryLayoutOrientation != CategoryLayoutOrientation.HORIZONTAL && mMainPresenter.categoryAdapter.selectedCategoryIndex > 0) {
                    activityMainBinding.appBarMain.contentMain.selectedCategory.cardCategory.alpha = 1 - slideOffset
                }
            }
        })

        // BottomSheet3
        Utils.slidUpHide(activityMainBinding.appBarMain.contentMain.frameTop3)
        Utils.slidDownHide(activityMainBinding.appBarMain.contentMain.frameBottom3)

        // resize icon cars
        val carColor = configService.getConfigWithName("cor_do_taxi")
        // A missing, empty or "yellow" cor_do_taxi uses the drawable "car_marker"; any other
        // value, such as "white", looks up "car_marker_white".
        val carIconName = if (carColor == null || carColor == "yellow" || carColor == "") "car_marker" else "car_marker_$carColor"
        // Widths and heights are in dp and are converted to pixels inside resizeMapIcons.
        icon_car = resizeMapIcons(carIconName, 19f, 31f)
        icon_moto = resizeMapIcons("moto_marker", 20f, 33f)
        icon_tow_truck = resizeMapIcons("tow_truck_marker", 20f, 33f)

        // Setup map
        mapHelper.setupMap()

        // Start location updates
        mapHelper.startLocation()

        // Drawer menu
        toggle = ActionBarDrawerToggle(
            this, activityMainBinding.drawerLayout,
            activityMainBinding.appBarMain.toolbar, R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )

        toggle.drawerArrowDrawable.color = Color.BLACK
        badgeDrawable = BadgeDrawerArrowDrawable(this)
        // Replaces the toggle's arrow with a badge drawable so setMenuBadge can show a count on
        // the menu icon; it starts at "0".
        toggle.drawerArrowDrawable = badgeDrawable
        badgeDrawable.setText("0")

        activityMainBinding.drawerLayout.addDrawerListener(toggle)
        // Syncs the hamburger/arrow state with the drawer after the listener is attached.
        toggle.syncState()
        activityMainBinding.navView.setNavigationItemSelectedListener(this)

        // MenuHelper is built after the binding because it lays out the drawer menu for the
        // current login state.
        menuHelper = MenuHelper(dataManager, this)
        menuHelper.checkMenuLayout()
        menuHelper.getLoggedMenu()

        // tools
        showChatFab = configService.getConfigWithName("mostra_chat")?.toBoolean() ?: false
        showModelAndPlate = configService.getConfigWithName("mostra_modelo_e_placa")?.toBoolean() ?: false
        activityMainBinding.appBarMain.contentMain.driverCarInfo.visibility =
            if (showModelAndPlate) View.VISIBLE else View.GONE


        // Driver phone visibility
        val driverPhoneConfig = configService.getConfigWithName("telefone_motorista")
        // When the config is absent, driverPhoneType keeps its default SHOW, so the phone is shown
        // and the call button goes straight to openCall().
        if (driverPhoneConfig != null) driverPhoneType = DriverPhoneVisibility.fromValue(driverPhoneConfig)
        // Only the SHOW setting shows the driver's phone field; changeDriverPhone then sets the
        // call button for the same setting.
        activityMainBinding.appBarMain.contentMain.driverPhone.visibility = if (driverPhoneType == DriverPhoneVisibility.SHOW) View.VISIBLE else View.GONE
        changeDriverPhone()

        // check if the version of the application is obsolete
        if (configService.checkIsOldAppVersion()) {
            openUpdateScreen()
        }

        // Vehicle type category
        val vehicleTypeConfig = configService.getConfigWithName("tipo_veiculo")
        // A configured vehicle type replaces the default "1" before icons are picked for vehicle
        // markers.
        if (vehicleTypeConfig != null) vehicleType = vehicleTypeConfig

        // Main btn
        activityMainBinding.appBarMain.contentMain.btnMainNext.setOnClickListener{ onNext()}

        // Btn my location
        activityMainBinding.appBarMain.contentMain.btnMyLocation.setOnClickListener { mapHelper.moveToCurrentLocation() }

        // Marker address card view
        activityMainBinding.appBarMain.contentMain.addressCardView.setOnClickListener { openAddressModal(mapHelper.getInitAddressModel()) }

        // Previous step button
        activityMainBinding.appBarMain.contentMain.btnPrevStep.setOnClickListener{
            // During fast boarding, going back needs confirmation, because going back cancels the
            // fast-boarding driver.
            if(dataManager.getIsFastBoarding()) cancelFastBoarding() else setupStep("1")
        }

        // Previous step button
        activityMainBinding.appBarMain.contentMain.btnPrevStep3.setOnClickListener { setupStep("1") }

        // Previous step button
        activityMainBinding.appBarMain.contentMain.btnPrevStepDest.setOnClickListener { setupStep("2") }

        // Set address of destiny
        activityMainBinding.appBarMain.contentMain.btnSetDestination.setOnClickListener {
            // When the street-error label is hidden, the destination model is placed on the map;
            // otherwise the button acts as back, which returns from the map-destination step to
            // step 2.
            if(activityMainBinding.appBarMain.contentMain.txtDestAddressStreetError.visibility == View.GONE){
                mapHelper.setAddressPosition(mapHelper.getDestinationAddressModel())
            } else {
                onBackPressed()
            }
        }

        // Edit address of destiny
        activityMainBinding.appBarMain.contentMain.btnEditDestination.setOnClickListener {
            mMainPresenter.openEditMapAddress(this, "edit", AddressType.DESTINY)
        }

        // Button open payments
        activityMainBinding.appBarMain.contentMain.btnPayment.setOnClickListener { openPayments() }

        // Button open preference
        activityMainBinding.appBarMain.contentMain.btnPreference.setOnClickListener { showPreferences() }

        // Button open schedule
        activityMainBinding.appBarMain.contentMain.btnSchedule.setOnClickListener { openSchedule() }

        // Button destination
        activityMainBinding.appBarMain.contentMain.bntDestination.setOnClickListener {
            // Clears the destination to an empty geocode with source "M" and removes its marker
            // before the address screen opens, so the old destination never shows behind the new
            // choice.
            mapHelper.getDestinationAddressModel().setAddress(GeocodeModel(), "M")
            mMainPresenter.resetDestinationAddressMarker()
            openAddressModal(mapHelper.getDestinationAddressModel())
        }

        // Button request
        activityMainBinding.appBarMain.contentMain.btnRequest.setOnClickListener { startRideRequest() }

        // Floating Action Menu
        activityMainBinding.appBarMain.contentMain.floatingActionMenu.setOnMenuButtonClickListener {
            // Visibility is only ever turned off here, never back on, before the menu opens with
            // animation.
            if (!showCancelFab) activityMainBinding.appBarMain.contentMain.floatCancel.visibility = View.GONE
            if (!showChatFab) activityMainBinding.appBarMain.contentMain.floatChat.visibility = View.GONE
            activityMainBinding.appBarMain.contentMain.floatingActionMenu.toggle(true)
        }

        // Floating - Show Info
        activityMainBinding.appBarMain.contentMain.floatInfo.setOnClickListener {
            activityMainBinding.appBarMain.contentMain.floatingActionMenu.close(false)
            openInfo()
        }

        // Floating - Cancel
        activityMainBinding.appBarMain.contentMain.floatCancel.setOnClickListener {
            activityMainBinding.appBarMain.contentMain.floatingActionMenu.close(false)
            checkCancel()
        }

        // Floating - Open chat
        activityMainBinding.appBarMain.contentMain.floatChat.setOnClickListener {
            activityMainBinding.appBarMain.contentMain.floatingActionMenu.close(false)
            openChat()
        }

        // Floating - Open chat
        activityMainBinding.appBarMain.contentMain.buttonChatUs.setOnClickListener {
            activityMainBinding.appBarMain.contentMain.floatingActionMenu.close(false)
            openChat()
        }

        // Floating - Call driver
        activityMainBinding.appBarMain.contentMain.floatCall.setOnClickListener {
            activityMainBinding.appBarMain.contentMain.floatingActionMenu.close(false)
            // With the default "app" method, SHOW_CENTRAL calls the central number only if the
            // mostra_contato_central key exists (any value), and every other phone setting calls
            // the driver. Any other method goes through the external call API.
            val callMethod = configService.getConfigWithName("mecanismo_ligacao_telefonica") ?: "app"
            if (callMethod == "app") {
                if (driverPhoneType == DriverPhoneVisibility.SHOW_CENTRAL) {
                    val showContactCentral = configService.getConfigWithName("mostra_contato_central")
                    if (showContactCentral != null) callCentralPhone()
                } else {
                    openCall()
                }
            } else {
                // call by external method
                makeCallApi()
            }
        }

        // Open call page
        activityMainBinding.appBarMain.contentMain.buttonCallUs.setOnClickListener {
            activityMainBinding.appBarMain.contentMain.floatingActionMenu.close(false)
            openCall()
        }

        // Floating - open Rating
        activityMainBinding.appBarMain.contentMain.floatRating.setOnClickListener {
            activityMainBinding.appBarMain.contentMain.floatingActionMenu.close(false)
            openRatingBottomSheet(true)
        }

        // Bubble chat
        activityMainBinding.appBarMain.contentMain.buttonBubbleChat.setOnClickListener {
            activityMainBinding.appBarMain.contentMain.buttonBubbleChat.visibility = View.GONE
            openChat()
        }

        // Image driver offline
        activityMainBinding.appBarMain.contentMain.imageDriverOffline.setOnClickListener {
            toggleDriverOffline()
        }

        // Profile - show profile
        activityMainBinding.appBarMain.contentMain.buttonPersonalInf.setOnClickListener { openPersonalInf() }

        // Ride Card Info
        activityMainBinding.appBarMain.contentMain.cardRideInfo.setOnClickListener {
            // Tapping the ride card zooms to the route only while a ride is being followed.
            if (currentStep == "3") {
                mapHelper.zoomRoute()
            }
        }


        // Enable button add
        checkEnableAddCouponVoucher()

        // Add coupon voucher button
        activityMainBinding.appBarMain.contentMain.btnAddCouponVoucher.setOnClickListener { addCouponVoucher() }

        // Remove coupon voucher button
        activityMainBinding.appBarMain.contentMain.btnRemoveCouponVoucher.setOnClickListener {
            // remove coupon voucher
            removeCouponVoucher()
            // Removing the coupon goes back to the logged-in client, so the label is refreshed
            // and, in steps 2 and 3, categories are reloaded with that client.
            checkCouponVoucher()

            // update estimates when necessary
            if (currentStep == "2" || currentStep == "3") {
                checkEstimativeType()
            }
        }


        // The drawer header's profile and authorization blocks get their own listeners because
        // header views are not menu items.
        val header = activityMainBinding.navView.getHeaderView(0)
        val profileInfoButton = header.findViewById<LinearLayout>(R.id.bloc_info_perfil)
        val authorizationInfoButton = header.findViewById<LinearLayout>(R.id.bloc_auth)


        // Profile - show profile
        profileInfoButton.setOnClickListener {
            activityMainBinding.drawerLayout.closeDrawer(Gravity.START)
            openPersonalInf()
        }

        // Profile - show authorizations
        authorizationInfoButton.setOnClickListener {
            activityMainBinding.drawerLayout.closeDrawer(Gravity.START)
            showAuthorizations()
        }

        // From API 33 the typed getSerializableExtra returns null for anything that is not a
        // PushMapper; older versions return whatever was stored under "messagePush".
        val message: Serializable? = if (Build.VERSION.SDK_INT >= 33) intent.getSerializableExtra(
            "messagePush",
            PushMapper::class.java
        ) else
            intent.getSerializableExtra("messagePush")
        //check if there is a pendent request
        if(message != "" && message != null){
            receivedMessage(message)
        }

        // check if it is logged
        if(savedInstanceState == null) {
            // Login checks run only on a fresh start, not when the activity is rebuilt from saved
            // state.
            checkUserIsLoggedIn(true)
        }

        // set searching driver text
        val searchTxt = resources.getString(R.string.providing_a_car, "Rideville")
        activityMainBinding.appBarMain.contentMain.txtSearchingDriver.text = searchTxt

        // reset fast boarding
        dataManager.setIsFastBoarding(false)
        fastBoardingData = DriverByCodeModel()

        // check if has pending payment
        checkPendingPayment()
    }

    /**
     * Open rating bottom sheet
     */
    fun openRatingBottomSheet(verify: Boolean) {
        // Returns when the activity is finishing, being recreated or paused, so the fragment is
        // never shown on an activity that cannot host it.
        if (isFinishing || isChangingConfigurations || isActivityPaused) return

        // In step 3 with ride status 1, a "wait for the driver" dialog is shown instead of the
        // rating sheet; with verify false the check is skipped.
        if(verify && currentStep == "3") {
            if(solicitationService.getRideInfo().cdStatus == 1) {
                Utils.showBasicDialog(this, resources.getString(R.string.attention), resources.getString(R.string.wait_driver), {})
                return
            }
        }

        val idRide = solicitationService.getCurrentIdRide().toInt()
        // After the rating is sent, the callback refreshes the drawer menu and resets the screen
        // to step 1.
        val ratingFragment = RatingBottomSheetFragment(this, idRide, null) {
            menuHelper.checkMenuLayout()
            setupStep("1")
        }
        ratingFragment.show(supportFragmentManager, ratingFragment.tag)
    }

    /**
     * Open update screen
     */
    private fun openUpdateScreen() {
        val intent = Intent(this, UpdateScreenActivity::class.java)
        startActivity(intent)
    }

    /**
     * Show the offline message, or dismiss it and reconnect when back online
     */

    private fun showNetworkMessage(isConnected: Boolean) {
        if (!isConnected) {
            // Built as LENGTH_LONG and then switched to LENGTH_INDEFINITE, so the red offline bar
            // stays until the online branch dismisses it.
            snackBar = Snackbar.make(activityMainBinding.root, resources.getString(R.string.you_are_offline), Snackbar.LENGTH_LONG)
            snackBar?.duration = Snackbar.LENGTH_INDEFINITE
            snackBar?.view?.setBackgroundColor(ContextCompat.getColor(this, R.color.red))
            snackBar?.show()
        } else {
            snackBar?.dismiss()
            // Coming back online also reconnects XMPP for this activity.
            userService.reConnectXmpp(this)
        }
    }

    /**
     * Check if user is logged in
     */
    private fun checkUserIsLoggedIn(showAuthorizations: Boolean = true) {
        // For a logged-in user, the whole refresh runs on a background thread via doAsync: login
        // data check, push ID, authorizations (skipped for tipoLogin "anonimo" or when
        // showAuthorizations is false), payment methods and the app token. A failing token call is
        // only logged.
        if(dataManager.getLoggedInMode()!!) {
            doAsync {
                userService.verifyLoginData(this@MainActivity, menuHelper)
                val data = dataManager.getDataLogin_2()
                userService.checkPushId(data.id)

                if(data.tipoLogin != "anonimo" && showAuthorizations)
                    userService.getAuthorizations(0, data, false, { checkAuthorizations(it) })

                attendanceService.getPayments(this@MainActivity, { CreditCardMenuHandler(this@MainActivity)(it); menuHelper.checkMenuLayout() })

                val creditCardService = CreditCardService(dataManager, configService)
                try {
                    creditCardService.getTokenAPP()
                } catch (exp: Exception) {
                    Log.d("TAG_DEBUG", "tipoLogin " + exp.toString())
                }
            }

        } else {
            // A missing or empty tipo_tela_inicial becomes "1"; only "2" sends a logged-out user
            // straight to a login screen that cannot go back.
            val telaInicial = configService.getConfigWithName("tipo_tela_inicial").let { it?.let { if (it.isNullOrEmpty()) "1" else it } } ?: "1"

            if (telaInicial == "2")
                openLoginActivity(false)

            // Logged-out users still connect to XMPP, under a random 15-character ID and an empty
            // second argument.
            val jid = Utils.randonString(15)
            userService.connectXmpp(this, jid, "")
        }
    }

    /**
     * Either branch turns on the authorizations menu item when the returned list has entries and
     * refreshes the menu. Only a result whose extra is "showAuthorizations" also opens the
     * authorizations screen. success is dereferenced with !!, so a null value throws.
     */
    internal fun checkAuthorizations(returned: ReturnModel) {
        if(returned.success!! && returned.extra == "showAuthorizations") {
            if(returned.dataList.size > 0)
                attendanceService.setShowAuthorizationsMenu(true)
            menuHelper.checkMenuLayout()
            showAuthorizations()
        }
        else {
            if(returned.success.let { it!! }) {
                if (returned.dataList.size > 0) {
                    attendanceService.setShowAuthorizationsMenu(true)
                }
                menuHelper.checkMenuLayout()
            }
        }
    }

    /**
     * Set menu icon badge
     */
    fun setMenuBadge(count: String) {
        // Counts over 99 show as "99+" ("150" shows "99+", "7" shows "7"); a non-numeric string
        // makes toInt throw.
        var countRun = count
        if (countRun.toInt() > 99)
            countRun = "99+"

        badgeDrawable.setText(countRun)
    }

    /**
     * Events when map is ready
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mapHelper.onMapReady(googleMap)
    }

    /**
     * Back first leaves the request or following step (cancelling fast boarding with a prompt if
     * active), then leaves the map-destination step for step 2, then closes an open drawer, and
     * only after that closes the activity.
     */
    override fun onBackPressed() {

        if (currentStep == "2" || currentStep == "3") {

            if (dataManager.getIsFastBoarding())
                cancelFastBoarding()
            else
                setupStep("1")

        } else if (currentStep == "mapDestination") {
            setupStep("2")
        } else if (activityMainBinding.drawerLayout.isDrawerOpen(GravityCompat.START))
            activityMainBinding.drawerLayout.closeDrawer(GravityCompat.START)
        else
            super.onBackPressed()

    }

    /**
     * Inflate default menu file
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        Log.d("onCreateOptionsMenu", "onCreateOptionsMenu")
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(menuHelper.getMenuChoose(), menu)

        return true
    }

    /**
     * Events for side menu options
    */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        // The action runs 200 ms later on the main handler, after the drawer close below has
        // already started; login is started from a doAsync block.
        mHandler.postDelayed(Runnable {
            when (item.itemId) {
                R.id.nav_login -> doAsync { openLoginActivity() }
                R.id.nav_suggestion -> sendSuggestion()
                R.id.nav_central_phone -> callCentralPhone()
                R.id.nav_exit -> userService.logout(dataManager, menuHelper)
                R.id.nav_terms -> showTerms()
                R.id.nav_share -> openShare()
                R.id.nav_messages -> showMessages()
                R.id.nav_favorite -> showFavorites()
                R.id.nav_payments -> showPaymentMethods()
                R.id.nav_authorization -> showAuthorizations()
                R.id.nav_rides -> showRides()
                R.id.nav_accredited -> showNetwork()
                R.id.nav_ateste -> showAttest()
                R.id.nav_finalization -> showNotFinalized()
                R.id.nav_autorization -> showPreAut()
                R.id.nav_completed -> showCompletedRides()
                R.id.nav_schedule -> showScheduledRides()
                R.id.nav_fast_boarding -> showFastBoarding()
            }
        }, 200)

        // Returning true marks the item as handled.
        activityMainBinding.drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Expand or collapse the driver offline notice
     */
    private fun toggleDriverOffline() {
        // The view's tag holds the state: "0" expands the notice to the long text, and any other
        // tag, including none, collapses it to the short text.
        if (activityMainBinding.appBarMain.contentMain.imageDriverOffline.tag == "0") {
            activityMainBinding.appBarMain.contentMain.imageDriverOffline.setImageResource(R.drawable.ic_expand_less_black_24dp)
            activityMainBinding.appBarMain.contentMain.imageDriverOffline.tag = "1"
            activityMainBinding.appBarMain.contentMain.textDriverOffline.text = resources.getString(R.string.no_driver_sinal_text)
        } else {
            activityMainBinding.appBarMain.contentMain.imageDriverOffline.setImageResource(R.drawable.ic_expand_more_black_24dp)
            activityMainBinding.appBarMain.contentMain.imageDriverOffline.tag = "0"
            activityMainBinding.appBarMain.contentMain.textDriverOffline.text = resources.getString(R.string.no_driver_sinal)
        }
    }

    /**
     * Call central phone from app configs
     */
    fun callCentralPhone() {

        // An empty numero_telefonico becomes null before it is put into the tel: URI; ACTION_DIAL
        // only opens the dialer, so no call permission is needed.
        val numero_telefonico =  configService.getConfigWithName("numero_telefonico").let { it?.let { if (it.isNullOrEmpty()) null else it } }
        val uri = Uri.parse("tel: $numero_telefonico")
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * Send a suggestion by e-mail
     */
    private fun sendSuggestion() {
        // The mailto URI always goes to one fixed recipient; an email_sugestao_radio value, when
        // non-empty, is appended as the cc parameter.
        val email = configService.getConfigWithName("email_sugestao_radio").let { it?.let { if (it.isNullOrEmpty()) null else it } }

        val emailIntent = Intent(Intent.ACTION_SENDTO)
        var uriText = "mailto:" + Uri.encode("suggestions@company.example") +
                "?subject=" + Uri.encode("CityCab"+" - "+ resources.getString(R.string.suggestion))

        if(email != null)
            uriText += "&cc=$email"

        val uri = Uri.parse(uriText)
        emailIntent.data = uri
        startActivity(Intent.createChooser(emailIntent, resources.getString(R.string.choose_client)))
    }

    /**
     * Show share screen
     */
    private fun openShare() {
        // Missing or empty share texts become "", and the shared text is the link, a space and
        // then the text, so link "L" and text "T" give "L T".
        val texto_compartilhar = configService.getConfigWithName("texto_compartilhar").let { if (it == null  || it == "") "" else it }
        val link_compartilhar = configService.getConfigWithName("link_compartilhar").let { if (it == null ||  it == "") "" else it }

        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_TEXT, "$link_compartilhar $texto_compartilhar" )
        startActivity(Intent.createChooser(share, "Send to"))
    }

    /**
     * Open terms page
     */
    private fun showTerms() {
        // A missing or empty link_termos_de_uso becomes "" before it is parsed into the
        // ACTION_VIEW URI.
        val link_termos_de_uso = configService.getConfigWithName("link_termos_de_uso").let { it?.let { if (it.isNullOrEmpty()) "" else it } } ?: ""
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(link_termos_de_uso)
        startActivity(intent)
    }

    /**
     * Check if it is possible to cancel without costs
     */
    private fun checkCancel() {

        // The fee note is added only when the ride status is not 1 and stTaxaCancelamento is
        // non-empty. A non-empty dsMsgConfirmaCancelamento replaces the default question. The note
        // is joined below the text with a newline.
        var stTaxaCancelamento = ""

        if (solicitationService.getRideInfo().cdStatus != 1) {
            stTaxaCancelamento = if (solicitationService.getRideInfo().stTaxaCancelamento != null) {
                if (solicitationService.getRideInfo().stTaxaCancelamento != "") {
                    "(" + getString(R.string.cancel_fee_applies) + ")"
                } else ""
            } else
                ""
        }

        var text = resources.getString(R.string.cancel_ride_ask)

        if (solicitationService.getRideInfo().dsMsgConfirmaCancelamento != null) {
            if (solicitationService.getRideInfo().dsMsgConfirmaCancelamento != "") {
                text = solicitationService.getRideInfo().dsMsgConfirmaCancelamento
            }
        }

        text = "$text\n$stTaxaCancelamento"

        // Only the confirm button opens the cancel screen; its RESULT_CANCEL_CODE result resets
        // the screen to step 1.
        Utils.showConfirmDialog(this@MainActivity, resources.getString(R.string.cancel_ride), text, { openCancel() }, {})
    }

    /**
     * canGoBack is passed as a Serializable so a null Boolean can be sent; the login result
     * returns to the REQUEST_LOGIN_CODE branch of onActivityResult.
     */
    internal fun openLoginActivity(canGoBack: Boolean? = true) {
        val loginIntent = Intent(this@MainActivity, LoginActivity::class.java)
        loginIntent.putExtra("canGoBack", canGoBack as Serializable?)
        startActivityForResult(loginIntent, Constants.REQUEST_LOGIN_CODE)
    }

    /**
     * Only the model's type goes to the address screen; the chosen address comes back through
     * REQUEST_ADDRESS_CODE and is placed with setAddressPosition.
     */
    fun openAddressModal(addressObject: AddressModel) {
        val myIntent = Intent(this, AddressNew::class.java)
        myIntent.putExtra("type", addressObject.type)
        startActivityForResult(myIntent, Constants.REQUEST_ADDRESS_CODE)
    }

    /**
     * Shares REQUEST_ADDRESS_CODE with the new-address screen, so both results go through the same
     * branch.
     */
    fun openAddressEditModal(addressObject: AddressModel) {
        val myIntent = Intent(this, AddressEditActivity::class.java)
        myIntent.putExtra("type", addressObject.type)
        startActivityForResult(myIntent, Constants.REQUEST_ADDRESS_CODE)
    }

    private fun openPayments() {
        startActivityForResult(Intent(this, PaymentActivity::class.java), Constants.REQUEST_PAYMENT_CODE)
    }

    private fun showPreferences() {
        startActivityForResult(Intent(this, PreferenceActivity::class.java), Constants.REQUEST_PREFERENCE_CODE)
    }

    private fun openSchedule() {
        val myIntent = Intent(this, ScheduleActivity::class.java)
        startActivityForResult(myIntent, Constants.REQUEST_SCHEDULE_CODE)
    }

    private fun openInfo() {

        // The details screen gets a RidesModel that has only the current ride ID, serialized with
        // Gson, and a flag that turns rating off.
        val myRide = RidesModel()
        myRide.cdCorrida = solicitationService.getCurrentIdRide().toInt()

        val myIntent = Intent(this, RideDetailsActivity::class.java)
        myIntent.putExtra("ride", Gson().toJson(myRide))
        myIntent.putExtra("canRating", false)

        startActivityForResult(myIntent, Constants.REQUEST_INFO_CODE)

    }

    /**
     * Request code 2 is also used by the authorizations and payment-method screens;
     * onActivityResult acts on code 2 only for RESULT_LOGIN_AUTHORIZATION_CODE.
     */
    private fun openChat() {
        val myIntent = Intent(this, ChatActivity::class.java)
        myIntent.putExtra("idRide", (solicitationService.getCurrentIdRide().toInt()))
        startActivityForResult(myIntent, 2)
    }

    private fun openPersonalInf() {
        startActivityForResult(Intent(this, PerfilActivity::class.java), Constants.REQUEST_PERFIL_CODE)
    }

    private fun openCall() {
        // Calls at once when the permission is already granted; otherwise
        // onRequestPermissionsResult calls startCall when REQUEST_CALL_PHONE comes back granted.
        if (Utils.isPermissionGranted(this, Manifest.permission.CALL_PHONE, Constants.REQUEST_CALL_PHONE)) {
            startCall()
        }
    }

    /**
     * Builds "tel: <driver phone>" from the ride info and starts a direct call; a
     * SecurityException from a missing permission is swallowed and nothing happens.
     */
    private fun startCall() {
        try {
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
        startActivityForResult(myIntent, Constants.REQUEST_CANCEL_CODE)
    }

    /**
     * Same guard as openRatingBottomSheet: in step 3 with ride status 1, only the "wait for the
     * driver" dialog is shown.
     */
    fun openRating(verify: Boolean) {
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
        startActivityForResult(myIntent, Constants.REQUEST_RATING_CODE)
    }


    /**
     * menu interaction
     */
    private fun showAuthorizations() {
        val myIntent = Intent(this, AuthorizationActivity::class.java)
        // SINGLE_TOP reuses an authorization screen that is already on top instead of stacking
        // another one.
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
        startActivityForResult(myIntent, Constants.REQUEST_MESSAGES_CODE)
    }

    private fun showRides() {
        val myIntent = Intent(this, RunningActivity::class.java)
        startActivityForResult(myIntent, Constants.REQUEST_IN_PROGRESS_CODE)
    }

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
        // When compartilha_agendamento is "true", the shared-schedule screen replaces the plain
        // scheduled-rides list; both report under REQUEST_SCHEDULED_CODE.
        val st = configService.getConfigWithName("compartilha_agendamento")
        val shareScheduleEnabled = st?.toBoolean() ?: false
        val myIntent = if (shareScheduleEnabled) {
            val myIntent = Intent(this, ShareScheduleActivity::class.java)
            myIntent
        } else {
            val myIntent = Intent(this, ScheduledActivity::class.java)
            myIntent
        }
        startActivityForResult(myIntent, Constants.REQUEST_SCHEDULED_CODE)
    }

    private fun showCompletedRides() {
        val myIntent = Intent(this, CompletedActivity::class.java)
        // Request codes 12 here and 4 for favorites have no branch of their own in
        // onActivityResult; only the result-code-only branches at the end can react to them.
        startActivityForResult(myIntent, 12)
    }

    private fun showFastBoarding() {
        val myIntent = Intent(this, FastBoardingActivity::class.java)
        startActivityForResult(myIntent, Constants.REQUEST_FAST_BOARDING)
    }

    private fun showFavorites() {
        val myIntent = Intent(this, FavoritesActivity::class.java)
        startActivityForResult(myIntent, 4)
    }

    private  fun showNetwork() {
        val myIntent = Intent(this, NetworkActivity::class.java)
        startActivity(myIntent)
    }

    /**
     * Most branches need both the request code and the result code to match. The last three
     * (payment webview, coupon voucher, logout) test only the result code, so they fire whichever
     * screen returned it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        if (requestCode == Constants.REQUEST_ADDRESS_CODE && resultCode == Constants.RESULT_ADDRESS_CODE) {
            if (data != null) {
                mapHelper.setAddressPosition(data)
            }
        } else if (requestCode == Constants.REQUEST_LOGIN_CODE && resultCode == Constants.RESULT_LOGIN_CODE) {
            menuHelper.checkMenuLayout()
            // With no result data, authorizations are shown after login by default; otherwise the
            // screen's "showAuthorizations" extra decides.
            checkUserIsLoggedIn(
                if (data != null) {
                    data.getBooleanExtra("showAuthorizations", false)
                } else {
                    true
                }
            )

            // After login, the origin address is looked up again through the web service.
            mapHelper.getLocationByWs(mapHelper.getInitAddressModel())
        } else if (requestCode == Constants.REQUEST_MESSAGES_CODE && resultCode == Constants.RESULT_MESSAGES_CODE) {
            checkUserIsLoggedIn(
                if (data != null) {
                    data.getBooleanExtra("showAuthorizations", false)
                } else {
                    true
                }
            )
        } else if (requestCode == 2 && resultCode == Constants.RESULT_LOGIN_AUTHORIZATION_CODE) {

            menuHelper.checkMenuLayout()

        } else if (requestCode == Constants.REQUEST_PREFERENCE_CODE && resultCode == Constants.RESULT_PREFERENCE_CODE) {

            // The remembered preference list is cleared and refilled from the current selection
            // before checkPreferences rebuilds the label.
            val lastPreferencesList = attendanceService.lastPreferencesList
            lastPreferencesList.clear()
            attendanceService.lastPreferencesList.addAll(attendanceService.selectedPreferences)
            checkPreferences()

        } else if (requestCode == Constants.REQUEST_SCHEDULE_CODE && resultCode == Constants.RESULT_SCHEDULE_CODE) {
            if (data != null) {
                checkSchedule(data.getBooleanExtra("schedule", false))
            }
        } else if (requestCode == Constants.REQUEST_PAYMENT_CODE && resultCode == Constants.RESULT_PAYMENT_CODE) {
            // The bottom frame's height is recalculated before the payment label changes, then
            // checkPayment checks that the chosen method exists.
            mMainPresenter.calculateFrameBottom2ChildrenHeight()
            checkPayment()
        } else if (requestCode == Constants.REQUEST_IN_PROGRESS_CODE && resultCode == Constants.RESULT_IN_PROGRESS_CODE) {
            if (data != null) {
                // The running-rides screen must return an "idRide" extra; a missing one throws at
                // the !!.
                val idRide =
                    data.getStringExtra("idRide")!!
                followRide(idRide.toString())
            }
        } else if (requestCode == Constants.REQUEST_RATING_CODE && resultCode == Constants.RESULT_RATING_CODE) {

            menuHelper.checkMenuLayout()
            setupStep("1")

        } else if (requestCode == Constants.REQUEST_CANCEL_CODE && resultCode == Constants.RESULT_CANCEL_CODE) {
            menuHelper.checkMenuLayout()
            setupStep("1")
        } else if (requestCode == Constants.REQUEST_CLASSIFICATORS_CODE && resultCode == Constants.RESULT_CLASSIFICATORS_CODE) {
            setClassificators()
        } else if (requestCode == Constants.REQUEST_PERFIL_CODE && resultCode == Constants.RESULT_PERFIL_CODE) {

            menuHelper.checkMenuLayout()

            // Only a "true" valida_usuario_sms sends the user to SMS validation after a profile
            // edit; with a null e-mail a "log in again" dialog is shown instead.
            val s = this.configService.getConfigWithName("valida_usuario_sms")
            val smsValidationEnabled = s?.toBoolean() ?: false

            if (smsValidationEnabled) {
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

        } else if (requestCode == Constants.REQUEST_SURVEY_RESULTS_CODE && resultCode == Constants.RESULT_SURVEY_RESULTS_CODE) {
            if (data != null) {
                // Saves the survey registration ID and goes straight to setSolicitationData, so
                // the other startRideRequest checks are not run again.
                uiSurvey = data.getStringExtra("uiSurvey")!!
            }
            setSolicitationData()
        } else if (requestCode == Constants.REQUEST_FAST_BOARDING && resultCode == Constants.RESULT_FAST_BOARDING) {
            if (data != null) {
                // The fast-boarding screen must return a DriverByCodeModel under "driverByCode";
                // startFastBoarding then moves on with that driver.
                var fastBoardingModel = data.getSerializableExtra("driverByCode") as DriverByCodeModel
                startFastBoarding(fastBoardingModel)
            }
        } else if (requestCode == Constants.REQUEST_ADDRESS_CODE && resultCode == Constants.RESULT_SET_DESTINATION_MAP) {
            // The address screen can ask to pick the destination on the map, which switches to the
            // map-destination step.
            setupStep("mapDestination")
        } else if (resultCode == Constants.RESULT_WEBVIEW_MEOWALLET_CODE) {
            // A missing success extra, or no data at all, counts as success.
            val success = data?.getBooleanExtra(MeowalletWebview.EXTRA_ST_SUCESSO, true) ?: true

            if (success) {

                // On success the dialog's buttons are hidden while checkPendingPayment polls the
                // ride status again.
                this.dialogLoadingPayment.findViewById<TextView>(R.id.btnPositive)!!.visibility = View.GONE
                this.dialogLoadingPayment.findViewById<TextView>(R.id.btnNegative)!!.visibility = View.GONE

                checkPendingPayment()
            } else {

                // On failure the waiting dialog closes, the pending-payment data is dropped, the
                // screen goes back to step 1 and a failure toast is shown.
                this.dialogLoadingPayment.dismiss()

                dataManager.clearPedingPaymentData()

                setupStep("1")

                Toast.makeText(this, getString(R.string.operation_failed), Toast.LENGTH_LONG).show()
            }

        } else if (resultCode == Constants.RESULT_ADD_COUPON_VOUCHER_CODE) {
            if (data != null) {

                // A coupon or voucher from the coupon screen becomes the selection, its label is
                // refreshed and categories are reloaded for its client.
                attendanceService.selectedCouponVoucher = data.getSerializableExtra("couponVoucher") as CouponVoucher
                checkCouponVoucher()
                checkEstimativeType()
            }
        } else if (resultCode == Constants.RESULT_LOGOUT_USER) {
            // A logout result signs the user out and opens a login screen that cannot go back.
            userService.logout(dataManager, menuHelper)
            openLoginActivity(false)
        }

    }

    /**
     * A coupon's client and authorization IDs replace the logged-in user's. The form answers
     * become authorizations on a fresh SolicitationModel, numbered from 1 (the first map gets
     * index 1). Classifier and fixed-price checks are then switched off, the duplicity check is
     * turned back on, and the request chain runs again.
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
        // setSolicitationData keeps this model when autorizationCount is above zero, so these
        // authorizations reach the request.
        solicitationService.setAutorizations(classificatorsFormService.arrayFormAut , pessoaCliente, pessoaAutorizado)
        objectSolicitation = SolicitationModel()
        if (solicitationService.arrayFormAut.size > 0) {

            var index = 0
            for (map in solicitationService.arrayFormAut) {
                index++
                objectSolicitation!!.setAutorization(index, map)
            }
        }
        verifyClassificator = false
        verifyFixedPrice = false
        verifyDuplicity = true

        startRideRequest()
    }

    /**
     * Switches to step 3 first, then loads the ride's chat history and starts the presenter's
     * status request for that ride ID.
     */
    fun followRide(idRide: String) {

        setupStep("3")

        solicitationService.loadChatMessages(idRide)

        mMainPresenter.getStatusRide(this, idRide)
    }

    fun checkPayment() {

        //VERIFICA SE ALGUMA FORMA DE PAGAMENTO FOI SELECIONADA PELO PASSAGEIRO
        if (attendanceService.selectedPayment != null ||
                attendanceService.lastSelectedPayment != null) {

            // selectedPayment is preferred; when only lastSelectedPayment is set, that one is
            // shown instead.
            val paymentMethod = attendanceService.selectedPayment ?: attendanceService.lastSelectedPayment

            //VERIFICA SE A FORMA DE PAGAMENTO EXISTE CADASTRADA
            attendanceService.checkIfPaymentExists(paymentMethod!!) { rModel ->
                //SE EXISTIR ALTERA A ÁREA PARA EXIBIR A FORMA DE PAGAMENTO
                if (rModel.success) {
                    // The drawable is looked up by the method's imageClass name at run time, so
                    // the name must match a drawable in this package.
                    activityMainBinding.appBarMain.contentMain.btnPaymentText.text = paymentMethod.dsFormaPagamento
                    val imageClass = paymentMethod.imageClass
                    val idDrawable = resources.getIdentifier(imageClass, "drawable", packageName)
                    activityMainBinding.appBarMain.contentMain.btnPaymentImage.setImageResource(idDrawable)
                } else { //SE NÃO EXISTIR MOSTRA A ÁREA DEFAULT
                    activityMainBinding.appBarMain.contentMain.btnPaymentText.text = resources.getString(R.string.payment)
                    activityMainBinding.appBarMain.contentMain.btnPaymentImage.setImageResource(R.drawable.home_pagamento)
                }
            }
        } else { //MOSTRA A ÁREA DEFAULT
            activityMainBinding.appBarMain.contentMain.btnPaymentText.text = resources.getString(R.string.payment)
            activityMainBinding.appBarMain.contentMain.btnPaymentImage.setImageResource(R.drawable.home_pagamento)
        }
    }

    /**
     * COUPON shows the localized coupon word and any other type shows "Voucher"; the remove button
     * and the add icon swap visibility.
     */
    fun checkCouponVoucher() {
        if (attendanceService.selectedCouponVoucher != null) {
            val couponVoucher = attendanceService.selectedCouponVoucher
            val couponOrVoucher = if (couponVoucher!!.authorizationType == AuthorizationType.COUPON) getString(R.string.coupon) else "Voucher"
            activityMainBinding.appBarMain.contentMain.textAddCouponVoucher.text = getString(R.string.selected_coupon_voucher,
                    couponOrVoucher,
                    attendanceService.selectedCouponVoucher!!.description)
            activityMainBinding.appBarMain.contentMain.btnRemoveCouponVoucher.visibility = View.VISIBLE
            activityMainBinding.appBarMain.contentMain.imgAddCouponVoucher.visibility = View.GONE
        } else {
            activityMainBinding.appBarMain.contentMain.textAddCouponVoucher.text = getString(R.string.add_coupon_voucher)

            activityMainBinding.appBarMain.contentMain.btnRemoveCouponVoucher.visibility = View.GONE
            activityMainBinding.appBarMain.contentMain.imgAddCouponVoucher.visibility = View.VISIBLE
        }
    }

    /**
     * show is forced to false when categories exist or the selected category has a closed price
     * ("1"). The estimate is VISIBLE if show is still true. It is INVISIBLE (space kept) when a
     * category is selected and a destination is set, and GONE otherwise. The rate line can appear
     * only with no selected category and an estimated value.
     */
    fun checkEstimativeText(show: Boolean) {
        var show1 = show

        activityMainBinding.appBarMain.contentMain.textEstimativeRate.visibility = View.GONE

        if (attendanceService.hasCategories) {
            show1 = false
        }

        if (attendanceService.categorySelected != null) {
            val closedPrice = attendanceService.categorySelected!!.StPrecoFechado
            if (closedPrice == "1") {
                show1 = false
            }
        }

        val visibility = if (show1) View.VISIBLE else if (attendanceService.categorySelected != null && mapHelper.destinationAddressModel.isSet) View.INVISIBLE else View.GONE
        activityMainBinding.appBarMain.contentMain.textEstimative.visibility = visibility

        if (attendanceService.categorySelected != null) {
            checkShowPreference()
            checkLabelButton()
        } else if (attendanceService.isEstimatedValue) {
            activityMainBinding.appBarMain.contentMain.textEstimativeRate.visibility = if (show1) View.VISIBLE else View.GONE
        }

        // Runs after every visibility change here because the bottom frame's height depends on
        // which rows are shown.
        mMainPresenter.calculateFrameBottom2ChildrenHeight()
    }

    private fun checkShowPreference() {
        if (attendanceService.categorySelected != null && attendanceService.categorySelected!!.NrPreferencia != null) {
            // NrPreferencia must be numeric or parseInt throws; "0" or fast boarding hides the
            // preferences button, while "1" or more shows it.
            val checkPreference = Integer.parseInt(attendanceService.categorySelected!!.NrPreferencia)
            activityMainBinding.appBarMain.contentMain.btnPreference.visibility = if (checkPreference < 1 || dataManager.isFastBoarding) View.GONE else View.VISIBLE
        }
    }

    private fun checkLabelButton() {
        // Step 1 keeps the default label; elsewhere, a botao_pedir_corrida of "CATEGORIA" makes
        // the button read the request word followed by the category name.
        if (currentStep == "1") return

        val labelButton = configService.getConfigWithName("botao_pedir_corrida")

        if (labelButton != null && labelButton == "CATEGORIA") {
            if (attendanceService.categorySelected!!.name != null) {
                val text = resources.getString(R.string.request) + " " + attendanceService.categorySelected!!.name
                activityMainBinding.appBarMain.contentMain.btnRequest.text = text
            }
        }
    }

    fun checkPreferences() {
        var preferenceModels = attendanceService.selectedPreferences
        if (attendanceService.lastPreferencesList.size > 0) {
            // When the fetch completes, the remembered preferences that the category offers
            // replace the label built below.
            attendanceService.getPreferences(this, PreferencesLoadedHandler(Ref.ObjectRef<ArrayList<PreferenceModel>>().also { it.element = preferenceModels }, this))
        }

        // The label joins each preference's description with ", ", so three preferences A, B and C
        // read "A, B, C"; with none selected the default "preferences" text is shown.
        if (preferenceModels.size > 0) {
            var preferenceName = ""

            for (preference in preferenceModels) {
                preferenceName += preference.dsAtendimentoPreferencia
                if (preference != preferenceModels.last()) preferenceName += ", "
            }
            activityMainBinding.appBarMain.contentMain.btnPreferenceText.text = preferenceName
        } else {
            activityMainBinding.appBarMain.contentMain.btnPreferenceText.text = resources.getString(R.string.preferences)
        }
    }

    fun checkSchedule(schedule: Boolean) {
        if (schedule) {
            // The pattern gives a two-digit day, month and year followed by 24-hour time.
            // Categories are reloaded only if a destination is already set, since scheduling
            // changes the reference date they are priced for.
            val dateFormat = SimpleDateFormat("dd/MM/yy HH:mm")
            activityMainBinding.appBarMain.contentMain.btnScheduleText.text = dateFormat.format(attendanceService.scheduledDate)
            if (mapHelper.destinationAddressModel.isSet) {
                checkEstimativeType()
            }
        } else {
            activityMainBinding.appBarMain.contentMain.btnScheduleText.text = resources.getString(R.string.schedule)
        }
    }

    fun checkEstimativeType() {
        // Remembers the selected category position before the list is rebuilt, then builds the
        // category request on a background thread.
        if (mMainPresenter.recyclerIsSet) mMainPresenter.lastCategoryPos = mMainPresenter.categoryAdapter.selectedCategoryIndex

        doAsync {
            createCategoryLayout()
        }
    }

    fun getRouteValue() {
        // An unsuccessful result shows its message. Otherwise the first list entry is read as an
        // EstimatedRate, and a null vlMedioFinal only shows a toast.
        attendanceService.getEstimatedRate(this, mapHelper) {
            if (!it.success) {
                Utils.showBasicDialog(this, getString(R.string.attention),
                        it.message,
                        {}
                )
            } else {
                val estimatedRate = it.dataList[0] as EstimatedRate
                if (estimatedRate.vlMedioFinal == null) {
                    Toast.makeText(this, resources.getString(R.string.error_rate), Toast.LENGTH_SHORT).show()
                    return@getEstimatedRate
                }

                attendanceService.isEstimatedValue = true

                // With no moeda_padrao configured the symbol falls back to "R$", giving a line
                // like "<estimated value>: R$ <strong>v</strong>*".
                var symbol = configService.getConfigWithName("moeda_padrao")
                if (symbol == null)  {
                    symbol = "R$"
                }

                val html = resources.getString(R.string.estimated_value) + ": " +
                        symbol + " " +
                        "<strong>" + estimatedRate.vlMedioFinal + "</strong>*"
                Utils.textViewHtml(activityMainBinding.appBarMain.contentMain.textEstimativeRate, html)
                // Stores the value, distance and taximeter code so setSolicitationData can send
                // them when no category overrides them.
                attendanceService.setEstimatedValue(estimatedRate.vlMedioFinal)
                attendanceService.setEstimatedDistance(estimatedRate.nrDistancia)
                attendanceService.setCdTaximeterValueEstimated(estimatedRate.cdTaximetroValorEstimado)
                checkEstimativeText(true)

                // dsTrajetoLatLng is "lat,lng" pairs separated by ";", so "1.5,2.5;3.0,4.0"
                // becomes two LatLng points, drawn as one polyline.
                val path = estimatedRate.dsTrajetoLatLng
                if (path != "" && path != null) {
                    val polyLineList = ArrayList<List<LatLng>>()
                    val latLngList = ArrayList<LatLng>()
                    val separatedPath = path.split(";")
                    for (position in separatedPath) {
                        val posSplitted = position.split(",")
                        val latLng = LatLng(posSplitted[0].toDouble(), posSplitted[1].toDouble())
                        latLngList.add(latLng)
                    }
                    polyLineList.add(latLngList)
                    mapHelper.setRoutePath(polyLineList, true)
                }
            }
        }
    }

    /**
     * Asks for vehicles near the origin, and only once the origin has a latitude. The vehicle type
     * comes from the ride, then the tipo_veiculo config, then "1", and it also picks the
     * motorcycle, tow-truck or car marker.
     */
    override fun getVehicle() {
        val origin = mapHelper.initAddressModel
        val lat1 = origin.lat
        if (lat1 != null) {

            val originLatLng = LatLng(lat1, origin.lng!!)

            // Offsetting by √2 times the base distance along the 45° and 225° bearings puts the
            // corners roughly that base distance north and east, and south and west, of the origin
            // in metres.
            val distance = (Math.sqrt(2.0) * 1504.52)

            // square around the origin, given by its north-east and south-west corners
            val northEastLatLngBounds =
                SphericalUtil.computeOffset(originLatLng, distance, 45.0)
            val southWestLatLngBounds =
                SphericalUtil.computeOffset(originLatLng, distance, 225.0)

            // Bounds are written as "neLat,neLng;swLat,swLng" for the dsPoligono field.
            val bounds =
                northEastLatLngBounds.latitude.toString() + "," + northEastLatLngBounds.longitude + ";" + southWestLatLngBounds.latitude + "," + southWestLatLngBounds.longitude

            // The XMPP ID must already be registered; registerJabberId calls this method only
            // after a successful registration, and a null ID throws here.
            val user = dataManager.jabberId!!
            val toJsonService = LinkedHashMap<String, Any>()

            // the ride's vehicle type, else the configured one, else "1"
            val vType =
                if (solicitationService.rideInfo.cdTipoVeiculo != "" && solicitationService.rideInfo.cdTipoVeiculo != null) solicitationService.rideInfo.cdTipoVeiculo
                else configService.getConfigWithName("tipo_veiculo") ?: "1"

            toJsonService["dsJabberID"] = user

            toJsonService["nrLatitude"] = lat1
            toJsonService["nrLongitude"] = origin.lng!!
            toJsonService["cdCorrida"] = ""
            toJsonService["dsPoligono"] = bounds
            toJsonService["cdTipoOrigem"] = 6
            toJsonService["cdVersao"] = "7.69"
            toJsonService["cdFilial"] = "129"
            toJsonService["cdApp"] = configService.cdApp
            toJsonService["uiAPP"] = "00000000-0000-0000-0000-000000000000"
            toJsonService["cdTipoVeiculo"] = vType


            val jsonObjecMoto =
                GenericModel().reqMotoPosicao(toJsonService)

            // The request is sent off the main thread; the presenter draws markers on MapHelper's
            // map with the chosen bitmap.
            doAsync {
                mMainPresenter.getVehicles(this@MainActivity, jsonObjecMoto, mapHelper.mMap,
                    if (vType == VehicleType.MOTORCYCLE.type) icon_moto!! else if (vType == VehicleType.TOW_TRUCK.type) icon_tow_truck!! else icon_car!!)
            }
        }
    }

    private fun resizeMapIcons(iconName: String, width: Float, height: Float): Bitmap {

        // The drawable is found by name at run time, which lets the car colour pick
        // "car_marker_<colour>".
        val imageBitmap =
            BitmapFactory.decodeResource(resources, resources.getIdentifier(iconName, "drawable", packageName))

        // Scaling uses no bilinear filtering, after converting the dp sizes to pixels for this
        // screen.
        return Bitmap.createScaledBitmap(
            imageBitmap,
            Utils.convertDpToPixel(width, this),
            Utils.convertDpToPixel(height, this),
            false
        )
    }

    //Region XMPP Callbacks
    fun receivedMessage(body: Serializable) {

        // Every push message is cast to PushMapper and handed to SolicitationService with this
        // activity, so the service can call back into its steps.
        solicitationService.receivedPushMessage(body as PushMapper, this)
    }

    fun newChatMessage(message: ChatModel) {
        solicitationService.arrayChat.add(message)
        // 0 is View.VISIBLE, so a new chat message shows the chat bubble; tapping it hides the
        // bubble again and opens the chat.
        activityMainBinding.appBarMain.contentMain.buttonBubbleChat.visibility = 0
    }

    fun registerJabberId(id: String) {

        // Vehicles are loaded only after the XMPP ID registers successfully, since getVehicle
        // sends that ID.
        userService.registerJabberId(id) {
            if (it.success) {
                getVehicle()
            }
        }
    }

    fun activitiesXML(body: String) {

        // Each call builds a new pull parser and GsonXml instance, maps the XML body onto
        // XmppMsgMapper, and also passes the raw body to setCValues. Wrapping it in a PushMapper
        // sends it down the same path as a push notification.
        val creator = XmlParserCreator { XmlPullParserFactory.newInstance().newPullParser() }
        val gson = GsonXmlBuilder().setXmlParserCreator(creator).create()
        val xmppMsg = gson.fromXml(body, XmppMsgMapper::class.java)
        xmppMsg.setCValues(body)

        solicitationService.receivedPushMessage(PushMapper(xmppMsg), this)
    }

    fun updateMarker(body: String) {

        // Empty bodies are ignored; any other body must be a JSON array of XmppMapper, and only
        // the first entry is used.
        if (body.isEmpty()) {
            return
        }

        try {
            val gson = Gson()
            val xmppMapper = gson.fromJson(body, kotlin.Array<XmppMapper>::class.java)

            // The update is dropped unless fx or tv equals 1; "[]" throws when index 0 is read,
            // and the catch below logs it.
            if (!(xmppMapper[0].fx == 1 || xmppMapper[0].tv == 1)) {
                return
            }

            val carMarkerModel = CarMarkerModel(
                mapOf(
                    Pair("lat", xmppMapper[0].lt),
                    Pair("lng", xmppMapper[0].lg),
                    Pair("cp", xmppMapper[0].cp),
                    Pair("cf", xmppMapper[0].cf),
                    Pair("cs", xmppMapper[0].cs),
                    Pair("fx", xmppMapper[0].fx),
                    Pair("tv", xmppMapper[0].tv),
                    Pair("statusType", xmppMapper[0].st ?: "")
                )
            )

            // A non-empty tv from the marker replaces vehicleType, so later marker moves and the
            // success dialog use that vehicle.
            if (carMarkerModel.tv != "" && carMarkerModel.tv != null) {
                vehicleType = carMarkerModel.tv
            }

            // Checked because this method can be called before onCreate has assigned the
            // presenter.
            if (this::mMainPresenter.isInitialized) {
                when {
                    vehicleType == VehicleType.MOTORCYCLE.type -> mMainPresenter.moveMarker(mapHelper.mMap, carMarkerModel, icon_moto!!)
                    vehicleType == VehicleType.TOW_TRUCK.type -> mMainPresenter.moveMarker(mapHelper.mMap, carMarkerModel, icon_tow_truck!!)
                    else -> mMainPresenter.moveMarker(mapHelper.mMap, carMarkerModel, icon_car!!)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error $e")
        }
    }
    //endregion Callbacks

    //region others

    private fun createCategoryLayout() {
        // This method already runs off the main thread (see checkEstimativeType), so only the
        // spinner change is posted back to the UI thread.
        doAsync {

            uiThread { activityMainBinding.appBarMain.contentMain.progressBar.visibility = View.VISIBLE }
        }

        val dataLogin2 = dataManager.dataLogin_2
        val destinationAddressModel = mapHelper.destinationAddressModel
        val formatt = SimpleDateFormat("dd/MM/yyyy HH:mm").format(Date())

        // A selected coupon bills its own client and authorization, the same override used in
        // setClassificators and validContractNumber.
        var clientId = dataLogin2.pessoaCliente
        var authorizationId = dataLogin2.pessoaAutorizado

        val selectedCouponVoucher = attendanceService.selectedCouponVoucher
        if (selectedCouponVoucher != null) {
            clientId = selectedCouponVoucher.clientId
            authorizationId = selectedCouponVoucher.authorizationId
        }

        val toJsonServiceAtd = LinkedHashMap<String, Any?>()

        toJsonServiceAtd["cdPessoaUsuario"] = dataLogin2.id
        toJsonServiceAtd["cdPessoaCliente"] = clientId
        toJsonServiceAtd["cdPessoaAutorizado"] = authorizationId

        toJsonServiceAtd["cdTipoOrigem"] = 6
        toJsonServiceAtd["cdFilial"] = "129"

        toJsonServiceAtd["nrLatOrigem"] =
            mapHelper.initAddressModel.lat
        toJsonServiceAtd["nrLngOrigem"] =
            mapHelper.initAddressModel.lng

        // Without a destination both coordinates are sent as 0.
        toJsonServiceAtd["nrLatDestino"] =
            if (destinationAddressModel.isSet) destinationAddressModel.lat else 0
        toJsonServiceAtd["nrLngDestino"] =
            if (destinationAddressModel.isSet) destinationAddressModel.lng else 0

        toJsonServiceAtd["nrVersao"] = "7.69"
        // A scheduled ride is priced for its scheduled time, otherwise for the current time, both
        // as "dd/MM/yyyy HH:mm".
        toJsonServiceAtd["dtReferencia"] =
            if (attendanceService.isSchedule) SimpleDateFormat("dd/MM/yyyy HH:mm").format(attendanceService.scheduledDate)
            else formatt

        toJsonServiceAtd["uiApp"] = "00000000-0000-0000-0000-000000000000"
        toJsonServiceAtd["cdApp"] = configService.cdApp

        val json = GenericModel().getAtendimentoCategoria(
            toJsonServiceAtd
        )

        // The presenter fetches categories and rebuilds the list, in which checkEstimativeType
        // saved the last selected position.
        mMainPresenter.getCategories(json, this, dataManager)
    }

    private fun getConfigurations() {
        // A config that is present sets the flag to true only for "true" in any case, and to false
        // for anything else; a missing config keeps the default.
        configService.getConfigWithName("numero_obrigatorio_origem")?.let { this.requiredNumberOrigin = it.toBoolean() }
        configService.getConfigWithName("numero_obrigatorio_destino")?.let { this.requiredNumberDestination = it.toBoolean() }
        configService.getConfigWithName("destino_obrigatorio")?.let { this.requiredDestination = it.toBoolean() }
        configService.getConfigWithName("pede_referencia")?.let { this.askReference = it.toBoolean() }
        configService.getConfigWithName("referencia_obrigatoria")?.let { this.requiredReference = it.toBoolean() }

        checkEnableAddCouponVoucher()
    }

    /**
     * Each check that finds something missing shows a toast, dialog or screen and returns. Its
     * completion comes back here, or to setSolicitationData, with the relevant flag changed. The
     * order is: payment, origin number, destination number, destination, reference, fixed price,
     * classifiers, contract, survey, then submission.
     */
    private fun startRideRequest() {
        if (dataManager.loggedInMode!!) {
            val user = dataManager.dataLogin_2

            // A missing or empty name or phone number sends the user to the profile screen instead
            // of starting a request.
            if (user.nome != "" && user.celular != "" && user.nome != null && user.celular != null) {

                if (attendanceService.selectedPayment == null) {
                    Toast.makeText(this, resources.getString(R.string.select_payment), Toast.LENGTH_SHORT).show()
                    openPayments()
                    return
                } else if (requiredNumberOrigin && (mapHelper.initAddressModel.number == "" || mapHelper.initAddressModel.number == null)) {
                    Toast.makeText(this, resources.getString(R.string.number_required), Toast.LENGTH_SHORT).show()
                    openAddressEditModal(mapHelper.initAddressModel)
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

                    if (couponVoucher != null) {
                        clientId = couponVoucher!!.clientId
                        authorizationId = couponVoucher!!.authorizationId
                    }

                    // The return statements inside the inline run block return from
                    // startRideRequest. stClassificador "1" opens the classifiers screen with
                    // adding allowed, and "2" opens it with authorization auto-validated and no
                    // adding.
                    run {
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



                    // A contract payment with nrContrato "0" asks the user for the number; any
                    // other number goes straight to the classifiers screen with it.
                    if (verifyClassificator && attendanceService.selectedPayment!!.stContrato == 1) {
                        val contractNumber = attendanceService.selectedPayment!!.nrContrato

                        if (contractNumber == "0") {
                            dialogContractNumber()
                        } else {
                            openClassificatorsPage(contractNumber!!, clientId, authorizationId, false, true)
                        }

                        return
                    }
                }

                // uiSurvey is cleared on every pass. A category with a survey code goes through
                // the survey screen, whose result calls setSolicitationData; otherwise the request
                // is built now.
                uiSurvey = ""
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
        // On success the loaded survey service is stored on the application object before the
        // survey screen starts; a failure only shows the message.
        surveyService.getSurvey(attendanceService.categorySelected!!.CdEnquete!!) { returnModel ->
            if (!returnModel.success)
                Utils.showBasicDialog(this@MainActivity, getString(R.string.attention), returnModel.message, { })
            else {
                surveyService.setSurveyArray(returnModel.dataList)
                (application as MvpApp).setSurveyService(surveyService)
                val intent = Intent(this@MainActivity, SurveyActivity::class.java)
                // 38 is the request code used for the survey result
                startActivityForResult(intent, Constants.REQUEST_SURVEY_RESULTS_CODE)
            }
        }
    }

    /**
     * Shown when onNext has neither an origin nor a current location; the typed street and number
     * become the origin through verifyAddressDialog.
     */
    private fun dialogAddress() {

        val promptsView = layoutInflater.inflate(R.layout.form_address_not_found, null)

        val editTextAddress = promptsView.findViewById<EditText>(R.id.editTextAddress)
        val editTextNumber = promptsView.findViewById<EditText>(R.id.editTextNumber)

        editTextAddress.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The soft keyboard is opened by force because the address field takes focus inside a
        // dialog.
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


    /**
     * Place "X" with number "12" gives "X, 12", while a null or empty number gives just "X". The
     * origin is marked source "N" and type "init" before moving to step 2.
     */
    fun verifyAddressDialog(place: String, number: String?) {

        val completeAddress = place + if (number == null || number == "") "" else ", $number"

        mapHelper.initAddressModel.place = place
        mapHelper.initAddressModel.number = number
        mapHelper.initAddressModel.completeAddress = completeAddress
        mapHelper.initAddressModel.source = "N"
        mapHelper.initAddressModel.type = "init"

        setupStep("2")
    }


    private fun dialogReference() {

        val promptsView = layoutInflater.inflate(R.layout.form_reference, null)

        // The message is the origin's complete address, then ". ", a newline and the add-reference
        // prompt.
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
                    // After confirming, referenceAsked stops the dialog from coming back, and the
                    // chain runs again with the entered reference; an empty entry only shows a
                    // toast when a reference is required.
                    referenceAsked = true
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

    /**
     * The term text is rendered as HTML. Confirming turns off the fixed-price check and turns the
     * duplicity check back on before running the chain again; cancelling leaves the check on.
     */
    private fun dialogFixedPrice(message: String) {
        val view = layoutInflater.inflate(R.layout.form_text, null)
        val textView = view.findViewById<TextView>(R.id.textViewForm)
        Utils.textViewHtml(textView, message)
        Utils.showViewDialog(this, resources.getString(R.string.attention), "", R.drawable.ic_warning_black_24dp, view, resources.getString(R.string.confirm), resources.getString(R.string.cancel), {
            verifyFixedPrice = false
            verifyDuplicity = true
            startRideRequest()
        }, {
            verifyFixedPrice = true
        })
    }

    /**
     * Reuses the reference form layout for the contract number; whether an empty entry is refused
     * depends on requiredReference.
     */
    private fun dialogContractNumber() {
        val view = layoutInflater.inflate(R.layout.form_reference, null)
        val editText = view.findViewById<EditText>(R.id.editText)
        editText.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        Utils.showViewDialog(this, resources.getString(R.string.contract_number), resources.getString(R.string.enter_contract_number), R.drawable.ic_warning_black_24dp, view, resources.getString(R.string.submit), resources.getString(R.string.cancel), {
            if (requiredReference && editText.text.toString() == "") {
                Toast.makeText(this, resources.getString(R.string.contract_number_required), Toast.LENGTH_SHORT).show()
            } else {
                validContractNumber(editText.text.toString())
            }
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }, {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        })
    }

    /**
     * Validates the number for the selected payment's cdFormaPagamento while the loading dialog
     * shows. A result data of "1" sends the user to the classifiers screen with the number;
     * anything else keeps the number and skips the classifier and duplicity checks.
     */
    private fun validContractNumber(contractNumber: String) {
        val dataLogin = dataManager.dataLogin_2
        var cdCliente = dataLogin.pessoaCliente
        var cdAut = dataLogin.pessoaAutorizado
        attendanceService.selectedCouponVoucher?.let {
            cdCliente = it.clientId
            cdAut = it.authorizationId
        }

        dialogLoading.show()

        val cdFormaPagamento = attendanceService.selectedPayment!!.cdFormaPagamento
        solicitationService.validContractNumber(this, contractNumber, cdFormaPagamento, { result ->
            dialogLoading.hide()
            selectedContract = ""
            if (!result.success) {
                Utils.showBasicDialog(this, getString(R.string.attention), result.message) {
                }
            } else {
                if (result.data == "1") {
                    openClassificatorsPage(contractNumber, cdCliente, cdAut, false, true)
                } else {
                    selectedContract = contractNumber
                    verifyClassificator = false
                    verifyDuplicity = false
                    startRideRequest()
                }
            }
        })

    }

    /**
     * Stores the contract number before the classifiers screen opens, so it is still there when
     * setSolicitationData sends nrContrato.
     */
    private fun openClassificatorsPage(contractNumber: String?, clientId: String?, authorizationId: String?, autoValidateAuthorization: Boolean, canAdd: Boolean) {
        selectedContract = contractNumber
        val intent = Intent(this, ClassificatorsActivity::class.java)
        intent.putExtra(ClassificatorsActivity.EXTRA_CLIENT_ID, clientId)
        intent.putExtra(ClassificatorsActivity.EXTRA_AUTHORIZATION_ID, authorizationId)
        intent.putExtra(ClassificatorsActivity.EXTRA_AUTO_VALIDATE_AUTHORIZATION, autoValidateAuthorization)
        intent.putExtra(ClassificatorsActivity.EXTRA_CAN_ADD, canAdd)
        startActivityForResult(intent, Constants.REQUEST_CLASSIFICATORS_CODE)
    }

    /**
     * Goes straight to building and sending the request, without any of the startRideRequest
     * checks.
     */
    fun onRequestRide() {
        setSolicitationData()
    }

    private fun setSolicitationData() {

        // The model is rebuilt unless setClassificators has already added authorizations to it.
        if (solicitationService.autorizationCount == 0) objectSolicitation = SolicitationModel()

        val loginData = dataManager.dataLogin_2
        val android_id = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val tMgr = application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // The line number is read only with READ_PHONE_NUMBERS, and the SIM serial only with
        // READ_PHONE_STATE below Android 10; otherwise both are sent as "".
        val number: String = if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED) {
            tMgr.line1Number ?: ""
        } else ""

        val serialNumber: String =
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) tMgr.simSerialNumber ?: ""
                    else ""
                } else ""

        var customerId = loginData.pessoaCliente

        // A selected coupon voucher bills the ride to its client instead of the logged-in one
        attendanceService.selectedCouponVoucher?.let {
            customerId = it.clientId
        }

        val personalData = mapOf(
                "cdPessoaUsuario" to loginData.id,
                "cdPessoaCliente" to customerId,
                "dsUsuario" to loginData.email,
                "nrTelefone" to loginData.celular,
                "dsNomePassageiro" to loginData.nome,
                "nrTelefoneReal" to number,
                "dsDadosTelefone" to "",
                "nrIMEI" to android_id,
                "nrTelefoneSim" to serialNumber,
                "cdTipoPlataforma" to 2,
                "dsJIDUsuario" to dataManager.jabberId!!
        )

        objectSolicitation.personalData = personalData

        val start = mapHelper.initAddressModel
        val end = mapHelper.destinationAddressModel

        // Without a place name, use the street part of the complete address
        var origin = start.place
        // Without a place name, the part before " - " is used, cut at its first comma, so "X, 12 -
        // Y" becomes "X"; text without " - " is used whole.
        if (origin == null || origin == "") {
            origin = if (start.completeAddress.contains(" - ")) {
                val originSplit = start.completeAddress.split(" - ")
                if (originSplit[0].contains(",")) {
                    originSplit[0].split(",")[0]
                } else {
                    originSplit[0]
                }
            } else {
                start.completeAddress
            }
        }

        val addressData = mapOf(
                "cdEnderecoOrigem" to start.id,
                "dsLogradouroOrigem" to origin,
                "nrLatitudeOrigem" to start.lat,
                "nrLongitudeOrigem" to start.lng,
                "dsNumeroOrigem" to start.number,
                "dsBairroOrigem" to start.neighborhood,
                "nrCepOrigem" to start.zipCode,
                "dsCidadeOrigem" to start.city,
                "dsReferenciaOrigem" to start.reference,
                "nrLatitudeReal" to if (mapHelper.isCurrentLocationInitialized) mapHelper.currentLocation.latitude else "",
                "nrLongitudeReal" to if (mapHelper.isCurrentLocationInitialized) mapHelper.currentLocation.longitude else "",
                "dsLogradouroDestino" to if (end.isSet!!) end.completeAddress else "",
                "nrLatitudeDestino" to if (end.isSet!!) end.lat else 0,
                "nrLongitudeDestino" to if (end.isSet!!) end.lng else 0,
                "dsCidadeDestino" to if (end.isSet!!) end.city else "",
                "dsBairroDestino" to if (end.isSet!!) end.neighborhood else "",
                "dsSourceOrigem" to start.source,
                "dsSourceDestino" to if (end.isSet!!) end.source else "",
                "cdEnderecoDestino" to if (end.isSet!!) end.id else "",
                "stAtualizarFavoritoOrigem" to (if (favoriteOriginNumberUpdated) "1" else "0"),
                "stAtualizarFavoritoDestino" to (if (favoriteDestinationNumberUpdated) "1" else "0")
        )

        objectSolicitation.addressData = addressData

        // The scheduled date is sent split into "dd/MM/yyyy" and "HH:mm"; unscheduled rides send
        // empty strings and stAgendamento 0.
        val DATE_FORMAT_DATE = SimpleDateFormat("dd/MM/yyyy")
        val DATE_FORMAT_HOUR = SimpleDateFormat("HH:mm")

        val preferenceData: MutableMap<String, Any?> = mutableMapOf(
                "cdAtendimentoCategoria" to attendanceService.cdCategorySelected,
                "cdFormaPagamento" to attendanceService.selectedPayment!!.cdFormaPagamento,
                "stAgendamento" to if (attendanceService.isSchedule) 1 else 0,
                "dtAgenda" to if (attendanceService.isSchedule) DATE_FORMAT_DATE.format(attendanceService.scheduledDate) else "",
                "hrAgenda" to if (attendanceService.isSchedule) DATE_FORMAT_HOUR.format(attendanceService.scheduledDate) else "",
                "stFavorito" to start.favorite,
                "dsFavoritoApelido" to start.nickname,
                "cdAtendimentoPreferencia" to attendanceService.preferencesString,
                "vlEstimado" to attendanceService.estimatedValue,
                "vlDistancia" to attendanceService.estimatedDistance,
                "nrContrato" to selectedContract,
                "nrAutorizacao" to solicitationService.autorizationCount,
                "cdTaximetroValorEstimado" to attendanceService.cdTaximeterValueEstimated
        )

        // Estimates of the selected category take precedence
        attendanceService.categorySelected?.let {
            preferenceData["vlEstimado"] = it.VlEstimado
            preferenceData["vlDistancia"] = it.VlDistancia
            preferenceData["cdTaximetroValorEstimado"] = it.CdTaximetroValorEstimado
        }

        objectSolicitation.preferenceData = preferenceData

        // dsHashIns is a new random 32-character string for every build of the request.
        val internalData = mapOf(
                "dsHashIns" to Utils.randonString(32),
                "stVerificadoDuplicidade" to if (!verifyDuplicity) 1 else 0,
                "nrVersaoApp" to "7.69",
                "cdFilial" to configService.cdFilial,
                "cdApp" to configService.cdApp,
                "uiEnqueteRegistro" to uiSurvey
        )

        objectSolicitation.internalData = internalData

        val fastBoardingDataMap = mapOf(
                "stEmbarqueRapido" to if (dataManager.isFastBoarding) 1 else 0,
                "cdFilialMotoristaEmbarqueRapido" to fastBoardingData.cdFilialMotorista,
                "cdPessoaMotoristaEmbarqueRapido" to fastBoardingData.cdPessoaMotorista
        )

        objectSolicitation.fastBoardingData = fastBoardingDataMap

        // The model is rebuilt on every call, but a request already in flight blocks a second
        // requestRide.
        if (isSolicitationRunning) return

        isSolicitationRunning = true
        dialogLoading.show()
        // checkRequestReturn clears the loading dialog and the running flag first, so every exit
        // path releases them.
        solicitationService.requestRide(objectSolicitation) { response ->
            checkRequestReturn(response)
        }

    }

    /**
     * Fast boarding, the loading dialog and the running flag are cleared on every outcome. A
     * failed call also turns every check back on, discards the model and shows the message.
     */
    internal fun checkRequestReturn(returned: ReturnModel) {

        dataManager.setIsFastBoarding(false)
        fastBoardingData = DriverByCodeModel()
        dialogLoading.dismiss()
        isSolicitationRunning = false
        if(!returned.success){
            verifyClassificator = true
            selectedContract = ""
            verifyFixedPrice = true
            verifyDuplicity = true
            verifySurvey = true
            objectSolicitation = SolicitationModel()

            Utils
                .showBasicDialog(
                    this,
                    getString(R.string.attention),
                    returned.message,
                    {})

            return
        }

        // The first list entry is the status reply. Every status except "2" turns the checks back
        // on, so the "request new" path from the running-ride dialog can go on with its flags as
        // they are.
        val genericModel = returned.dataList[0] as GenericModel

        if(genericModel.status != "2"){
            verifyClassificator = true
            verifySurvey = true
            selectedContract = ""
            verifyFixedPrice = true
            verifyDuplicity = true
            objectSolicitation = SolicitationModel()
        }

        // The origin/destination history is saved in the background for every successful reply,
        // whatever its status.
        doAsync {
            userService
                .setAddressHistoric(
                    mapHelper.initAddressModel,
                    mapHelper.destinationAddressModel)
        }
        when(genericModel.status){

            "0" -> {
                Utils
                    .showBasicDialog(
                        this,
                        getString(R.string.attention),
                        genericModel.msg,
                        {})
            }

            "63" -> {
                /*Pending Payment*/
                val url = if(genericModel.aux != null) genericModel.aux else ""
                val btn = dialogLoadingPayment.findViewById<TextView>(R.id.btnPositive)

                // The cancel deadline is now plus 180 seconds, stored with the ride ID and URL so
                // checkPendingPayment and the payment dialog can pick it up.
                val nowPlus3 = Calendar.getInstance()
                nowPlus3.add(Calendar.SECOND, 180)

                dataManager.setTimeToCancelpendingPaymentRide(nowPlus3.timeInMillis)
                dataManager.setPendingPaymentRideId(genericModel.id)
                dataManager.setPendingPaymentRideUrl(url)

                // With no URL the confirm button is hidden and only the ride status is polled;
                // otherwise the waiting dialog opens along with a message dialog that leads to the
                // payment page.
                if(url.isEmpty()){
                    btn.visibility = View.GONE
                    checkPendingPayment()
                    return
                }

                btn.visibility = View.VISIBLE
                dialogLoadingPayment.show()
                Utils.showBasicDialog(
                    this,
                    resources.getString(R.string.attention),
                    genericModel.msg,
                    { openPaymentConfirmUrl(url) }
                )
            }

            "4" -> {
                /*Required SMS Validation*/
                if(dataManager.getDataLogin_2().email == null ){
                    // SMS validation needs the account's e-mail; without it the user is asked to
                    // log in again.
                    Utils.showBasicDialog(
                        this,
                        getString(R.string.attention),
                        getString(R.string.theres_something_wrong_with_your_account_please_log_in_again),
                        {})
                    return;
                }

                Utils
                    .showBasicDialog(
                        this,
                        resources.getString(R.string.attention),
                        getString(R.string.validate_user_sms),
                        {openSmsConfirmationActivity(dataManager.getDataLogin_2().email, SmsValidationInitiator.NEW_RIDE)}
                    )

            }

            "2" -> {
                // Classifiers already chosen are kept, and the user chooses between a new request
                // and the existing ride.
                verifyClassificator = false
                dialogRunningRide(genericModel.msg, genericModel.id)
                return
            }

            "3" -> {
                return
            }
            "32" -> {
                Utils
                    .showBasicDialog(
                        this,
                        resources.getString(R.string.attention),
                        genericModel.msg,
                        { setupStep("1") }
                    )
            }

            else ->{
                // Any other status counts as success: the coupon is dropped and the menus refresh.
                // A scheduled ride shows a dialog and returns to step 1; an immediate ride shows
                // the vehicle-specific message and starts following the returned ride ID.
                removeCouponVoucher();
                Toast.makeText(this, resources.getString(R.string.successfully_registered), Toast.LENGTH_SHORT).show()
                menuHelper.updateMenus()
                if(attendanceService.isSchedule()){
                    Utils
                        .showBasicDialog(
                            this,
                            resources.getString(R.string.successfully_scheduled),
                            resources.getString(R.string.successfully_scheduled_text),
                            {setupStep("1")}
                        )
                }
                else{
                    val vehicle = when{
                        vehicleType == VehicleType.MOTORCYCLE.type -> getString(R.string.motocycle)
                        vehicleType == VehicleType.TOW_TRUCK.type -> getString(R.string.tow_truck)
                        vehicleType == VehicleType.PRIVATE_AUTOMOBILE.type -> getString(R.string.vehicle)
                        vehicleType == VehicleType.AUTOMOBILE.type -> "taxi"
                        else -> getString(R.string.vehicle)
                        
                    }

                    Utils.showBasicDialog(
                        this,
                        resources.getString(R.string.successfully_registered),
                        resources.getString(R.string.successfully_registered_text, vehicle),
                        {}
                    )

                    followRide(genericModel.id)
                }

            }
        }
    }

    fun dialogRunningRide(ride: String, id: String){
        // The message is "status|origin|destination|date". An empty destination leaves out its
        // line, so "S|A||D" lists origin A, date D and status S.
        val list = ride.split("|")
        var msg = resources.getString(R.string.already_have_ride)+": \n"
        msg += resources.getString(R.string.initial)+": ${list[1]}\n"
        msg += if(list[2] != "") {resources.getString(R.string.destination) + ": ${list[2]}\n" } else ""
        msg += resources.getString(R.string.date)+": ${list[3]}\n"
        msg += "Status: ${list[0]}\n"
        msg += resources.getString(R.string.request_new_or_view)+"\n"

        val title = resources.getString(R.string.attention)
        val positive = resources.getString(R.string.request_new)
        val neutral = resources.getString(R.string.to_current)

        Utils
            .showViewDialog(
                this,
                title,
                msg,
                R.drawable.ic_warning_black_24dp,
                null,
                positive,
                neutral,
                confirm = {
                    verifyFixedPrice = false
                    verifyDuplicity = false
                    startRideRequest();
                },
                cancel = {
                    verifyClassificator = true
                    verifySurvey = true
                    selectedContract = ""
                    verifyFixedPrice = true
                    verifyDuplicity = true
                    followRide(id)
                }
            )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            Constants.REQUEST_CALL_PHONE -> {
                // Only a granted CALL_PHONE result starts the driver call; a denial does nothing.
                if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    startCall()

                }
                return
            }
        }
    }

    override fun getActCurrentStep(): String? {
        return this.currentStep
    }

    override fun setupStep(step: String) {
        // Repeating the current step does nothing, so reset work in a step method runs only on a
        // real change. An unknown step string still updates currentStep and lastStep but lays
        // nothing out.
        if(this.currentStep == step) return

        this.lastStep = this.currentStep
        this.currentStep = step

        when(step){
            "1" -> setupStepOne()
            "2" -> setupStepTwo()
            "3" -> setupStepThree()
            "mapDestination" -> setupDestinationStepOne()
        }
    }

    private fun setupStepOne() {
        // Stops the presenter's status polling and cancels any pending status request, so a ride
        // that has ended stops updating step 1.
        if(mMainPresenter.runnableStatusRide != null){
            mMainPresenter.handlerStatusRide.removeCallbacks(mMainPresenter.runnableStatusRide!!)
        }
        this.solicitationService.cancelRequest(SolicitationService.Requests.GET_STATUS_RIDE)
        this.dataManager.setIsFastBoarding(false)
        fastBoardingData = DriverByCodeModel()
        removeCouponVoucher()
        checkCouponVoucher()
        activityMainBinding.appBarMain.contentMain.buttonBubbleChat.visibility = View.GONE
        checkEstimativeText(false)
        // Fast boarding, coupon, chat bubble and estimate state are cleared before the presenter
        // lays out step 1.
        mMainPresenter.setupStepOne(this)
    }

    private fun setupBtnRequestRide() {
        // The vehicle word is lowercased and then its first letter capitalized, so "Taxi" becomes
        // "taxi" and then "Taxi".
        val vehicle = when{
            vehicleType == VehicleType.AUTOMOBILE.type -> "Taxi"
            vehicleType == VehicleType.MOTORCYCLE.type -> getString(R.string.motocycle)
            vehicleType == VehicleType.TOW_TRUCK.type -> getString(R.string.tow_truck)
            else -> getString(R.string.vehicle)
        }.lowercase()

        activityMainBinding.appBarMain.contentMain.btnRequest.text = resources.getString(R.string.request_taxi, vehicle.replaceFirstChar { it.titlecase() })
    }

    override fun errorResponse(msg: String) {

    }

    private fun setupStepTwo() {
        // Entering step 2 allows a new submission and asks for the reference again. Categories are
        // reloaded in the background only when no destination is set.
        isSolicitationRunning = false
        mMainPresenter.setupStepTwo(this, mapHelper.initAddressModel)
        setupBtnRequestRide()
        referenceAsked = false
        doAsync {
            if (!mapHelper.destinationAddressModel.isSet) checkEstimativeType()
        }
    }

    private fun setupStepThree() {
        mMainPresenter.setupStepThree(this)
        // The map is resized in a later main-thread message, after the presenter's layout changes
        // for the step.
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
        // The driver's phone comes from the ride info and the passenger's from the login data. All
        // five configs must be non-empty, or a fixed "not configured" dialog is shown.
        val paramDestination = solicitationService.rideInfo.nrTelefone
        val paramCompany = dataManager.dataLogin_2.celular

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
            // a non-JSON body is ignored and a missing "code" key reads as an empty code.
            Volley.newRequestQueue(this).add(
                object : StringRequest(
                    Request.Method.GET,
                    urlTemplate, Response.Listener<String> { response ->
                        val resp = try { JSONObject(response.toString()) } catch (e: JSONException) { return@Listener }
                        // Only a non-empty code other than "200" counts as an error, and a
                        // non-empty error_description is then shown; network errors show a failure
                        // toast.
                        val status = resp.optString("code")

                        if (!status.isNullOrEmpty() && status != "200") {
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
        // Does nothing while paused, and starts TimerService at most once, with rideTime as its
        // starting value, until resetRideTimer clears the flag.
        if(isActivityPaused) return
        if (!rideTimerStarted) {
            rideTimerStarted = true
            var timerValue: Double
            timerValue = rideTime
            serviceTimerIntent.putExtra(TimerService.TIMER_EXTRA, timerValue)
            startService(serviceTimerIntent)
        }
    }

    fun resetRideTimer() {
        // Stops the service, zeroes the time and text, and lets the timer be started again.
        stopService(serviceTimerIntent)
        rideTime = 0.0
        activityMainBinding.appBarMain.contentMain.textTimer.text = "00:00"
        rideTimerStarted = false
    }

    fun onNext() {
        // Fast boarding uses the config rule for the schedule button; a normal flow always shows
        // it.
        if (dataManager.isFastBoarding) {
            executeFastBoardingScheduleRule()
        } else {
            toggleScheduleButton(false)
        }
        if (dataManager.loggedInMode!!) {
            // With an origin or a current location, a required destination opens the destination
            // screen first, except in fast boarding. Otherwise step 2 opens, and with no location
            // the manual address dialog appears.
            if (mapHelper.initAddressModel.isSet || mapHelper.isCurrentLocationInitialized()) {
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
            // Logged-out users lose any fast-boarding state before the login screen opens.
            dataManager.isFastBoarding = false
            toggleScheduleButton(dataManager.isFastBoarding)
            fastBoardingData = DriverByCodeModel()
            openLoginActivity()
        }
    }

    fun startFastBoarding(driverByCodeModel: DriverByCodeModel) {
        // The flag is set before onNext, so onNext skips the destination screen and goes to step
        // 2; the dialog's button then opens the destination screen.
        fastBoardingData = driverByCodeModel
        dataManager.isFastBoarding = true

        var msg = getString(R.string.driver_identified)
        // The driver lookup's own message, when present, replaces the default "driver identified"
        // text.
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
        onNext()
    }

    private fun cancelFastBoarding() {
        Utils.showConfirmDialog(
            this,
            resources.getString(R.string.fast_boarding),
            getString(R.string.cancel_fast_boarding),
            {
                // After clearing fast boarding, onBackPressed from step 2 or 3 takes the normal
                // path back to step 1.
                fastBoardingData = DriverByCodeModel()
                dataManager.isFastBoarding = false
                toggleScheduleButton(dataManager.isFastBoarding)
                onBackPressed()
            },
            {}
        )
    }

    private fun changeDriverPhone() {
        // SHOW labels the call button for the driver and HIDE removes it. SHOW_CENTRAL changes the
        // button only when mostra_contato_central exists: "true" uses the configured
        // titulo_telefone_central if present, and any other value uses the default central label.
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

                    showPhoneCentralFlag?.let {
                        if (it) {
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
        // Empty or null URLs are ignored; the webview's result comes back to the result-code-only
        // payment branch of onActivityResult.
        if (url == null || url == "") return
        Log.d("PagamentoPendente", "Link de confirmação do pagamento: $url")
        val intent = Intent(this, MeowalletWebview::class.java)
        intent.putExtra(MeowalletWebview.EXTRA_URL, url)
        startActivityForResult(intent, Constants.REQUEST_WEBVIEW_MEOWALLET_CODE)
    }

    fun checkPendingPayment() {
        // Polls the pending-payment ride only with a non-empty stored ride ID and a non-empty
        // logged-in user ID.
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
        // The initiator tells the SMS validation screen whether it was opened from the profile or
        // from a new ride.
        intent.putExtra("initiator", initiator)
        startActivity(intent)
    }

    // Método que será chamado quando uma notificação de solicitação for reagendada
    fun onRideReprogram(rideId: String) {
        val context = this
        // Vibrates for 500 ms, shows the notice only when the app is in the foreground, and
        // follows the ride in either case.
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
        followRide(rideId)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls see this new one; a push extra
        // then goes through the same path as in onCreate.
        this.intent = intent
        val messagePush: Serializable?
        messagePush = if (Build.VERSION.SDK_INT >= 33) {
            intent!!.getSerializableExtra("messagePush", PushMapper::class.java)
        } else {
            intent!!.getSerializableExtra("messagePush")
        }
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
        // Fast boarding hides scheduling unless habilita_agendamento_embarque_rapido is "true"; a
        // missing config keeps it hidden.
        var hideSchedulingRide = true
        val fastBoardingScheduleRule =
            configService.getConfigWithName("habilita_agendamento_embarque_rapido")
        fastBoardingScheduleRule?.let {
            hideSchedulingRide = !(it.toBoolean())
        }

        toggleScheduleButton(hideSchedulingRide)
    }

    private fun addCouponVoucher() {
        val intent = Intent(this, AddCouponVoucherActivity::class.java)
        startActivityForResult(intent, Constants.REQUEST_ADD_COUPON_VOUCHER_CODE)
    }

    private fun removeCouponVoucher() {
        // Clearing only the selection is enough, because createCategoryLayout and
        // setSolicitationData go back to the login data's client when no coupon is set.
        if (attendanceService.selectedCouponVoucher == null) return
        attendanceService.selectedCouponVoucher = null
    }

    private fun checkEnableAddCouponVoucher() {
        // A desabilita_codigo_cupom_voucher of "true" hides the add-coupon button; any other
        // value, or no config, shows it.
        var disableAddCouponVoucher = false

        configService.getConfigWithName("desabilita_codigo_cupom_voucher")?.let {
            disableAddCouponVoucher = it.toBoolean()
        }

        activityMainBinding.appBarMain.contentMain.btnAddCouponVoucher.visibility =
            if (disableAddCouponVoucher) View.GONE else View.VISIBLE
    }
}
