/*
 * Drives the main map screen through steps "1", "2", "3" and "mapDestination", sliding frames in
 * and out and resetting map padding, markers and routes at each change. Vehicle positions arrive
 * in moveMarker, which keeps competing cars in arrayMarkers; in step "3" it hands the assigned
 * driver to moveDriverMarker, setDriver and checkInRoute, which trim or refetch the route through
 * mapHelper. Ride status comes back through getStatusRide and onResultRideStatus, which store
 * rideInfo in solicitationService, start driver polling, schedule a ReloadStatusAsync 30 seconds
 * later and redraw the step-three panels. Categories load through getCategories into a
 * CategoryAdapter laid out horizontally or vertically according to config. A selection updates the
 * attendance service, the origin marker and the selected-category card. Much state is lateinit, so
 * getVehicles, getCategories, getStatusRide and setInitMarker must run before the methods that
 * read what they set.
 */
package net.midemex.ui.main

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.PolyUtil
import com.pkmmte.view.CircularImageView
import com.squareup.picasso.Picasso

import java.sql.Timestamp
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.CategoryAdapter
import net.midemex.components.AddressType
import net.midemex.data.DataManager
import net.midemex.databinding.AddressMarkerBinding
import net.midemex.enums.CategoryLayoutOrientation
import net.midemex.enums.VehicleType
import net.midemex.helpers.LatLngInterpolator
import net.midemex.helpers.MarkersHelper
import net.midemex.helpers.SnapHelperOneByOne
import net.midemex.model.AddressModel
import net.midemex.model.CarMarkerModel
import net.midemex.model.Category
import net.midemex.model.GenericModel
import net.midemex.model.InProgressModel
import net.midemex.model.ReturnModel
import net.midemex.network.RetrofitGenerator
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.ConfigService
import net.midemex.service.SolicitationService
import net.midemex.ui.base.BasePresenter
import net.midemex.util.Utils

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import retrofit2.Call

/**
 * configService is read in init for the list orientation, and later for the vehicle type, taxi
 * colour and currency fallbacks. dataManager goes to BasePresenter and is read here for pending
 * payment data and jabberId.
 */
class MainPresenter<V : MainMvpView>(dataManager: DataManager, var configService: ConfigService)
    : BasePresenter<V>(dataManager), MainMvpPresenter<V> {

    /**
     * Only setInitMarker and setDestinationMarker assign these. Most readers guard with
     * isInitialized, but moveMarker and updateZoom read them directly and throw if they were never
     * set.
     */
    lateinit var destinationAddressMarker: Marker
    lateinit var initAddressMarker: Marker
    /**
     * Kept so that cancelGetCategoriesRequest can cancel the in-flight category request before
     * getCategories starts a new one.
     */
    private var categoryCall: Call<GenericResponseEnvelope>? = null
    lateinit var categoryAdapter: CategoryAdapter
    /**
     * Assigned only in getStatusRide. moveDriverMarker, setDriver, onResultRideStatus and
     * reloadInfoStepThree read rideInfo through it, and they throw if getStatusRide never ran.
     */
    lateinit var solicitationService: SolicitationService

    /**
     * Assigned by getVehicles, getCategories and getStatusRide. moveMarker, hideFramebottom2,
     * showFramebottom2 and calculateFrameBottom2ChildrenHeight check isInitialized first; the
     * other readers assume one of those calls has already run.
     */
    lateinit var mActivity: MainActivity
    /**
     * Set by either setupCategoryAdapter method. scrollToSelectedCategory returns early until
     * then, because categoryAdapter is lateinit.
     */
    var recyclerIsSet: Boolean = false
    /**
     * Guards checkMarkersOff so that only one 20-second sweep loop is started. Nothing in this
     * class ever clears it.
     */
    var isCheckingMarkers: Boolean = false
    /**
     * The assigned driver's marker in step "3". It is null until setDriverMarker creates it, and
     * null again after removeDriver. Whether it is null decides if moveDriverMarker animates the
     * marker or calls setDriver.
     */
    var driverMarker: CarMarkerModel? = null
    val TAG = "TAG_MAIN_PRESENTER"
    /**
     * Competing vehicles, looked up by id in inArray. The sweep and removeAllMarkers replace the
     * list instead of clearing it in place.
     */
    var arrayMarkers = ArrayList<CarMarkerModel>()
    var lastCategoryPos = -1
    /**
     * The pending status poll, kept so reloadStatus can remove it before posting the next one.
     */
    var runnableStatusRide: Runnable? = null

    val markersHelper = MarkersHelper()

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter.
     */
    var handlerVehicles = Handler()
    var handlerDriver = Handler()
    /**
     * Starts true. clickCategory sets it false before a programmatic smooth scroll of the
     * horizontal list.
     */
    var categoryScrollStartedByScroll = true
    var handlerStatusRide = Handler()

    var categoryLayoutOrientation = CategoryLayoutOrientation.HORIZONTAL

    // The selected category's coin colours as inflated, read before any coin is lit.
    private val coinColors by lazy {
        mActivity.activityMainBinding.appBarMain.contentMain.selectedCategory.let {
            listOf(it.coin1, it.coin2, it.coin3, it.coin4, it.coin5).map { coin -> coin.textColors }
        }
    }

    init {
        // Any value other than CategoryLayoutOrientation.VERTICAL.type leaves the list horizontal.
        // This includes a missing config, which falls back to "horizontal".
        val config: String = configService.getConfigWithName("orientacao_lista_categoria") ?: "horizontal"

        when (config) {
            CategoryLayoutOrientation.VERTICAL.type -> categoryLayoutOrientation = CategoryLayoutOrientation.VERTICAL
        }
    }

    /**
     * Lets callers outside the class test the lateinit origin marker before reading it, since
     * reading it unset throws.
     */
    fun isInitAddressMarkerInitialized(): Boolean {
        return this::initAddressMarker.isInitialized
    }

    /**
     * Stores the activity for later marker work and clears every pending callback on
     * handlerVehicles. It then sends the request asynchronously. VehiclesCallback receives this
     * presenter, the map and the bitmap for the response.
     */
    override fun getVehicles(activity: MainActivity, model: RequestGenericEnvelope, gMaps: GoogleMap, car_marker: Bitmap) {
            mActivity = activity

            val call: Call<GenericResponseEnvelope> = RetrofitGenerator.getBaseInterfaceApi().requestWsTerminal(model)

            handlerVehicles.removeCallbacksAndMessages(null)
            call.enqueue(VehiclesCallback(this, gMaps, car_marker))
    }

    /**
     * Handles one vehicle position. In step "3", every marker whose statusType is not "279" goes
     * to moveDriverMarker, which ignores all but the assigned driver. Otherwise a known id is
     * animated and rotated toward the new point, and an unknown id gets a new flat marker. Every
     * path then makes sure the stale-marker sweep is running.
     */
    override fun moveMarker(gMaps: GoogleMap, marker: CarMarkerModel, car_marker: Bitmap) {
        if (!this::mActivity.isInitialized) {
            return
        }

        if (mActivity.currentStep == "3" && marker.statusType != "279") {
            if (mActivity.currentStep == "3") {
                moveDriverMarker(marker, car_marker)
            }
            checkMarkersOff()
            return
        }

        // A missing coordinate becomes 0.0, so a marker with a null lat is placed at latitude 0.
        val newPos = LatLng(marker.lat ?: 0.0, marker.lng ?: 0.0)
        val lastLocation = inArray(marker.id)

        if (lastLocation != null) {
            // An update that arrives mid-animation is not animated. The marker is still rotated,
            // and its time is refreshed, which keeps it out of the 20-second sweep.
            if (!lastLocation.isAnimating) {
                markersHelper.animateMarkerToGB(lastLocation, newPos, LatLngInterpolator.Spherical())
            }

            val rotateTo: Double = markersHelper.bearingBetweenLocations(lastLocation.marker.position, newPos)
            markersHelper.rotateMarker(lastLocation.marker, rotateTo.toFloat())
            lastLocation.time = Calendar.getInstance().time

            // The test reads the stored marker's own statusType, so a marker stored as "279" keeps
            // its blink loop across updates.
            if (lastLocation.statusType != "279") {
                lastLocation.blinkInterval?.removeCallbacksAndMessages(null)
            }
        } else {
            if (mActivity.currentStep == "3" && marker.statusType != "279") {
                return
            }

            // icon_car is the default; tv "2" picks icon_moto and tv "3" picks icon_tow_truck. The
            // !! below throws if the chosen activity bitmap is null.
            var icon_marker = mActivity.icon_car

            if (marker.tv == "2") {
                icon_marker = mActivity.icon_moto
            } else if (marker.tv == "3") {
                icon_marker = mActivity.icon_tow_truck
            }

            // The initial rotation is cs parsed as a float. The time stamp makes the sweep treat
            // the new marker as fresh.
            marker.marker = gMaps.addMarker(MarkerOptions()
                                                   .position(newPos)
                                                   .icon(BitmapDescriptorFactory.fromBitmap(icon_marker!!))
                                                   .flat(true).rotation(marker.cs.toFloat()))

            marker.time = Calendar.getInstance().time

            // A "279" marker gets its own Handler, which runs BlinkMarkerRunnable after 300 ms.
            // The handler is stored on the marker so that later updates and the sweep can cancel
            // it.
            if (marker.statusType == "279") {
                val handlerBlinking = Handler()
                handlerBlinking.postDelayed(BlinkMarkerRunnable(marker, handlerBlinking), 300)
                marker.blinkInterval = handlerBlinking
            } else {
                marker.blinkInterval = null
            }

            arrayMarkers.add(marker)

            if (this::mActivity.isInitialized) {
                // For a "279" marker, the camera fits the origin marker and every tracked vehicle
                // with 20 px padding over 400 ms, and the bottom text shows the count.
                // initAddressMarker must already be set, or this throws.
                if (marker.statusType == "279") {

                    val builder = LatLngBounds.Builder()

                    builder.include(initAddressMarker.position)

                    for (arrayMarker in arrayMarkers) {
                        builder.include(arrayMarker.marker.position)
                    }

                    val bounds = builder.build()
                    val cu = CameraUpdateFactory.newLatLngBounds(bounds, 20)
                    mActivity.mapHelper.mMap.animateCamera(cu, 400, null)

                    carsInContention(arrayMarkers.size, marker.tv)
                }
            }

        }

        checkMarkersOff()
    }

    /**
     * Starts, once per presenter, a loop on a new Handler that repeats every 20 seconds; the first
     * pass runs 20 seconds after the first call. Each pass keeps markers whose age is at most 20
     * seconds. The rest lose their blink handler and are removed from the map. toSeconds
     * truncates, so a marker updated 20.9 seconds earlier counts as 20 and stays, while one
     * updated 25 seconds earlier is removed.
     */
    private fun checkMarkersOff() {
        if (!isCheckingMarkers) {
            isCheckingMarkers = true
            val updateHandler = Handler()
            updateHandler.postDelayed(object : Runnable {
                override fun run() {
                    val newMarkerList = ArrayList<CarMarkerModel>()

                    for (currentMarker in arrayMarkers) {
                        val time = Calendar.getInstance().time.time - currentMarker.time.time
                        val diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(time)

                        if (diffInSeconds > 20) {
                            currentMarker.blinkInterval?.removeCallbacksAndMessages(null)
                            currentMarker.marker.remove()
                        } else {
                            newMarkerList.add(currentMarker)
                        }
                    }

                    // The list is swapped after the loop instead of edited during it, so
                    // arrayMarkers is never changed while it is being iterated.
                    arrayMarkers = newMarkerList

                    updateHandler.postDelayed(this, (1000 * 20).toLong()) //Every 20 seconds
                }
            }, ( 1000 * 20 ).toLong())
        }
    }


    /**
     * Applies a position to the assigned driver. This happens only in step "3", and only when cp
     * equals rideInfo.cdPessoaMotorista as a string. It first refreshes the stale-position
     * warning. It then either animates the existing marker and checks it against the route, or
     * hands over to setDriver.
     */
    fun moveDriverMarker(marker: CarMarkerModel, car_marker: Bitmap) {
        val mapHelper = mActivity.mapHelper

        if (mActivity.currentStep != "3") {
            return
        }

        val rideInfo = solicitationService.rideInfo
        if (marker.cp != rideInfo.cdPessoaMotorista.toString()) {
            return
        }

        // More than 25 seconds since the last recorded driver position turns noDriverPosition on,
        // and toggleWarning then shows layoutDriverOffline. For example, 30 seconds ago gives 30 >
        // 25, while exactly 25 does not.
        if (mapHelper.lastDriverPosition != null) {
            val time = Timestamp(System.currentTimeMillis()).time - mapHelper.lastDriverPosition!!.time
            val diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(time)

            mapHelper.noDriverPosition = diffInSeconds > 25
        }

        toggleWarning()

        // lat and lng must be non-null here; the !! throws otherwise, unlike moveMarker, which
        // falls back to 0.0.
        val newPos = LatLng(marker.lat!!, marker.lng!!)

        // onResultRideStatus sets updateRoute after each status response. So the first position
        // after a status refresh goes through setDriver, even when the marker already exists.
        if (driverMarker != null && !mapHelper.updateRoute) {
            if (mapHelper.lastRoute != null) {
                // A position off the current route sets newRoute, so the next setDriver call
                // fetches a fresh route.
                mapHelper.newRoute = !checkInRoute(newPos)
            }

            mapHelper.lastDriverPosition = Timestamp(System.currentTimeMillis())

            if (!driverMarker!!.isAnimating) {
                markersHelper.animateMarkerToGB(driverMarker!!, newPos, LatLngInterpolator.Spherical())
            }
            val rotateTo: Double = markersHelper.bearingBetweenLocations(driverMarker!!.marker.position, newPos)
            markersHelper.rotateMarker(driverMarker!!.marker, rotateTo.toFloat())
        } else if (!mapHelper.routeError) {
            setDriver(newPos, marker)
        }
    }

    /**
     * Tests the position against each route segment in order, using PolyUtil.isLocationOnPath with
     * geodesic lines and a 5 m tolerance, and stops at the first hit. Take segments A, B, C. A
     * point on C leaves index 1, the loop removes A and B, and only C remains. A point on B leaves
     * index 0, and the else branch removes A. A point on A leaves index -1, so nothing is trimmed.
     * With no hit, it returns false and leaves the route unchanged.
     */
    private fun checkInRoute(latLng: LatLng): Boolean {
        val mapHelper = mActivity.mapHelper
        var inRoute: Boolean
        // Ends as the index of the last segment before the one the position lies on
        var index = -1

        inRoute = mapHelper.lastRoute!!.any {
            val onPath = PolyUtil.isLocationOnPath(latLng, it, true, 5.0)
            if (!onPath) {
                index++
            }
            onPath
        }

        if (inRoute && index > -1) {
            val route = mapHelper.lastRoute!!

            if (index > 0) {
                for (i in 0..index) {
                    route.removeAt(0)
                }
            } else {
                route.removeAt(index)
            }
            // removeAt changes lastRoute itself, so the trimmed route persists for the next check
            // as well as being redrawn.
            mapHelper.setRoutePath(route, false)
        }

        return inRoute
    }

    /**
     * Builds or refreshes the driver's route and marker in step "3", after clearing the competing
     * vehicles. The route target is the ride origin. When cdStatus is 4 and a destination was set,
     * the target is the ride destination instead. When cdStatus is 4 and no destination was set,
     * only the marker is handled.
     */
    fun setDriver(latLngFrom: LatLng, marker: CarMarkerModel) {
        val mapHelper = mActivity.mapHelper

        if (mActivity.currentStep != "3") {
            return
        }

        removeAllMarkers()

        // zoom is false only when a status refresh asked for a route update and a driver marker
        // already exists; a first driver marker always zooms. updateRoute is consumed here, and
        // zoom is passed to getRouteWS and setDriverMarker.
        var zoom = true

        if (mapHelper.updateRoute) {
            zoom = false
            mapHelper.updateRoute = false

            if (driverMarker == null) {
                zoom = true
            }
        }

        val rideInfo = solicitationService.rideInfo
        var destination = LatLng(rideInfo.nrLatitudeOrigem.toDouble(), rideInfo.nrLongitudeOrigem.toDouble())

        if (rideInfo.cdStatus == 4) {
            if (!mapHelper.destinationAddressModel.isSet) {
                setDriverMarker(latLngFrom, zoom, marker)
                return
            }

            destination = LatLng(rideInfo.nrLatitudeDestino.toDouble(), rideInfo.nrLongitudeDestino.toDouble())
        }

        // When a route exists and newRoute is false, this method changes neither the route nor the
        // marker.
        if (mapHelper.newRoute || mapHelper.lastRoute == null) {
            mapHelper.getRouteWS(latLngFrom, destination, zoom)
            setDriverMarker(latLngFrom, zoom, marker)
        }
    }

    /**
     * An existing driver marker only has its rotation updated, and an empty `cs` is skipped
     * because it cannot be parsed as a float. A new marker keeps the default rotation when `cs`
     * cannot be parsed, and records the position time.
     */
    private fun setDriverMarker(latLngFrom: LatLng, zoom: Boolean, marker: CarMarkerModel) {
        if (driverMarker != null) {
            if (marker.cs != "") {
                driverMarker!!.marker.rotation = marker.cs.toFloat()
            }
        } else {
            var icon_marker = mActivity.icon_car

            if (marker.tv == "2") {
                icon_marker = mActivity.icon_moto
            } else if (marker.tv == "3") {
                icon_marker = mActivity.icon_tow_truck
            }

            val newMarker = mActivity.mapHelper.mMap.addMarker(MarkerOptions()
                                                                      .position(latLngFrom)
                                                                      .icon(BitmapDescriptorFactory.fromBitmap(icon_marker!!))
                                                                      .flat(true).rotation(marker.cs.toFloatOrNull() ?: 0f))

            mActivity.mapHelper.lastDriverPosition = Timestamp(System.currentTimeMillis())

            marker.marker = newMarker
            driverMarker = marker
        }
    }

    /**
     * A linear search by id where the first match wins. moveMarker adds a marker only when this
     * returns null, so it never adds a second entry for an id.
     */
    private fun inArray(id: String): CarMarkerModel? {
        return arrayMarkers.firstOrNull { it.id == id }
    }

    /**
     * Item width is the list's current width, read now, so it is 0 if the list has not been laid
     * out yet. A tap first commits the selection through setCategorySelected, then refreshes the
     * card through clickCategory.
     */
    internal fun setupCategoryAdapterVertical(activity: MainActivity, dataManager: DataManager) {
        recyclerIsSet = true
        val recyclerView = activity.findViewById<RecyclerView>(R.id.listCategory)

        categoryAdapter = CategoryAdapter(
                categoryLayoutOrientation,
                dataManager,
                activity,
                recyclerView.width,
                { _, position ->
                    setCategorySelected(activity)
                    clickCategory(recyclerView, position)
                })

        recyclerView.adapter = categoryAdapter
        recyclerView.layoutManager = LinearLayoutManager(activity.applicationContext, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Cards are (width - 60) / 2 wide and snap one at a time. For example, a 1080 px list gives
     * 510 px cards and a gridPadding of 270. With a single category, the list is padded 275 px on
     * the left and 265 px on the right, pushing that card toward the middle. A tap here only
     * scrolls to the card; this path does not call setCategorySelected itself.
     */
    internal fun setupCategoryAdapterHorizontal(activity: MainActivity, dataManager: DataManager, categoriesSize: Int) {
        recyclerIsSet = true
        val recyclerView = activity.findViewById<RecyclerView>(R.id.listCategory)

        val snapHelper = SnapHelperOneByOne()

        var gridPadding  = recyclerView.width / 4
        var categoryWidth = (recyclerView.width - 60) / 2

        categoryAdapter = CategoryAdapter(
                categoryLayoutOrientation,
                dataManager,
                activity,
                categoryWidth,
                { _, position ->
                    clickCategory(recyclerView, position)
                })

        recyclerView.adapter = categoryAdapter

        val layoutManager = LinearLayoutManager(activity.applicationContext, LinearLayoutManager.HORIZONTAL, false)

        recyclerView.layoutManager = layoutManager

        snapHelper.attachToRecyclerView(recyclerView)

        if (categoriesSize == 1) {
            recyclerView.setPadding(gridPadding + 5, 0, gridPadding - 5, 0)
        }

        recyclerView.addOnScrollListener(CategoryScrollListener(snapHelper, layoutManager, this, activity))
    }

    /**
     * Cancels any earlier category call first, so only the latest request stays active. The call
     * is built on a background thread, and the loading state is posted to the UI thread through
     * ShowCategoriesLoading. GetCategoriesCallback receives the request model, the data manager,
     * the views and an empty category list wrapped in a Ref.ObjectRef.
     */
    fun getCategories(model: RequestGenericEnvelope, activity: MainActivity, dataManager: DataManager) {
        val categories = ArrayList<Category>()
        mActivity = activity

        cancelGetCategoriesRequest()

        doAsync<MainPresenter<*>> {
            // categoryCall is overwritten here on the background thread, and
            // cancelGetCategoriesRequest cancels whichever call it holds at that moment.
            categoryCall = RetrofitGenerator.getBaseInterfaceApi(60).requestWS(model)

            val progressBar = activity.findViewById<ProgressBar>(R.id.progress_bar)
            val recyclerView = activity.findViewById<RecyclerView>(R.id.listCategory)

            uiThread(ShowCategoriesLoading(recyclerView, progressBar, this@MainPresenter))

            categoryCall?.enqueue(GetCategoriesCallback(this, progressBar,
                                                        this@MainPresenter, activity,
                                                        Ref.ObjectRef<ArrayList<Category>>().also { it.element = categories }, model, dataManager, recyclerView))
        }
    }

    /**
     * Resets attendance with keepCategories = false, then stores categoryAdapter.selectedCategory
     * as the selection. checkCategoryRoute and checkBoardMinutes read that selection, so they must
     * come after this step. The estimate text and the map size are updated 200 ms later on the
     * main looper, after the checks have changed the bottom sheet content.
     */
    fun setCategorySelected(activity: MainActivity) {
        val attendanceService = (activity.application as MvpApp).attendanceService

        attendanceService.reset(keepCategories = false)
        attendanceService.setCategorySelected(categoryAdapter.selectedCategory)

        activity.checkPayment()
        activity.checkPreferences()
        checkCategoryRoute(activity)
        checkBoardMinutes(activity)

        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.postDelayed({
            val estimate = categoryAdapter.selectedCategory.isSetEstimate()
            activity.checkEstimativeText(estimate)
            resizeMap(activity)
        }, 200)
    }

    /**
     * Redraws the origin marker so that setAddressMarker can write the selected category's
     * NrEmbarqueMinuto into its label. That label is only filled in step "2".
     */
    private fun checkBoardMinutes(activity: MainActivity) {
        val attendanceService = (activity.application as MvpApp).attendanceService

        if (attendanceService.categorySelected != null) {
            setInitMarker(activity, activity.mapHelper.initAddressModel)
        }
    }

    /**
     * DsTrajetoLatLng holds "lat,lng" pairs joined by ";". For example, "1.5,2.5;3.0,4.0" becomes
     * one path of two points, drawn as a single route. A pair without a comma, or with a
     * non-numeric part, throws while parsing.
     */
    private fun checkCategoryRoute(activity: MainActivity) {
        val attendanceService = (activity.application as MvpApp).attendanceService

        val category = attendanceService.categorySelected

        if (category != null) {
            if (category.DsTrajetoLatLng != "" && category.DsTrajetoLatLng != null) {
                val routes: MutableList<List<LatLng>> = mutableListOf()
                val dsTrajetoLatLng = category.DsTrajetoLatLng.split(";")
                val path = ArrayList<LatLng>()

                dsTrajetoLatLng.forEach { item ->
                    val split = item.split(",")
                    path.add(LatLng(split[0].toDouble(), split[1].toDouble()))
                }

                routes.add(path)

                activity.mapHelper.setRoutePath(routes, true)
            }
        }
    }

    /**
     * A horizontal list just scrolls to the tapped card. In a vertical list, position 0 hides the
     * selected-category card. Any other position scrolls the outer view to the top and, in a
     * posted step, collapses frameBottom2. Both vertical cases then refresh the card from
     * categoryAdapter.selectedCategory.
     */
    private fun clickCategory(recyclerView: RecyclerView, position: Int) {
        if (categoryLayoutOrientation == CategoryLayoutOrientation.HORIZONTAL) {
            categoryScrollStartedByScroll = false
            recyclerView.smoothScrollToPosition(position)
        } else {
            val main = mActivity.activityMainBinding.appBarMain.contentMain

            val cardCategory = main.selectedCategory.cardCategory

            if (position == 0) {
                cardCategory.visibility = View.GONE
            } else {
                val scrollView = mActivity.findViewById<NestedScrollView>(R.id.scrollViewCategory)
                scrollView.scrollY = 0
                scrollView.post {
                    BottomSheetBehavior.from(mActivity.activityMainBinding.appBarMain.contentMain.frameBottom2).state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
            updateSelectedCategoryLayout()
        }
    }

    /**
     * Only steps "1" and "mapDestination" show the resolved address; other steps ignore it. In
     * step "1" the result of checkCompleteInfo is stored on the model before being shown. In
     * "mapDestination", an empty or null completeAddress swaps the street text for the error text.
     */
    fun setAddress(addressObject: AddressModel, activity: MainActivity) {
        if (activity.currentStep == "1") {
            addressObject.completeInfo = addressObject.checkCompleteInfo()

            activity.activityMainBinding.appBarMain.contentMain.txtAddressStreet.text = addressObject.completeAddress
            activity.activityMainBinding.appBarMain.contentMain.txtAddressInfo.text = addressObject.completeInfo

            loading(false, activity)
        } else if (activity.currentStep == "mapDestination") {
            if (addressObject.completeAddress != "" && addressObject.completeAddress != null) {
                activity.activityMainBinding.appBarMain.contentMain.txtDestAddressStreet.text = addressObject.completeAddress
                activity.activityMainBinding.appBarMain.contentMain.txtDestAddressStreetError.visibility = View.GONE
                activity.activityMainBinding.appBarMain.contentMain.txtDestAddressStreet.visibility = View.VISIBLE
            } else {
                activity.activityMainBinding.appBarMain.contentMain.txtDestAddressStreet.text = ""
                activity.activityMainBinding.appBarMain.contentMain.txtDestAddressStreetError.visibility = View.VISIBLE
                activity.activityMainBinding.appBarMain.contentMain.txtDestAddressStreet.visibility = View.GONE
            }

            loadingDest(false, activity)
        }
    }

    /**
     * While loading, the dot becomes a spinner and txtDestAddressStreet shows
     * move_map_select_address. When loading ends, that text is emptied.
     */
    fun loading(loading: Boolean, activity: MainActivity) {
        activity.activityMainBinding.appBarMain.contentMain.txtDestAddressStreet.text = (if (loading) activity.getString(R.string.move_map_select_address) else "")
        activity.activityMainBinding.appBarMain.contentMain.dotAddress.visibility = (if (loading) View.GONE else View.VISIBLE)
        activity.activityMainBinding.appBarMain.contentMain.spinnerAddress.visibility = (if (loading) View.VISIBLE else View.GONE)
    }

    /**
     * Also disables btnSetDestination while loading, so a destination cannot be confirmed before
     * the address arrives.
     */
    fun loadingDest(loading: Boolean, activity: MainActivity) {
        activity.activityMainBinding.appBarMain.contentMain.dotAddressDest.visibility = (if (loading) View.GONE else View.VISIBLE)
        activity.activityMainBinding.appBarMain.contentMain.spinnerAddressDest.visibility = (if (loading) View.VISIBLE else View.GONE)

        activity.activityMainBinding.appBarMain.contentMain.btnSetDestination.isEnabled = !loading
    }

    /**
     * Returns to origin selection. It clears the solicitation, the address markers and the route,
     * and recentres on the origin marker at zoom 16.5. It replaces the destination with a new
     * "destiny" model, hides the frames of lastStep and slides in frameTop1 and frameBottom1.
     * Passing updatemap as false keeps the current map padding. resizeMap is posted, so it runs
     * after this method returns.
     */
    fun setupStepOne(activity: MainActivity, updatemap: Boolean = true) {
        (activity.application as MvpApp).solicitationService.reset()
        val mapHelper = activity.mapHelper

        mapHelper.zoomMarker = true

        if (updatemap) {
            mapHelper.mMap.setPadding(25, 0, 25, 100)
        }

        removeAddressMarkers()
        mapHelper.removeRoute()

        if (this::initAddressMarker.isInitialized) {
            val zoom = CameraUpdateFactory.newLatLngZoom(initAddressMarker.position, 16.5f)
            mapHelper.mMap.animateCamera(zoom, 200, null)
        }

        mapHelper.destinationAddressModel = AddressModel("destiny")

        activity.activityMainBinding.appBarMain.toolbar.visibility = View.VISIBLE

        when (activity.lastStep) {
            "2" -> {
                Utils.slidUpHide(activity.activityMainBinding.appBarMain.contentMain.frameTop2)
                hideFramebottom2()
            }
            "3" -> {
                Utils.slidUpHide(activity.activityMainBinding.appBarMain.contentMain.frameTop3)
                Utils.slidDownHide(activity.activityMainBinding.appBarMain.contentMain.frameBottom3)
            }
            "mapDestination" -> {
                Utils.slidUpHide(activity.activityMainBinding.appBarMain.contentMain.frameTopDest)
                Utils.slidDownHide(activity.activityMainBinding.appBarMain.contentMain.frameBottomDest)
            }
        }

        Handler(Looper.getMainLooper()).post {
            resizeMap(activity)
        }

        Utils.slideDown(activity.activityMainBinding.appBarMain.contentMain.frameTop1)
        Utils.slideUp(activity.activityMainBinding.appBarMain.contentMain.frameBottom1)

        activity.activityMainBinding.appBarMain.contentMain.frameMarkerCenter.visibility = View.VISIBLE
    }

    /**
     * Shows the category picker for the origin in addressObject, and returns early until the map
     * exists. The camera keeps its target at zoom 16.5, with top padding of frameTop2's height
     * plus 12, e.g. 212 px for a 200 px frame. Attendance is reset but keeps its categories.
     * Schedule, payment and preferences are then rechecked before the step-two frames slide in.
     */
    fun setupStepTwo(activity: MainActivity, addressObject: AddressModel) {
        val mapHelper = activity.mapHelper

        if (!mapHelper.isMapInitialized) {
            return
        }

        mapHelper.zoomMarker = true
        mapHelper.destinationAddressModel.isSet = false

        (activity.application as MvpApp).solicitationService.reset()

        activity.activityMainBinding.appBarMain.contentMain.cardDestination.visibility = View.VISIBLE

        val x = mapHelper.mMap.cameraPosition.target
        val zoom = CameraUpdateFactory.newLatLngZoom(x, 16.5f)
        mapHelper.mMap.animateCamera(zoom, 400, null)

        val frameBottom = activity.activityMainBinding.appBarMain.contentMain.frameBottom2.height
        val frameTop = activity.activityMainBinding.appBarMain.contentMain.frameTop2.height + 12

        mapHelper.mMap.setPadding(25, frameTop, 25, 0)

        // The origin marker is drawn before attendanceService is reset below, so its label uses
        // whatever category is selected at this point.
        setInitMarker(activity, addressObject)

        //Reset things
        val attendanceService = (activity.application as MvpApp).attendanceService
        attendanceService.reset(keepCategories = true)
        attendanceService.resetSelections()

        activity.checkSchedule(false)

        activity.checkPayment()
        activity.checkPreferences()

        activity.activityMainBinding.appBarMain.toolbar.visibility = View.GONE

        Utils.slidUpHide(activity.activityMainBinding.appBarMain.contentMain.frameTop1)
        Utils.slidDownHide(activity.activityMainBinding.appBarMain.contentMain.frameBottom1)

        activity.activityMainBinding.appBarMain.contentMain.frameMarkerCenter.visibility = View.GONE

        if (activity.lastStep == "mapDestination") {
            Utils.slidUpHide(activity.activityMainBinding.appBarMain.contentMain.frameTopDest)
            Utils.slidDownHide(activity.activityMainBinding.appBarMain.contentMain.frameBottomDest)
        }

        Utils.slideDown(activity.activityMainBinding.appBarMain.contentMain.frameTop2)

        showFramebottom2()
    }

    /**
     * Switches to following a ride. It sets map padding to 25, 70, 25, 16, turns the stale-driver
     * warning off and slides in the step-three frames. It clears the route, the competing vehicles
     * and the driver marker. updatingDriverPositions starts false, so the next onResultRideStatus
     * starts driver polling again.
     */
    fun setupStepThree(activity: MainActivity) {
        val mapHelper = activity.mapHelper

        if (!mapHelper.isMapInitialized) {
            return
        }

        val frameBottom = activity.activityMainBinding.appBarMain.contentMain.frameBottom2.height
        mapHelper.mMap.setPadding(25, 70, 25, 16)

        mapHelper.noDriverPosition = false

        (activity.application as MvpApp).solicitationService.reset()

        activity.activityMainBinding.appBarMain.toolbar.visibility = View.GONE

        when (activity.lastStep) {
            "2" -> {
                Utils.slidUpHide(activity.activityMainBinding.appBarMain.contentMain.frameTop2)
                hideFramebottom2()
            }
            "1" -> {
                Utils.slidUpHide(activity.activityMainBinding.appBarMain.contentMain.frameTop1)
                Utils.slidDownHide(activity.activityMainBinding.appBarMain.contentMain.frameBottom1)
            }
        }

        activity.activityMainBinding.appBarMain.contentMain.frameMarkerCenter.visibility = View.GONE

        Utils.slideDown(activity.activityMainBinding.appBarMain.contentMain.frameTop3)
        Utils.slideUp(activity.activityMainBinding.appBarMain.contentMain.frameBottom3)

        //Reset boundaries
        mapHelper.removeRoute()
        mapHelper.zoomMarker = true
        mapHelper.updateRoute = false
        mapHelper.updatingDriverPositions = false

        removeAllMarkers()
        removeDriver()
    }

    /**
     * Renders an AddressMarkerBinding view into a bitmap and adds it as a marker at the model's
     * point. The marker is titled with the model's type and drawn above all other markers. lat and
     * lng must be non-null. A "destiny" model gets a red background and no time. An origin in step
     * "2" with a selected category shows NrEmbarqueMinuto. In step "3" the card is INVISIBLE, so
     * it keeps its space in the bitmap.
     */
    fun setAddressMarker(activity: MainActivity, addressObject: AddressModel): Marker {
        val attendanceService = (activity.application as MvpApp).attendanceService
        val markerLatLng = LatLng(addressObject.lat!!, addressObject.lng!!)

        val viewBinding = AddressMarkerBinding.inflate(activity.layoutInflater, null, false)

        viewBinding.addressText.text = addressObject.completeAddress

        if (addressObject.type == "destiny") {
            viewBinding.addressBackgroundColor.setBackgroundColor(activity.resources.getColor(R.color.quantum_googred600))
            viewBinding.addressTimeLayout.visibility = View.GONE
        } else if (attendanceService.categorySelected != null && activity.currentStep == "2") {
            val boardMinutes = attendanceService.categorySelected!!.NrEmbarqueMinuto

            if (boardMinutes != null) {
                viewBinding.addressEstimatedTime.text = attendanceService.categorySelected!!.NrEmbarqueMinuto.toString()
            }
        }

        if (activity.currentStep == "3") {
            viewBinding.addressCard.visibility = View.INVISIBLE
        }

        return activity.mapHelper.mMap.addMarker(MarkerOptions()
                                                        .zIndex(Float.MAX_VALUE)
                                                        .position(markerLatLng)
                                                        .title(addressObject.type)
                                                        .icon(BitmapDescriptorFactory.fromBitmap(markersHelper.createDrawableFromView(activity, viewBinding.root))))!!
    }

    /**
     * Removes the previous origin marker before adding the new one, so only the newest origin
     * marker stays on the map.
     */
    fun setInitMarker(activity: MainActivity, addressObject: AddressModel) {
        if (this::initAddressMarker.isInitialized) {
            initAddressMarker.remove()
        }

        initAddressMarker = setAddressMarker(activity, addressObject)
    }

    /**
     * After the marker is placed, the camera fits both address markers, which needs
     * initAddressMarker to be set already. The bottom sheet heights are then recalculated.
     */
    fun setDestinationMarker(activity: MainActivity, addressObject: AddressModel) {
        if (this::destinationAddressMarker.isInitialized) {
            destinationAddressMarker.remove()
        }

        destinationAddressMarker = setAddressMarker(activity, addressObject)

        activity.activityMainBinding.appBarMain.contentMain.cardDestination.visibility = View.GONE

        updateZoom(activity)
        calculateFrameBottom2ChildrenHeight()
    }

    /**
     * Fits both markers with 20 px padding over 400 ms. It then sets the top padding to
     * frameTop2's height plus 140, e.g. 340 px for a 200 px frame.
     */
    private fun updateZoom(activity: MainActivity) {
        val builder = LatLngBounds.Builder()

        builder.include(initAddressMarker.position)
        builder.include(destinationAddressMarker.position)

        val bounds = builder.build()
        val cu = CameraUpdateFactory.newLatLngBounds(bounds, 20)
        activity.mapHelper.mMap.animateCamera(cu, 400, null)

        val frameTop = activity.activityMainBinding.appBarMain.contentMain.frameTop2.height + 140
        activity.mapHelper.mMap.setPadding(25, frameTop, 25, 0)
    }

    /**
     * Runs in step "3", or in any step while a ride awaits payment. It stores the activity and the
     * application's solicitationService, which later methods read. The result is handled by a
     * StatusRideFunction built with this presenter.
     */
    fun getStatusRide(activity: MainActivity, idRide: String) {
        if (activity.currentStep != "3" && dataManager.pendingPaymentRideId == null) {
            return
        }

        mActivity = activity
        solicitationService = (activity.application as MvpApp).solicitationService
        solicitationService.getRideStatus(idRide, StatusRideFunction(this))
    }

    /**
     * Responses that arrive after the user is back in steps "1" or "2" are ignored, unless a ride
     * waits for its payment. `dataList[0]` is assumed to hold an `InProgressModel`.
     */
    internal fun onResultRideStatus(returned: ReturnModel) {
        if ((mActivity.currentStep == "1" || mActivity.currentStep == "2") && dataManager.pendingPaymentRideId.isNullOrEmpty()) {
            return
        }

        // A failed response shows its message in a dialog whose action calls setupStep("1").
        if (!returned.success) {
            Utils.showBasicDialog(mActivity, mActivity.getString(R.string.attention), (returned.message)) {
                mActivity.setupStep("1")
            }
        } else {
            val mapHelper = mActivity.mapHelper
            val rideInfo = returned.dataList[0] as InProgressModel

            solicitationService.rideInfo = rideInfo

            // While status 63 arrives for a pending payment, the payment dialog stays up and
            // nothing else is updated. Its positive button shows only when pendingPaymentRideUrl
            // is non-empty. This branch schedules no further poll.
            if (rideInfo.cdStatus == 63 && dataManager.pendingPaymentRideId != "") {
                val textViewPositive = mActivity.dialogLoadingPayment.findViewById<TextView>(R.id.btnPositive)

                if (dataManager.pendingPaymentRideUrl != "" && dataManager.pendingPaymentRideUrl != null) {
                    textViewPositive.visibility = View.VISIBLE
                } else {
                    textViewPositive.visibility = View.GONE
                }

                if (!mActivity.dialogLoadingPayment.isShowing) {
                    mActivity.dialogLoadingPayment.show()
                }

                return
            } else if (rideInfo.cdStatus == 1 && !dataManager.pendingPaymentRideId.isNullOrEmpty()) {
                mActivity.followRide(dataManager.pendingPaymentRideId!!)
            }

            mActivity.dialogLoadingPayment.dismiss()
            dataManager.clearPedingPaymentData()

            // Statuses 5 and 0, or an stEmAndamento of 0, end tracking with a toast and a move to
            // step "1". The move is skipped when the view reports step "2".
            if (rideInfo.cdStatus == 5 || rideInfo.cdStatus == 0 || rideInfo.stEmAndamento == 0) {
                Toast.makeText(mActivity, mActivity.resources.getString(R.string.ride_not_int_progress), Toast.LENGTH_SHORT).show()

                if (mvpView!!.getActCurrentStep() == "2") {
                    return
                }
                mvpView!!.setupStep("1")
                return
            }

            // The cancel button is offered for every status except 4.
            mActivity.showCancelFab = rideInfo.cdStatus != 4

            // Only status 2 with cdTipoCorridaInfoPrevisao "M" computes a time:
            // nrPrevisaoCooperado minus nrTempoPosPrevisao. For example, 10 - 3 gives "7", and 3 -
            // 5 gives "-1". Status 2 of another type keeps the previous estimatedTime, and every
            // other status clears it.
            if (rideInfo.cdStatus == 2) {
                if (rideInfo.cdTipoCorridaInfoPrevisao == "M") {
                    val previsao = rideInfo.nrPrevisaoCooperado - rideInfo.nrTempoPosPrevisao

                    solicitationService.estimatedTime = if (previsao > 0) previsao.toString() else "-1"
                }
            } else {
                solicitationService.estimatedTime = ""
            }

            // updateRoute sends the next driver position through setDriver. Clearing routeError
            // lets setDriver place a marker again.
            mapHelper.updateRoute = true
            mapHelper.routeError = false
            mapHelper.setMarkersRide(rideInfo)

            // The route is dropped only on the change into status 3, because lastStatus is updated
            // after this check.
            if (rideInfo.cdStatus == 3 && solicitationService.lastStatus != 3) {
                mapHelper.removeRoute()
            }

            // Driver polling starts once per step three, and not while the status is 1. Only
            // setupStepThree clears updatingDriverPositions.
            if (rideInfo.cdStatus != 1) {
                if (!mapHelper.updatingDriverPositions) {
                    mapHelper.updatingDriverPositions = true
                    getDriverPosition(returned.extra)
                }
            }

            if (mapHelper.lastDriverPosition != null) {
                val time = Timestamp(System.currentTimeMillis()).time - mapHelper.lastDriverPosition!!.time
                val diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(time)

                mapHelper.noDriverPosition = diffInSeconds > 25
            }

            // Schedules the next status poll 30 seconds out, before lastStatus and the panels are
            // updated.
            reloadStatus(returned.extra)

            solicitationService.lastStatus = rideInfo.cdStatus

            reloadInfoStepThree()
        }
    }

    /**
     * Sends a driver-position request for the ride. dsJabberID carries the stored jabberId, or an
     * empty value while the driver is marked stale. jabberId must be non-null, or the !! throws.
     * The request runs through DriverPositionAsync together with the map helper and the ride id.
     */
    internal fun getDriverPosition(idRide: String) {
        val mapHelper = mActivity.mapHelper
        val rideInfo = solicitationService.rideInfo

        val currentJabberId = dataManager.jabberId!!
        val jabberId: String = if (currentJabberId != "" && !mapHelper.noDriverPosition) currentJabberId else ""

        val moto = mapOf("dsJabberID" to jabberId,
                         "nrLatitude" to 0,
                         "nrLongitude" to 0,
                         "nrZoom" to "0",
                         "cdCorrida" to idRide,
                         "dsPoligono" to "",
                         "cdPessoaMotorista" to rideInfo.cdPessoaMotorista,
                         "cdFilialMotorista" to rideInfo.cdFilialMotorista,
                         "cdTipoOrigem" to 6,
                         "cdVersao" to "7.69",
                         "cdFilial" to "129")

        val reqModel = GenericModel().reqMotoPosicao(moto)

        doAsync(DriverPositionAsync(reqModel, this@MainPresenter, mapHelper, idRide))
    }

    /**
     * Keeps at most one pending poll. The previous runnable is removed, and a new one is posted
     * 30,000 ms later, but only while the step is "3".
     */
    private fun reloadStatus(idRide: String) {
        if (runnableStatusRide != null) {
            handlerStatusRide.removeCallbacks(runnableStatusRide!!)
        }

        if (mActivity.currentStep != "3") {
            return
        }

        runnableStatusRide = Runnable {
            doAsync(ReloadStatusAsync(this@MainPresenter, idRide))
        }

        if (mActivity.currentStep == "3") {
            handlerStatusRide.postDelayed(runnableStatusRide!!, 1000 * 30)
        }
    }

    /**
     * Chooses a status line from cdStatus and the vehicle type. cdTipoVeiculo falls back to the
     * "tipo_veiculo" config, then to "1". Statuses 2 and 19 share texts. For any status not
     * listed, the server's dsStatus is kept, and an empty one becomes wait_a_moment. Both panels
     * receive the same text.
     */
    private fun reloadInfoStepThree() {
        val rideInfo = solicitationService.rideInfo

        val cdStatus = rideInfo.cdStatus
        var dsStatus = rideInfo.dsStatus
        val cdTipoVeiculo = if (rideInfo.cdTipoVeiculo != "" && rideInfo.cdTipoVeiculo != null) {
            rideInfo.cdTipoVeiculo
        } else {
            configService.getConfigWithName("tipo_veiculo") ?: "1"
        }

        when (cdStatus) {
            1 -> when (cdTipoVeiculo) {
                VehicleType.MOTORCYCLE.type -> dsStatus = mActivity.resources.getString(R.string.waiting_moto_taxi)
                VehicleType.TOW_TRUCK.type -> dsStatus = mActivity.resources.getString(R.string.waiting_tow_truck)
                VehicleType.PRIVATE_AUTOMOBILE.type -> dsStatus = mActivity.resources.getString(R.string.waiting_private_car)
                else -> dsStatus = mActivity.resources.getString(R.string.waiting_taxi)
            }
            3 -> when (cdTipoVeiculo) {
                VehicleType.MOTORCYCLE.type, VehicleType.TOW_TRUCK.type, VehicleType.PRIVATE_AUTOMOBILE.type -> dsStatus = mActivity.resources.getString(R.string.driver_arrived)
                else -> dsStatus = mActivity.resources.getString(R.string.taxi_on_site)
            }
            19,
            2 ->
                when (cdTipoVeiculo) {
                    VehicleType.MOTORCYCLE.type -> dsStatus = mActivity.resources.getString(R.string.moto_taxi_on_the_way)
                    VehicleType.TOW_TRUCK.type -> dsStatus = mActivity.resources.getString(R.string.tow_truck_on_the_way)
                    VehicleType.PRIVATE_AUTOMOBILE.type -> dsStatus = mActivity.resources.getString(R.string.private_car_on_the_way)
                    else -> dsStatus = mActivity.resources.getString(R.string.taxi_on_the_way)
                }
            4 -> dsStatus = mActivity.resources.getString(R.string.passenger_took_ride)
        }

        if (dsStatus == "") {
            dsStatus = mActivity.resources.getString(R.string.wait_a_moment)
        }

        infoTop(rideInfo, dsStatus)
        infoBottom(rideInfo, dsStatus)
    }

    /**
     * Status 1 shows the searching spinner and layout; any other status fills the driver card
     * through setDriverInfo. buttonCallUs shows only when nrTelefone is non-null.
     */
    private fun infoTop(rideInfo: InProgressModel, statusDescription: String) {
        val layoutDriverInfo = mActivity.findViewById<LinearLayout>(R.id.layoutDriverInfo)
        val layoutSearchingDriver = mActivity.findViewById<LinearLayout>(R.id.layoutSearchingDriver)
        val spinnerSearching = mActivity.findViewById<ProgressBar>(R.id.spinnerSearching)
        val buttonCallUs = mActivity.findViewById<ImageButton>(R.id.buttonCallUs)

        buttonCallUs.visibility = if (rideInfo.nrTelefone != null) View.VISIBLE else View.GONE

        if (rideInfo.cdStatus == 1) {
            spinnerSearching.visibility = View.VISIBLE
            layoutSearchingDriver.visibility = View.VISIBLE
            layoutDriverInfo.visibility = View.GONE

            pulseAnimation(LatLng(rideInfo.nrLatitudeOrigem.toDouble(), rideInfo.nrLongitudeOrigem.toDouble()), mActivity)
        } else {
            spinnerSearching.visibility = View.GONE
            layoutSearchingDriver.visibility = View.GONE

            setDriverInfo(rideInfo, layoutDriverInfo)
        }

        mActivity.findViewById<TextView>(R.id.textStatusTop).text = statusDescription
    }

    /**
     * Writes a count line made of the total, the vehicle word and in_dispute. An "s" follows the
     * vehicle word only for totals above 1, so a total of 1 stays singular. The icon starts as
     * car_marker and is swapped only for motorcycle and tow-truck types.
     */
    private fun carsInContention(total: Int, type: String) {
        val motorcycle = mActivity.resources.getString(R.string.motocycle)
        val towTruck = mActivity.resources.getString(R.string.tow_truck)
        val vehicle = mActivity.resources.getString(R.string.vehicle)
        val taxi = "taxi"

        val vehicleType =  when(type) {
            VehicleType.MOTORCYCLE.type -> motorcycle
            VehicleType.TOW_TRUCK.type -> towTruck
            VehicleType.PRIVATE_AUTOMOBILE.type -> vehicle
            else -> taxi
        }

        val inDispute = mActivity.resources.getString(R.string.in_dispute)

        val textStatusBottom = mActivity.findViewById<TextView>(R.id.textStatusBottom)

        textStatusBottom.text = "$total $vehicleType" + (if (total > 1) "s" else "") + " $inDispute"

        val firstImageBottom = mActivity.findViewById<ImageView>(R.id.firstImageBottom)

        firstImageBottom.setImageResource(R.drawable.car_marker)

        if (type == VehicleType.MOTORCYCLE.type) {
            firstImageBottom.setImageResource(R.drawable.moto_marker)
        } else if (type == VehicleType.TOW_TRUCK.type) {
            firstImageBottom.setImageResource(R.drawable.tow_truck_marker)
        }
    }

    /**
     * Resets the ride timer on every call. It restarts it from nrTempoAguardandoVeiculo only for
     * status 1 with a positive wait, and hides the detail text while the timer shows. The vehicle
     * icon is looked up by name: with "cor_do_taxi" set to "black", the car name becomes
     * car_marker_black. getIdentifier returns 0 when no drawable has that name.
     */
    private fun infoBottom(rideInfo: InProgressModel, statusDescription: String) {
        val textStatusBottom = mActivity.findViewById<TextView>(R.id.textStatusBottom)
        val textStatusBottomDetail = mActivity.findViewById<TextView>(R.id.textStatusBottomDetails)
        val textTimer = mActivity.findViewById<TextView>(R.id.textTimer)

        var textStatusBottomDetailDescription = mActivity.resources.getString(R.string.wait_a_moment)

        mActivity.resetRideTimer()

        if (rideInfo.nrTempoAguardandoVeiculo.toInt() > 0 && rideInfo.cdStatus == 1) {
            textTimer.visibility = View.VISIBLE
            textStatusBottomDetail.visibility = View.GONE

            mActivity.rideTime = rideInfo.nrTempoAguardandoVeiculo.toDouble()
            mActivity.startRideTimer()
        } else {
            textTimer.visibility = View.GONE
            textStatusBottomDetail.visibility = View.VISIBLE
        }

        val cdTipoVeiculo = if (rideInfo.cdTipoVeiculo != "" && rideInfo.cdTipoVeiculo != null) {
            rideInfo.cdTipoVeiculo
        } else {
            configService.getConfigWithName("tipo_veiculo") ?: "1"
        }

        val nameVehicle = when (cdTipoVeiculo) {
            VehicleType.MOTORCYCLE.type -> "moto_marker"
            VehicleType.TOW_TRUCK.type -> "tow_truck_marker"
            else -> {
                val colorCar = configService.getConfigWithName("cor_do_taxi")
                if (colorCar == null || colorCar == "yellow" || colorCar == "") {
                    "car_marker"
                } else {
                    "car_marker_" + colorCar
                }
            }
        }

        val iconVehicle = mActivity.resources.getIdentifier(nameVehicle, "drawable", mActivity.packageName)

        // Statuses 1 and 3 show a black-tinted status icon beside the vehicle. Statuses 2, 19 and
        // 4 show the untinted vehicle beside the position marker. Any other status leaves the
        // images unchanged and the detail text at wait_a_moment.
        when (rideInfo.cdStatus) {
            1 -> {
                bottomImages(R.drawable.ic_search_black_24dp, iconVehicle, false)
            }
            3 -> {
                textStatusBottomDetailDescription = mActivity.resources.getString(R.string.awaiting_boarding)

                bottomImages(R.drawable.ic_directions_run_black_24dp, iconVehicle, false)
            }
            4 -> {
                textStatusBottomDetailDescription = mActivity.resources.getString(R.string.towards_the_destination)

                bottomImages(iconVehicle, R.drawable.icon_marker_position, true)
            }
            2, 19 -> {
                bottomImages(iconVehicle, R.drawable.icon_marker_position, true)

                // estimatedTime is checked in order: "-1" set by onResultRideStatus, then empty,
                // then a number. A number is formatted with the driver or the general estimate
                // string, chosen by cdTipoCorridaInfoPrevisao.
                textStatusBottomDetailDescription = if (solicitationService.estimatedTime == "-1") {
                    mActivity.resources.getString(R.string.please_wait_taxi_coming)
                } else if (solicitationService.estimatedTime == "") {
                    mActivity.resources.getString(R.string.please_wait)
                } else if (rideInfo.cdTipoCorridaInfoPrevisao == "M") {
                    mActivity.resources.getString(R.string.time_estimated_by_driver, solicitationService.estimatedTime)
                } else {
                    mActivity.resources.getString(R.string.time_estimated, solicitationService.estimatedTime)
                }
            }
        }

        textStatusBottom.text = statusDescription
        textStatusBottomDetail.text = textStatusBottomDetailDescription
    }

    /**
     * The image views are reused across statuses, so clear must remove any tint left by an earlier
     * call. Otherwise the first image is multiplied by black. The second image is never tinted
     * here.
     */
    private fun bottomImages(firstImage: Int, secondImage: Int, clear: Boolean) {
        val firstImageBottom = mActivity.findViewById<ImageView>(R.id.firstImageBottom)
        val secondImageBottom = mActivity.findViewById<ImageView>(R.id.secondImageBottom)

        firstImageBottom.setImageResource(firstImage)

        if (clear) {
            firstImageBottom.setColorFilter(null)
            firstImageBottom.clearColorFilter()
        } else {
            firstImageBottom.setColorFilter(ContextCompat.getColor(mActivity, R.color.Black), PorterDuff.Mode.MULTIPLY)
        }

        secondImageBottom.setImageResource(secondImage)
    }

    /**
     * Shows the driver card, loading the photo through Picasso resized to 350 px, centred inside,
     * with icon_profile2 as placeholder. driverImage must be a CircularImageView, or the cast
     * throws. Its tag holds cdPessoaMotorista. The vehicle line reads dsVeiculoPlaca -
     * dsVeiculoMarca dsVeiculoModelo (dsVeiculoCor).
     */
    fun setDriverInfo(rideInfo: InProgressModel, layoutDriverInfo: LinearLayout) {
        layoutDriverInfo.visibility = View.VISIBLE

        val driverImage = mActivity.findViewById<View>(R.id.driverImage)
        val driverName = mActivity.findViewById<TextView>(R.id.driverName)
        val driverPhone = mActivity.findViewById<TextView>(R.id.driverPhone)
        val driverCarInfo = mActivity.findViewById<TextView>(R.id.driverCarInfo)

        val driverImageUrl = rideInfo.dsMotoristaFotoURL

        Picasso.get()
                .load(driverImageUrl)
                .placeholder(R.drawable.icon_profile2)
                .resize(350, 350)
                .centerInside()
                .into(driverImage as CircularImageView)

        driverImage.tag = rideInfo.cdPessoaMotorista
        driverName.text = rideInfo.dsMotoristaNome
        driverPhone.text = rideInfo.nrTelefone
        driverCarInfo.text = rideInfo.dsVeiculoPlaca + " - " +
                rideInfo.dsVeiculoMarca + " " + rideInfo.dsVeiculoModelo +
                " (" + rideInfo.dsVeiculoCor + ")"

        toggleWarning()
    }

    /**
     * Mirrors noDriverPosition. moveDriverMarker and onResultRideStatus turn it on when the last
     * driver position is more than 25 seconds old.
     */
    private fun toggleWarning() {
        val layoutDriverOffline = mActivity.findViewById<LinearLayout>(R.id.layoutDriverOffline)

        layoutDriverOffline.visibility = if (mActivity.mapHelper.noDriverPosition) View.VISIBLE else View.GONE
    }

    /**
     * remove() takes the markers off the map, but the lateinit fields still count as initialized,
     * so later isInitialized checks pass on removed markers.
     */
    fun removeAddressMarkers() {
        if (this::initAddressMarker.isInitialized) {
            initAddressMarker.remove()
        }

        removeDestinationAddressMarker()
    }

    fun removeDestinationAddressMarker() {
        if (this::destinationAddressMarker.isInitialized) {
            destinationAddressMarker.remove()
        }
    }

    /**
     * Moves the destination marker to 0,0 instead of removing it, so the field keeps a marker that
     * is still on the map.
     */
    fun resetDestinationAddressMarker() {
        if (this::destinationAddressMarker.isInitialized) {
            destinationAddressMarker.position = LatLng(0.0, 0.0)
        }
    }

    /**
     * Removes every competing vehicle from the map and starts a new list. The driver marker is
     * held separately and stays.
     */
    private fun removeAllMarkers() {
        for (car in arrayMarkers) {
            car.marker.remove()
        }

        arrayMarkers = ArrayList()
    }

    private fun removeDriver() {
        if (driverMarker != null) {
            driverMarker!!.marker.remove()
            driverMarker = null
        }
    }

    /**
     * Enters destination picking on the map. It clears vehicles, address markers and the route,
     * and centres at zoom 16.5 on the origin if it is set, or on 0,0 otherwise. It marks the
     * destination unset, then hides the frames of lastStep and slides in the destination frames.
     */
    fun setupDestinationStepOne(activity: MainActivity, updatemap: Boolean = true) {
        val mapHelper = activity.mapHelper

        mapHelper.zoomMarker = true

        if (updatemap) {
            mapHelper.mMap.setPadding(25, 0, 25, 100)
        }

        removeAllMarkers()
        removeAddressMarkers()
        mapHelper.removeRoute()

        var initAddressPosition = LatLng(0.0, 0.0)

        if (mapHelper.initAddressModel.isSet) {
            initAddressPosition = LatLng(mapHelper.initAddressModel.lat!!, mapHelper.initAddressModel.lng!!)
        }

        mapHelper.destinationAddressModel.isSet = false

        val zoom = CameraUpdateFactory.newLatLngZoom(initAddressPosition, 16.5f)
        mapHelper.mMap.animateCamera(zoom, 200, null)

        activity.activityMainBinding.appBarMain.toolbar.visibility = View.GONE

        when (activity.lastStep) {
            "1" -> {
                Utils.slidUpHide(activity.activityMainBinding.appBarMain.contentMain.frameTop1)
                Utils.slidDownHide(activity.activityMainBinding.appBarMain.contentMain.frameBottom1)
            }

            "2" -> {
                Utils.slidUpHide(activity.activityMainBinding.appBarMain.contentMain.frameTop2)
                hideFramebottom2()
            }

            "3" -> {
                Utils.slidUpHide(activity.activityMainBinding.appBarMain.contentMain.frameTop3)
                Utils.slidDownHide(activity.activityMainBinding.appBarMain.contentMain.frameBottom3)
            }
        }

        Utils.slideDown(activity.activityMainBinding.appBarMain.contentMain.frameTopDest)
        Utils.slideUp(activity.activityMainBinding.appBarMain.contentMain.frameBottomDest)

        activity.activityMainBinding.appBarMain.contentMain.frameMarkerCenter.visibility = View.VISIBLE
    }

    /**
     * The parameter named mActivity shadows the field, so this uses the activity passed in.
     * addressType must be INITIAL or DESTINY; any other value leaves the local lateinit unset, and
     * the first read throws. type "edit" gives the edit texts and no message, and any other type
     * gives the not-found texts. The model goes to OpenEditMapAddressAction in a Ref.ObjectRef,
     * together with both fields.
     */
    fun openEditMapAddress(mActivity: MainActivity, type: String, addressType: AddressType) {
        val mapHelper = mActivity.mapHelper

        lateinit var address: AddressModel

        if (addressType == AddressType.INITIAL) {
            address = mapHelper.initAddressModel
        } else if (addressType == AddressType.DESTINY) {
            address = mapHelper.destinationAddressModel
        }

        val inflater = mActivity.layoutInflater
        val formElementsView = inflater.inflate(R.layout.form_edit_address, null)

        formElementsView.findViewById<EditText>(R.id.txtStreet).setText(address.place)
        formElementsView.findViewById<EditText>(R.id.txtNumber).setText(address.number)

        val title = mActivity.getString(if (type == "edit") R.string.edit_address else R.string.address_not_found)
        val positiveText = mActivity.getString(if (type == "edit") R.string.edit else R.string.confirm)
        val message = if (type == "edit") "" else mActivity.getString(R.string.address_not_found_text)
        val negative = mActivity.resources.getString(R.string.cancel)

        Utils.showViewDialog(
                mActivity, title, message,
                null, formElementsView, positiveText, negative,
                OpenEditMapAddressAction(Ref.ObjectRef<AddressModel?>().also { it.element = address }, formElementsView.findViewById<EditText>(R.id.txtStreet), formElementsView.findViewById<EditText>(R.id.txtNumber), this, mActivity, addressType),
                OpenEditMapAddressNoop
        )
    }

    /**
     * Does nothing before an activity is stored. The work runs in HideFrameBottom2Async, started
     * from a post on frameBottom2, so it begins only when that view's queue reaches it.
     */
    fun hideFramebottom2() {
        if (!this::mActivity.isInitialized) {
            return
        }

        mActivity.activityMainBinding.appBarMain.contentMain.frameBottom2.post {
            doAsync(HideFrameBottom2Async(this@MainPresenter))
        }
    }

    /**
     * The drag handle shows only for the vertical list. Two separate posts follow on frameBottom2,
     * ShowFrameBottom2Async and then CalculateFrameBottom2HeightAsync, and the view's queue runs
     * them in that order.
     */
    private fun showFramebottom2() {
        if (!this::mActivity.isInitialized) {
            return
        }

        if (categoryLayoutOrientation == CategoryLayoutOrientation.HORIZONTAL) {
            mActivity.activityMainBinding.appBarMain.contentMain.dragHandle.visibility = View.GONE
        } else {
            mActivity.activityMainBinding.appBarMain.contentMain.dragHandle.visibility = View.VISIBLE
        }

        val frameBottom2Actions = mActivity.activityMainBinding.appBarMain.contentMain.frameBottom2Actions

        Utils.slideUp(frameBottom2Actions)

        mActivity.activityMainBinding.appBarMain.contentMain.frameBottom2.post {
            doAsync(ShowFrameBottom2Async(this@MainPresenter))
        }

        mActivity.activityMainBinding.appBarMain.contentMain.frameBottom2.post {
            doAsync(CalculateFrameBottom2HeightAsync(this@MainPresenter))
        }
    }

    /**
     * The bottom sheet may grow to mainLayout's measured height minus frameTop2's, e.g. 1800 - 300
     * = 1500 px. Both are measured values, so they are 0 before layout. Measuring the children is
     * left to MeasureFrameBottom2Async, after a post on frameBottom2Actions.
     */
    fun calculateFrameBottom2ChildrenHeight() {
        if (!this::mActivity.isInitialized) {
            return
        }

        val frameBottom2 = mActivity.activityMainBinding.appBarMain.contentMain.frameBottom2
        val frameBottom2Actions = mActivity.activityMainBinding.appBarMain.contentMain.frameBottom2Actions

        BottomSheetBehavior.from(frameBottom2).maxHeight = (
                mActivity.activityMainBinding.appBarMain.contentMain.mainLayout.measuredHeight
                        - mActivity.activityMainBinding.appBarMain.contentMain.frameTop2.measuredHeight)

        frameBottom2Actions.post {
            doAsync(MeasureFrameBottom2Async(this@MainPresenter, frameBottom2Actions, frameBottom2))
        }
    }

    /**
     * Fills the selected-category card from categoryAdapter.selectedCategory. The name view takes
     * CdAtendimentoCategoria as its view id. The boarding line is board_on, NrEmbarqueMinuto and
     * "min".
     */
    fun updateSelectedCategoryLayout() {
        val category = categoryAdapter.selectedCategory

        val mainContent = mActivity.activityMainBinding.appBarMain.contentMain
        val selectedCategory = mainContent.selectedCategory

        selectedCategory.categoryName.text = category.name
        selectedCategory.categoryName.id = category.CdAtendimentoCategoria
        selectedCategory.boardingTime.text = mActivity.resources.getString(R.string.board_on) + " " + category.NrEmbarqueMinuto + " min"

        selectedCategory.cardCategory.alpha = 1F

        selectedCategory.cardBackground.background = ContextCompat.getDrawable(mActivity, R.drawable.all_bordered)

        // moeda_padrao defaults to "R$". A price shows only when VlEstimado is neither "0,00" nor
        // empty and StMostraValor is "1"; otherwise the coin row shows instead.
        val cash = mActivity.configService.getConfigWithName("moeda_padrao") ?: "R$"

        if (category.VlEstimado != "0,00" && category.VlEstimado != ""
                && category.StMostraValor == "1") {
            selectedCategory.categoryLayoutPrice.visibility = View.GONE
            selectedCategory.categoryPrice.visibility = View.VISIBLE
            selectedCategory.categoryPrice.text = cash + " " + category.VlEstimado + " *"
        } else {
            selectedCategory.categoryPrice.visibility = View.GONE
            selectedCategory.categoryLayoutPrice.visibility = View.VISIBLE

            // Coins are lit cumulatively. For example, level 3 colours coins 1 to 3. Coin 5 needs
            // exactly 5, so a level of 6 lights only four coins. Each coin first gets its inflated
            // colour back, so a lower level does not keep the coins of an earlier one.
            listOf(selectedCategory.coin1, selectedCategory.coin2, selectedCategory.coin3, selectedCategory.coin4, selectedCategory.coin5)
                .forEachIndexed { i, coin -> coin.setTextColor(coinColors[i]) }
            // CdTipoValorNivel must parse as an integer, or toInt throws.
            val cdTipoValorNivel = category.CdTipoValorNivel.toInt()
            if (cdTipoValorNivel >= 1) {
                selectedCategory.coin1.setTextColor(Color.GREEN)
            }
            if (cdTipoValorNivel >= 2) {
                selectedCategory.coin2.setTextColor(Color.GREEN)
            }
            if (cdTipoValorNivel >= 3) {
                selectedCategory.coin3.setTextColor(Color.GREEN)
            }
            if (cdTipoValorNivel >= 4) {
                selectedCategory.coin4.setTextColor(Color.GREEN)
            }
            if (cdTipoValorNivel == 5) {
                selectedCategory.coin5.setTextColor(Color.GREEN)
            }

            // Coins show "$" when the currency is "R$", and the configured currency otherwise.
            val currency = if (cash != "R$") cash else "$"
            selectedCategory.coin1.text = currency
            selectedCategory.coin2.text = currency
            selectedCategory.coin3.text = currency
            selectedCategory.coin4.text = currency
            selectedCategory.coin5.text = currency
        }

        if (category.hasPromotion()) {
            selectedCategory.promotionText.visibility = View.VISIBLE
            selectedCategory.promotionText.text = category.clearPromotionPrice()
        } else {
            selectedCategory.promotionText.visibility = View.INVISIBLE
        }

        // A DsImagemNome containing "_off" is resolved by Utils.getImageIdentifier. Other names go
        // through the fixed table below, and a name outside it leaves the previous image on the
        // card.
        if (category.DsImagemNome.contains("_off")) {
            val resource = Utils.getImageIdentifier(mActivity, category.DsImagemNome)
            selectedCategory.imageCard.setImageResource(resource)
        } else {
            // cor_do_taxi chooses icon_taxi or icon_taxi_ plus the colour. The result is used only
            // for "ion-model-s".
            val colorCar = mActivity.configService.getConfigWithName("cor_do_taxi")

            var nameVehicle = "icon_taxi"

            if (colorCar != null && colorCar != "yellow" && colorCar != "") {
                nameVehicle = "icon_taxi_" + colorCar
            }

            val imageResource = mActivity.resources.getIdentifier(nameVehicle, "drawable", mActivity.packageName)

            when (category.DsImagemNome) {
                "moto_icon" -> selectedCategory.imageCard.setImageResource(R.drawable.icon_mototaxi)
                "icon_taxi_delivery" -> selectedCategory.imageCard.setImageResource(R.drawable.icon_taxi_delivery)
                "icon_tow_truck" -> selectedCategory.imageCard.setImageResource(R.drawable.icon_tow_truck)
                "ion-model-s" -> selectedCategory.imageCard.setImageResource(imageResource)
                "ion-star" -> selectedCategory.imageCard.setImageResource(R.drawable.icon_taxi_black)
            }
        }

        // The estimate_text prefix is added at most once and removed in every other case. With an
        // estimate and StPrecoFechado "0", a description "X" becomes estimate_text, "<br><br>" and
        // "X". A later call finds the prefix and leaves the text as it is.
        var infoText = category.DsCategoriaDescritivo ?: ""

        if (category.isSetEstimate() && category.StPrecoFechado == "0") {
            if (!infoText.contains(mActivity.getString(R.string.estimate_text))) {
                infoText = mActivity.getString(R.string.estimate_text) + "<br><br>" + infoText
            }
        } else {
            infoText = infoText.replace(mActivity.getString(R.string.estimate_text) + "<br><br>", "")
        }

        // An empty text hides the info button but keeps its space. Otherwise a tap opens infoText
        // in the HTML dialog.
        if (infoText != "") {
            selectedCategory.layoutInform.visibility = View.VISIBLE
            selectedCategory.layoutInform.setOnClickListener {
                openDialodInform(infoText)
            }
        } else {
            selectedCategory.layoutInform.visibility = View.INVISIBLE
        }
    }

    /**
     * Renders message as HTML through Utils.textViewHtml inside form_text. The dialog has an
     * attention title, a warning icon, an "Ok" button and an empty negative label, and both
     * actions are no-op objects.
     */
    fun openDialodInform(message: String) {
        val inflater = mActivity.layoutInflater
        val formElementsView = inflater.inflate(R.layout.form_text, null)

        val contentView = formElementsView.findViewById<TextView>(R.id.textViewForm)

        Utils.textViewHtml(contentView, message)

        Utils.showViewDialog(
                mActivity, mActivity.resources.getString(R.string.attention), "",
                R.drawable.ic_warning_black_24dp, formElementsView, "Ok", "",
                OpenDialogInformConfirmNoop, OpenDialogInformCancelNoop
        )
    }

    /**
     * findViewHolderForAdapterPosition returns null when the selected card is not laid out. So the
     * outer scroll view moves only when the card exists on screen, while the list itself always
     * scrolls.
     */
    fun scrollToSelectedCategory() {
        if (!recyclerIsSet) {
            return
        }

        val recyclerView = mActivity.findViewById<RecyclerView>(R.id.listCategory)
        val scrollView = mActivity.findViewById<NestedScrollView>(R.id.scrollViewCategory)

        val categoryView = recyclerView.findViewHolderForAdapterPosition(categoryAdapter.selectedCategoryIndex)

        if (categoryView != null) {
            scrollView.smoothScrollTo(0, categoryView.itemView.top)
        }

        recyclerView.smoothScrollToPosition(categoryAdapter.selectedCategoryIndex)
    }

    /**
     * Gives the map a bottom margin equal to how far frameBottom2 reaches up, in every step except
     * "1", "3" and "mapDestination". With a 2000 px root, a frameBottom2 top of 1200 gives 800. A
     * top of 100 would give 1900, capped at 2000 - 300 = 1700. The map view gets new MATCH_PARENT
     * params, and a zoom to the route is posted when a destination is set outside
     * "mapDestination".
     */
    fun resizeMap(activity: MainActivity) {
        var heightCard = 0
        val contentMain = activity.activityMainBinding.appBarMain.contentMain

        if (activity.currentStep != "1" && activity.currentStep != "3" && activity.currentStep != "mapDestination") {
            heightCard = contentMain.root.height - contentMain.frameBottom2.top
        }

        if (heightCard > contentMain.root.height - 300) {
            heightCard = contentMain.root.height - 300
        }

        val params = CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT)
        params.setMargins(0, 0, 0, heightCard)

        val mapFragment = activity.supportFragmentManager.findFragmentById(R.id.map)

        if (mapFragment != null) {
            // A fragment has no view before its view is created or after it is destroyed, so
            // requireView is reached only while one exists.
            if (mapFragment.view != null) {
                mapFragment.requireView().layoutParams = params
            }
        }

        if (activity.currentStep != "mapDestination" && activity.mapHelper.destinationAddressModel.isSet) {
            Handler(Looper.getMainLooper()).post {
                activity.mapHelper.zoomRoutePath()
            }
        }
    }

    /**
     * Cancels whichever call categoryCall holds; a null field skips the call.
     */
    fun cancelGetCategoriesRequest() {
        categoryCall?.cancel()
    }

    private fun pulseAnimation(location: LatLng, activity: MainActivity) {
    }
}
