package net.midemex.ui.main

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import java.io.Serializable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.components.AddressType
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityMainBinding
import net.midemex.enums.CategoryLayoutOrientation
import net.midemex.enums.DriverPhoneVisibility
import net.midemex.helpers.BadgeDrawerArrowDrawable
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.helpers.MapHelper
import net.midemex.helpers.MenuHelper
import net.midemex.helpers.ProgressDialog
import net.midemex.model.AutorizationsModel
import net.midemex.model.DriverByCodeModel
import net.midemex.model.GeocodeModel
import net.midemex.model.PushMapper
import net.midemex.receiver.LocationReceiver
import net.midemex.receiver.UpdateTimeReceiver
import net.midemex.service.AttendanceService
import net.midemex.service.SolicitationService
import net.midemex.service.TimerService
import net.midemex.service.UserService
import net.midemex.util.Utils

class MainActivity : AppCompatActivity(), MainMvpView, OnMapReadyCallback,
    NavigationView.OnNavigationItemSelectedListener,
    ConnectivityReceiver.ConnectivityReceiverListener {

    companion object {
        /**
         * Holds the most recently created activity. getInstance() throws if it is called before
         * any onCreate has assigned it.
         */
        private lateinit var instance: MainActivity

        fun getInstance(): MainActivity {
            return instance
        }
    }

    lateinit var dataManager: DataManager
    private lateinit var userService: UserService
    private lateinit var solicitationService: SolicitationService
    lateinit var attendanceService: AttendanceService
    private lateinit var locationReceiver: LocationReceiver
    private lateinit var connectivityReceiver: ConnectivityReceiver
    private lateinit var updateTimeReceiver: UpdateTimeReceiver
    private lateinit var serviceTimerIntent: Intent
    private var categoryLayoutOrientation: CategoryLayoutOrientation? = null
    private var currentStep: String? = null

    private var vehicleType: String? = null
    private var requiredDestination: Boolean = false

    private lateinit var toggle: ActionBarDrawerToggle
    private lateinit var badgeDrawable: BadgeDrawerArrowDrawable
    private lateinit var dialogLoading: Dialog
    private var fastBoardingData: DriverByCodeModel? = null
    private var showCancelFab = false
    private var showChatFab = false
    private var showModelAndPlate = false
    private var driverPhoneType: DriverPhoneVisibility? = null

    // icons
    private lateinit var icon_car: Bitmap
    private lateinit var icon_moto: Bitmap
    private lateinit var icon_tow_truck: Bitmap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // Assigned before any helper or receiver is built, so code reached from the constructors
        // below can already call getInstance().
        instance = this

        dataManager = (application as MvpApp).getDataManager()
        setConfigService((application as MvpApp).getConfigService())
        setMMainPresenter(MainPresenter(dataManager, getConfigService()))
        getMMainPresenter().onAttach(this)
        setMapHelper(MapHelper(dataManager, this))
        userService = UserService(dataManager, getConfigService())
        attendanceService = (application as MvpApp).getAttendanceService()
        solicitationService = (application as MvpApp).getSolicitationService()
        locationReceiver = LocationReceiver()
        connectivityReceiver = ConnectivityReceiver()
        updateTimeReceiver = UpdateTimeReceiver()
        // Both receivers are registered as not exported, so only broadcasts sent from inside this
        // app reach them. The constant needs API 33 or a compat path when the platform is older.
        registerReceiver(
            locationReceiver,
            IntentFilter("net.midemex.update.location"),
            Context.RECEIVER_NOT_EXPORTED
        )
        registerReceiver(
            updateTimeReceiver,
            IntentFilter("timerUpdated"),
            Context.RECEIVER_NOT_EXPORTED
        )
        serviceTimerIntent = Intent(applicationContext, TimerService::class.java)

        // The binding has to exist before setContentView and before any helper touches views. The
        // map helper is created earlier but only reads views once setupMap runs further down.
        setActivityMainBinding(ActivityMainBinding.inflate(layoutInflater, null, false))
        setContentView(getActivityMainBinding().root)

        getMapHelper().setInitAddressModel((application as MvpApp).getInitAddressModel())
        getMapHelper().setDestinationAddressModel((application as MvpApp).getDestinationAddressModel())

        // Set categories orientation presenter
        val orientation =  getConfigService().getConfigWithName("orientacao_lista_categoria") ?: "horizontal"
        // Any value other than the vertical type leaves categoryLayoutOrientation null, including
        // a missing config that falls back to "horizontal". The sheet callback only returns early
        // on an explicit HORIZONTAL, so a null orientation is handled as not horizontal.
        if(orientation == CategoryLayoutOrientation.VERTICAL.type) {
            categoryLayoutOrientation = CategoryLayoutOrientation.VERTICAL
        }

        // load config
        val scheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
        // Polls once a second until the config service reports ready, then shuts the executor down
        // so the poll stops after its first successful pass. The body runs on the executor thread,
        // not the main thread, so the button text change and getConfigurations() happen off the UI
        // thread.
        scheduledExecutorService.scheduleAtFixedRate({
            if (getConfigService().isReady()) {
                // Shutdown comes first so a slow getConfigurations() cannot let a second scheduled
                // run repeat the work. A run already under way still finishes.
                scheduledExecutorService.shutdown()
                getConfigurations()
                // requiredDestination is only read here after getConfigurations() has run, so the
                // main button label depends on that call having set it.
                if (requiredDestination) {
                    getActivityMainBinding().appBarMain.contentMain.btnMainNext.text = getString(R.string.set_destination)
                }
            }
        }, 0, 1, TimeUnit.SECONDS)

        // loading dialog
        dialogLoading = ProgressDialog.progressDialog(this)
        setDialogLoadingPayment(ProgressDialog.waitingPaymentProgressDialog(this, getString(R.string.waiting_payment_approval),
            {
                // On click listener CONFIRMATION PAYMENT
                openPaymentConfirmUrl(dataManager.getPendingPaymentRideUrl())
            },
            {
                // On close listener
                getDialogLoadingPayment().dismiss()
                // Closing the payment wait dialog drops the pending payment and returns the flow
                // to step one, so the ride cannot be resumed from here.
                dataManager.clearPedingPaymentData()
                setupStep("1")
            }
        ))

        // update authorizations
        if (dataManager.getLoggedInMode()!!) {
            // An empty pessoaCliente sends null instead of the login data. The !! above throws if
            // the logged-in mode was never stored.
            if (dataManager.getDataLogin_2().pessoaCliente != "") userService.changeAuthorization(AutorizationsModel(), dataManager.getDataLogin_2(), true) else userService.changeAuthorization(
                AutorizationsModel(), null, true)
        }

        // start
        getMMainPresenter().setupStepOne(this, false)

        // BottomSheet2
        Utils.slidUpHide(getActivityMainBinding().appBarMain.contentMain.frameTop2)
        getMMainPresenter().hideFramebottom2()

        getActivityMainBinding().appBarMain.contentMain.selectedCategory.cardCategory.visibility = View.GONE
        val behavior2 = BottomSheetBehavior.from(getActivityMainBinding().appBarMain.contentMain.frameBottom2)
        behavior2.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

                // Go out if category layout is horizontal
                if (getCategoryLayoutOrientation() == CategoryLayoutOrientation.HORIZONTAL) return

                // The collapsed summary card shows only when the selected index is above 1, while
                // onSlide fades it for any index above 0. Index 1 is therefore faded during a
                // slide but never shown on collapse.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED && getMMainPresenter().getRecyclerIsSet() && getMMainPresenter().getCategoryAdapter().getSelectedCategoryIndex() > 1) {
                    getActivityMainBinding().appBarMain.contentMain.selectedCategory.cardCategory.visibility = View.VISIBLE
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    getActivityMainBinding().appBarMain.contentMain.selectedCategory.cardCategory.visibility = View.GONE
                    getMMainPresenter().scrollToSelectedCategory()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                getMMainPresenter().resizeMap(this@MainActivity)
                if (getMMainPresenter().getRecyclerIsSet() && getCategoryLayoutOrientation() != CategoryLayoutOrientation.HORIZONTAL && getMMainPresenter().getCategoryAdapter().getSelectedCategoryIndex() > 0) {
                    // slideOffset runs from 0 when collapsed to 1 when expanded. For example, at
                    // 0.25 the card alpha is 0.75, so the card fades out as the sheet opens.
                    getActivityMainBinding().appBarMain.contentMain.selectedCategory.cardCategory.alpha = 1 - slideOffset
                }
            }
        })

        // BottomSheet3
        Utils.slidUpHide(getActivityMainBinding().appBarMain.contentMain.frameTop3)
        Utils.slidDownHide(getActivityMainBinding().appBarMain.contentMain.frameBottom3)

        // resize icon cars
        val carColor = getConfigService().getConfigWithName("cor_do_taxi")
        // A null, empty or "yellow" color maps to the base "car_marker". Any other value becomes
        // "car_marker_<color>" and depends on a drawable with that name existing.
        val carIconName = if (carColor == null || carColor == "yellow" || carColor == "") "car_marker" else "car_marker_$carColor"
        // The resize arguments are 19 by 31 for cars and 20 by 33 for motorcycle and tow truck
        // markers.
        icon_car = resizeMapIcons(carIconName, 19f, 31f)
        icon_moto = resizeMapIcons("moto_marker", 20f, 33f)
        icon_tow_truck = resizeMapIcons("tow_truck_marker", 20f, 33f)

        // Setup map
        getMapHelper().setupMap()

        // Start location updates
        getMapHelper().startLocation()

        // Drawer menu
        toggle = ActionBarDrawerToggle(
            this, getActivityMainBinding().drawerLayout,
            getActivityMainBinding().appBarMain.toolbar, R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )

        toggle.drawerArrowDrawable.color = Color.BLACK
        badgeDrawable = BadgeDrawerArrowDrawable(this)
        // The badge drawable replaces the toggle's arrow, so the black color set on the previous
        // drawable does not carry over to it.
        toggle.drawerArrowDrawable = badgeDrawable
        badgeDrawable.setText("0")

        getActivityMainBinding().drawerLayout.addDrawerListener(toggle)
        // syncState has to run after the listener is added so the icon matches the drawer's
        // current open or closed state.
        toggle.syncState()
        getActivityMainBinding().navView.setNavigationItemSelectedListener(this)

        setMenuHelper(MenuHelper(dataManager, this))
        getMenuHelper().checkMenuLayout()
        getMenuHelper().getLoggedMenu()

        // tools
        showChatFab = getConfigService().getConfigWithName("mostra_chat")?.toBoolean() ?: false
        showModelAndPlate = getConfigService().getConfigWithName("mostra_modelo_e_placa")?.toBoolean() ?: false
        getActivityMainBinding().appBarMain.contentMain.driverCarInfo.visibility =
            if (showModelAndPlate) View.VISIBLE else View.GONE


        // Driver phone visibility
        val driverPhoneConfig = getConfigService().getConfigWithName("telefone_motorista")
        // When the config is absent, driverPhoneType stays null, so the phone is hidden and the
        // call button goes straight to openCall().
        if (driverPhoneConfig != null) driverPhoneType = DriverPhoneVisibility.fromValue(driverPhoneConfig)
        getActivityMainBinding().appBarMain.contentMain.driverPhone.visibility = if (driverPhoneType == DriverPhoneVisibility.SHOW) View.VISIBLE else View.GONE
        changeDriverPhone()

        // check if the version of the application is obsolete
        if (getConfigService().checkIsOldAppVersion()) {
            openUpdateScreen()
        }

        // Vehicle type category
        val vehicleTypeConfig = getConfigService().getConfigWithName("tipo_veiculo")
        if (vehicleTypeConfig != null) vehicleType = vehicleTypeConfig

        // Main btn
        getActivityMainBinding().appBarMain.contentMain.btnMainNext.setOnClickListener{ onNext()}

        // Btn my location
        getActivityMainBinding().appBarMain.contentMain.btnMyLocation.setOnClickListener { getMapHelper().moveToCurrentLocation() }

        // Marker address card view
        getActivityMainBinding().appBarMain.contentMain.addressCardView.setOnClickListener { openAddressModal(getMapHelper().getInitAddressModel()) }

        // Previous step button
        getActivityMainBinding().appBarMain.contentMain.btnPrevStep.setOnClickListener{
            // During fast boarding, the back action cancels the boarding instead of returning to
            // step one.
            if(dataManager.getIsFastBoarding()) cancelFastBoarding() else setupStep("1")
        }

        // Previous step button
        getActivityMainBinding().appBarMain.contentMain.btnPrevStep3.setOnClickListener { setupStep("1") }

        // Previous step button
        getActivityMainBinding().appBarMain.contentMain.btnPrevStepDest.setOnClickListener { setupStep("2") }

        // Set address of destiny
        getActivityMainBinding().appBarMain.contentMain.btnSetDestination.setOnClickListener {
            // A visible error under the destination street sends the user back instead of saving a
            // destination.
            if(getActivityMainBinding().appBarMain.contentMain.txtDestAddressStreetError.visibility == View.GONE){
                getMapHelper().setAddressPosition(getMapHelper().getDestinationAddressModel())
            } else {
                onBackPressed()
            }
        }

        // Edit address of destiny
        getActivityMainBinding().appBarMain.contentMain.btnEditDestination.setOnClickListener {
            getMMainPresenter().openEditMapAddress(this, "edit", AddressType.DESTINY)
        }

        // Button open payments
        getActivityMainBinding().appBarMain.contentMain.btnPayment.setOnClickListener { openPayments() }

        // Button open preference
        getActivityMainBinding().appBarMain.contentMain.btnPreference.setOnClickListener { showPreferences() }

        // Button open schedule
        getActivityMainBinding().appBarMain.contentMain.btnSchedule.setOnClickListener { openSchedule() }

        // Button destination
        getActivityMainBinding().appBarMain.contentMain.bntDestination.setOnClickListener {
            // The destination is reset to an empty GeocodeModel, and its marker is cleared, before
            // the modal opens. Cancelling the modal therefore leaves no destination set.
            getMapHelper().getDestinationAddressModel().setAddress(GeocodeModel(), "M")
            getMMainPresenter().resetDestinationAddressMarker()
            openAddressModal(getMapHelper().getDestinationAddressModel())
        }

        // Button request
        getActivityMainBinding().appBarMain.contentMain.btnRequest.setOnClickListener { startRideRequest() }

        // Floating Action Menu
        getActivityMainBinding().appBarMain.contentMain.floatingActionMenu.setOnMenuButtonClickListener {
            // Cancel and chat are hidden each time the menu opens, and are never set visible here,
            // so once hidden they stay hidden while this activity lives.
            if (!showCancelFab) getActivityMainBinding().appBarMain.contentMain.floatCancel.visibility = View.GONE
            if (!showChatFab) getActivityMainBinding().appBarMain.contentMain.floatChat.visibility = View.GONE
            getActivityMainBinding().appBarMain.contentMain.floatingActionMenu.toggle(true)
        }

        // Floating - Show Info
        getActivityMainBinding().appBarMain.contentMain.floatInfo.setOnClickListener {
            getActivityMainBinding().appBarMain.contentMain.floatingActionMenu.close(false)
            openInfo()
        }

        // Floating - Cancel
        getActivityMainBinding().appBarMain.contentMain.floatCancel.setOnClickListener {
            getActivityMainBinding().appBarMain.contentMain.floatingActionMenu.close(false)
            checkCancel()
        }

        // Floating - Open chat
        getActivityMainBinding().appBarMain.contentMain.floatChat.setOnClickListener {
            getActivityMainBinding().appBarMain.contentMain.floatingActionMenu.close(false)
            openChat()
        }

        // Floating - Open chat
        getActivityMainBinding().appBarMain.contentMain.buttonChatUs.setOnClickListener {
            getActivityMainBinding().appBarMain.contentMain.floatingActionMenu.close(false)
            openChat()
        }

        // Floating - Call driver
        getActivityMainBinding().appBarMain.contentMain.floatCall.setOnClickListener {
            getActivityMainBinding().appBarMain.contentMain.floatingActionMenu.close(false)
            val callMethod = getConfigService().getConfigWithName("mecanismo_ligacao_telefonica") ?: "app"
            if (callMethod == "app") {
                // With SHOW_CENTRAL, the central is called only when the "mostra_contato_central"
                // config exists. Otherwise the tap does nothing.
                if (driverPhoneType == DriverPhoneVisibility.SHOW_CENTRAL) {
                    val showContactCentral = getConfigService().getConfigWithName("mostra_contato_central")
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
        getActivityMainBinding().appBarMain.contentMain.buttonCallUs.setOnClickListener {
            getActivityMainBinding().appBarMain.contentMain.floatingActionMenu.close(false)
            openCall()
        }

        // Floating - open Rating
        getActivityMainBinding().appBarMain.contentMain.floatRating.setOnClickListener {
            getActivityMainBinding().appBarMain.contentMain.floatingActionMenu.close(false)
            openRatingBottomSheet(true)
        }

        // Bubble chat
        getActivityMainBinding().appBarMain.contentMain.buttonBubbleChat.setOnClickListener {
            getActivityMainBinding().appBarMain.contentMain.buttonBubbleChat.visibility = View.GONE
            openChat()
        }

        // Image driver offline
        getActivityMainBinding().appBarMain.contentMain.imageDriverOffline.setOnClickListener {
            toggleDriverOffline()
        }

        // Profile - show profile
        getActivityMainBinding().appBarMain.contentMain.buttonPersonalInf.setOnClickListener { openPersonalInf() }

        // Ride Card Info
        getActivityMainBinding().appBarMain.contentMain.cardRideInfo.setOnClickListener {
            if (currentStep == "3") {
                getMapHelper().zoomRoute()
            }
        }


        // Enable button add
        checkEnableAddCouponVoucher()

        // Add coupon voucher button
        getActivityMainBinding().appBarMain.contentMain.btnAddCouponVoucher.setOnClickListener { addCouponVoucher() }

        // Remove coupon voucher button
        getActivityMainBinding().appBarMain.contentMain.btnRemoveCouponVoucher.setOnClickListener {
            // remove coupon voucher
            removeCouponVoucher()
            checkCouponVoucher()

            // update estimates when necessary
            if (currentStep == "2" || currentStep == "3") {
                checkEstimativeType()
            }
        }


        val header = getActivityMainBinding().navView.getHeaderView(0)
        val profileInfoButton = header.findViewById<LinearLayout>(R.id.bloc_info_perfil)
        val authorizationInfoButton = header.findViewById<LinearLayout>(R.id.bloc_auth)


        // Profile - show profile
        profileInfoButton.setOnClickListener {
            getActivityMainBinding().drawerLayout.closeDrawer(Gravity.START)
            openPersonalInf()
        }

        // Profile - show authorizations
        authorizationInfoButton.setOnClickListener {
            getActivityMainBinding().drawerLayout.closeDrawer(Gravity.START)
            showAuthorizations()
        }

        // From API 33 the typed overload is used, so an extra that is not a PushMapper comes back
        // as null. Older versions return whatever Serializable is stored.
        val message: Serializable? = if (Build.VERSION.SDK_INT >= 33) intent.getSerializableExtra(
            "messagePush",
            PushMapper::class.java
        ) else
            intent.getSerializableExtra("messagePush")
        //check if there is a pendent request
        if(message != "" && message != null){
            receivedMessage(message)
        }

        //check if there is a pendent request
        if(message != "" && message != null){
            receivedMessage(message)
        }

        // check if it is logged
        if(savedInstanceState == null) {
            checkUserIsLoggedIn(true)
        }

        // set searching driver text
        val searchTxt = resources.getString(R.string.providing_a_car, "Rideville")
        getActivityMainBinding().appBarMain.contentMain.txtSearchingDriver.text = searchTxt

        // reset fast boarding
        dataManager.setIsFastBoarding(false)
        fastBoardingData = DriverByCodeModel()

        // check if has pending payment
        checkPendingPayment()
    }

}
