package net.midemex.ui.main

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Handler
import android.os.IBinder
import android.util.Log
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityMainBinding
import net.midemex.enums.CategoryLayoutOrientation
import net.midemex.enums.DriverPhoneVisibility
import net.midemex.helpers.BadgeDrawerArrowDrawable
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.helpers.MapHelper
import net.midemex.helpers.MenuHelper
import net.midemex.model.DriverByCodeModel
import net.midemex.model.SolicitationModel
import net.midemex.receiver.LocationReceiver
import net.midemex.receiver.UpdateTimeReceiver
import net.midemex.service.AttendanceService
import net.midemex.service.ConfigService
import net.midemex.service.ConnectXmpp
import net.midemex.service.LocalBinder
import net.midemex.service.SolicitationService
import net.midemex.service.UserService

class MainActivity() : AppCompatActivity(), OnMapReadyCallback, MainMvpView, NavigationView.OnNavigationItemSelectedListener, ConnectivityReceiver.ConnectivityReceiverListener {

    companion object {
        private lateinit var instance: MainActivity

        @JvmStatic
        fun getInstance(): MainActivity {
            return instance
        }
    }

    lateinit var activityMainBinding: ActivityMainBinding
    internal lateinit var attendanceService: AttendanceService
    private var badgeDrawable: BadgeDrawerArrowDrawable? = null
    private lateinit var connectivityReceiver: ConnectivityReceiver
    internal lateinit var dataManager: DataManager
    private var dialogLoading: Dialog? = null
    var favoriteDestinationNumberUpdated: Boolean = false
    var favoriteOriginNumberUpdated: Boolean = false
    var isActivityPaused: Boolean = false
    var isSolicitationRunning: Boolean = false
    private lateinit var locationReceiver: LocationReceiver
    lateinit var mMainPresenter: MainPresenter<MainMvpView>
    lateinit var mapHelper: MapHelper
    lateinit var menuHelper: MenuHelper
    var referenceAsked: Boolean = false
    var rideTime: Double = 0.0
    var rideTimerStarted: Boolean = false
    private var serviceTimerIntent: Intent? = null
    private var snackBar: Snackbar? = null
    private var solicitationService: SolicitationService? = null
    private var toggle: ActionBarDrawerToggle? = null
    private lateinit var updateTimeReceiver: UpdateTimeReceiver
    private var userService: UserService? = null
    private val TAG: String =  "TAG_MAINACTIVITY"
    var mActivity: MainActivity = this@MainActivity
    var currentStep: String = "1"
    var lastStep: String = "1"
    var requiredNumberOrigin: Boolean = true
    var askReference: Boolean = true
    var categoryLayoutOrientation: CategoryLayoutOrientation = CategoryLayoutOrientation.HORIZONTAL
    var objectSolicitation: SolicitationModel = SolicitationModel()
    var verifyFixedPrice: Boolean = true
    var verifyClassificator: Boolean = true
    var verifySurvey: Boolean = true
    var selectedContract: String = ""
    var verifyDuplicity: Boolean = true
    var uiSurvey: String = ""
    var icon_car: Bitmap? = null
    var icon_moto: Bitmap? = null
    var icon_tow_truck: Bitmap? = null
    var lastGeoCodeStatus: Int = 1
    var vehicleType: String = "1"
    var fastBoardingData: DriverByCodeModel = DriverByCodeModel()
    private val mHandler = Handler()
    lateinit var configService: ConfigService
    private var mService: ConnectXmpp? = null
    private var mBounded: Boolean = false
    var showCancelFab: Boolean = true
    var showChatFab: Boolean = true
    var showModelAndPlate: Boolean = true
    var requiredReference: Boolean = false
    var requiredDestination: Boolean = false
    var requiredNumberDestination: Boolean = false
    lateinit var dialogLoadingPayment: Dialog

    private var driverPhoneType: DriverPhoneVisibility = DriverPhoneVisibility.fromValue("S")

    override fun onDestroy() {
        // The last position is saved only if the map has actually received a location, since
        // reading an uninitialized currentLocation would throw.
        if (mapHelper.isCurrentLocationInitialized) {
            dataManager.lastLat = mapHelper.currentLocation.latitude
            dataManager.lastLng = mapHelper.currentLocation.longitude
        }
        // Each unregister is guarded because unregisterReceiver throws IllegalArgumentException
        // for a receiver that was never registered.
        if (this::updateTimeReceiver.isInitialized)
            unregisterReceiver(updateTimeReceiver)
        if (this::locationReceiver.isInitialized)
            unregisterReceiver(locationReceiver)
        // Fast-boarding state is reset on both the stored flag and the in-memory model, so a new
        // activity does not start with stale driver data.
        dataManager.setIsFastBoarding(false)
        fastBoardingData = DriverByCodeModel()
        super.onDestroy()
    }

    override fun onPause() {
        // The flag is set before anything else so other callers can see the activity is paused
        // while teardown runs.
        isActivityPaused = true
        // The connectivity receiver is registered in onResume and removed here, so it only
        // delivers while the activity is in the foreground.
        if (this::connectivityReceiver.isInitialized)
            unregisterReceiver(connectivityReceiver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        isActivityPaused = false
        // The listener is a static slot that the most recently resumed activity overwrites. It is
        // set before the receiver is registered, so the first broadcast finds this activity.
        ConnectivityReceiver.connectivityReceiverListener = this@MainActivity
        val intentFilterMessage = IntentFilter("net.midemex.update.pushmessage")
        // RECEIVER_NOT_EXPORTED restricts these broadcasts to senders within this app.
        registerReceiver(locationReceiver, intentFilterMessage, RECEIVER_NOT_EXPORTED)
        val intentFilterChatMessage = IntentFilter("net.midemex.update.newchatmessage")
        registerReceiver(locationReceiver, intentFilterChatMessage, RECEIVER_NOT_EXPORTED)
        val intentFilterJabber = IntentFilter("net.midemex.update.jabberid")
        registerReceiver(locationReceiver, intentFilterJabber, RECEIVER_NOT_EXPORTED)
        registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), RECEIVER_NOT_EXPORTED)
        // This runs on every resume, so a pending payment is checked again whenever the user comes
        // back to the screen.
        checkPendingPayment()
    }

    private val mConnection = object : ServiceConnection {

        override fun onServiceDisconnected(name: ComponentName?) {
            // mService is left in place here, so only mBounded tells whether the connection is
            // still live.
            mBounded = false
            Log.d("TAG_SERVICE", "onServiceDisconnected")
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast assumes the bound service hands back a LocalBinder. Any other binder throws
            // ClassCastException, and the generic type argument is not checked at runtime.
            mService = (service as LocalBinder<ConnectXmpp>).service
            // mBounded turns true only after mService is assigned, so a true flag always comes
            // with a service reference.
            mBounded = true
            Log.d("TAG_SERVICE", "onServiceConnected")
        }
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        showNetworkMessage(isConnected)
    }

}
