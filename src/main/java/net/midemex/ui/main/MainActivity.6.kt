package net.midemex.ui.main

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.google.maps.android.SphericalUtil
import com.stanfy.gsonxml.GsonXmlBuilder
import com.stanfy.gsonxml.XmlParserCreator
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.xmlpull.v1.XmlPullParserFactory
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import net.midemex.data.DataManager
import net.midemex.enums.VehicleType
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.model.CarMarkerModel
import net.midemex.model.ChatModel
import net.midemex.model.GenericModel
import net.midemex.model.PushMapper
import net.midemex.model.XmppMapper
import net.midemex.model.XmppMsgMapper
import net.midemex.service.AttendanceService
import net.midemex.service.SolicitationService
import net.midemex.service.UserService
import net.midemex.util.Utils

class MainActivity : AppCompatActivity(), OnMapReadyCallback,
    MainMvpView, NavigationView.OnNavigationItemSelectedListener,
    ConnectivityReceiver.ConnectivityReceiverListener {

    private val TAG: String = ""

    @Inject
    internal lateinit var dataManager: DataManager

    private lateinit var solicitationService: SolicitationService
    private lateinit var userService: UserService

    private var requiredNumberOrigin: Boolean = false
    private var requiredNumberDestination: Boolean = false
    private var requiredDestination: Boolean = false
    private var askReference: Boolean = false
    private var requiredReference: Boolean = false

    private var icon_car: Bitmap? = null
    private var icon_moto: Bitmap? = null
    private var icon_tow_truck: Bitmap? = null
    private var vehicleType: String? = null

    //region services

    @Inject
    lateinit var attendanceService: AttendanceService

    @Inject
    lateinit var mMainPresenter: MainPresenter<MainMvpView>
    //endregion

    override fun getVehicle() {
        val origin = mapHelper.initAddressModel
        val lat1 = origin.lat
        // Without a known origin latitude no request is built or sent; lng is then assumed set and
        // a null lng throws.
        if (lat1 != null) {

            val southWestLatLng = LatLng(lat1, origin.lng!!)

            // Half-diagonal of a square of side about 2 x 1504.52 m: offsetting sqrt(2) x 1504.52
            // m (about 2127.7 m) at bearings 45 and 225 reaches the corners about 1504.52 m north
            // and east, and south and west, of the origin.
            val distance = (Math.sqrt(2.0) * 1504.52)

            // square around the origin, given by its north-east and south-west corners
            val northEastLatLngBounds =
                SphericalUtil.computeOffset(southWestLatLng, distance, 45.0)
            val southWestLatLngBounds =
                SphericalUtil.computeOffset(southWestLatLng, distance, 225.0)

            // Sent as "neLat,neLng;swLat,swLng", north-east corner first, joined by a semicolon.
            val bounds =
                northEastLatLngBounds.latitude.toString() + "," + northEastLatLngBounds.longitude + ";" + southWestLatLngBounds.latitude + "," + southWestLatLngBounds.longitude

            // Throws if no jabber id is stored yet; registerJabberId calls this only after a
            // successful registration.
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

            // The presenter call runs off the main thread; the payload is fully built before the
            // hand-off so later changes to the map helper don't affect it.
            doAsync {
                mMainPresenter.getVehicles(jsonObjecMoto, this@MainActivity, vType)
            }
        }
    }

    /**
     * The icon is looked up by drawable name; width and height are in dp and converted to pixels,
     * scaled without filtering.
     */
    private fun resizeMapIcons(iconName: String, width: Float, height: Float): Bitmap {

        val imageBitmap =
            BitmapFactory.decodeResource(resources, resources.getIdentifier(iconName, "drawable", packageName))

        return Bitmap.createScaledBitmap(
            imageBitmap,
            Utils.convertDpToPixel(width, this),
            Utils.convertDpToPixel(height, this),
            false
        )
    }

    //Region XMPP Callbacks
    fun receivedMessage(body: Serializable) {

        // The body must be a PushMapper; any other type throws a ClassCastException to the caller.
        solicitationService.receivedPushMessage(body as PushMapper, this)
    }

    fun newChatMessage(message: ChatModel) {
        solicitationService.arrayChat.add(message)
        // Zero is View.VISIBLE, so each new message shows the chat bubble.
        activityMainBinding.appBarMain.contentMain.buttonBubbleChat.visibility = 0
    }

    fun registerJabberId(id: String) {

        userService.registerJabberId(id) {
            if (it.success) {
                getVehicle()
            }
        }
    }

    fun activitiesXML(body: String) {

        // A new parser factory and Gson instance are built for every message.
        val creator = XmlParserCreator { XmlPullParserFactory.newInstance().newPullParser() }
        val gson = GsonXmlBuilder().setXmlParserCreator(creator).create()
        val xmppMsg = gson.fromXml(body, XmppMsgMapper::class.java)
        // Keeps the raw XML alongside the parsed fields before the message is wrapped as a push.
        xmppMsg.setCValues(body)

        solicitationService.receivedPushMessage(PushMapper(xmppMsg), this)
    }

    fun updateMarker(body: String) {

        if (body.isEmpty()) {
            return
        }

        try {
            val gson = Gson()
            val xmppMapper = gson.fromJson(body, kotlin.Array<XmppMapper>::class.java)

            // Only the first element of the array is used; a message whose first entry has neither
            // fx nor tv equal to 1 moves no marker. An empty array throws here and is only logged.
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

            // A blank or null tv keeps the last known vehicle type, so later updates without tv
            // reuse the previous icon.
            if (carMarkerModel.tv != "" && carMarkerModel.tv != null) {
                vehicleType = carMarkerModel.tv
            }

            // Updates may arrive before injection finishes; until the presenter is set they are
            // dropped without error.
            if (this::mMainPresenter.isInitialized) {
                when {
                    // The matching bitmap must already be loaded; a null icon throws and the
                    // update is only logged.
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
        // Only the loading indicator is scheduled here; the request below is built and sent on the
        // calling thread.
        doAsync {

            uiThread { showLoading() }
        }

        val dataLogin2 = dataManager.dataLogin_2
        val destinationAddressModel = mapHelper.destinationAddressModel
        val formatt = SimpleDateFormat("dd/MM/yyyy HH:mm").format(Date())

        var clientId = dataLogin2.pessoaCliente
        var authorizationId = dataLogin2.pessoaAutorizado

        // A selected coupon or voucher replaces both the client and the authorization from the
        // login data.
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

        // Without a set destination, zero is sent for both destination coordinates.
        toJsonServiceAtd["nrLatDestino"] =
            if (destinationAddressModel.isSet) destinationAddressModel.lat else 0
        toJsonServiceAtd["nrLngDestino"] =
            if (destinationAddressModel.isSet) destinationAddressModel.lng else 0

        toJsonServiceAtd["nrVersao"] = "7.69"
        // Scheduled rides use the scheduled date as reference time; others use the current time,
        // both in "dd/MM/yyyy HH:mm".
        toJsonServiceAtd["dtReferencia"] =
            if (attendanceService.isSchedule) SimpleDateFormat("dd/MM/yyyy HH:mm").format(attendanceService.scheduledDate)
            else formatt

        toJsonServiceAtd["uiApp"] = "00000000-0000-0000-0000-000000000000"
        toJsonServiceAtd["cdApp"] = configService.cdApp

        val json = GenericModel().getAtendimentoCategoria(
            toJsonServiceAtd
        )

        mMainPresenter.getCategories(json, this, dataManager)
    }

    private fun getConfigurations() {
        // Each flag changes only when its config entry exists; toBoolean gives true only for
        // "true" ignoring case, so any other value turns the flag off.
        configService.getConfigWithName("numero_obrigatorio_origem")?.let { this.requiredNumberOrigin = it.toBoolean() }
        configService.getConfigWithName("numero_obrigatorio_destino")?.let { this.requiredNumberDestination = it.toBoolean() }
        configService.getConfigWithName("destino_obrigatorio")?.let { this.requiredDestination = it.toBoolean() }
        configService.getConfigWithName("pede_referencia")?.let { this.askReference = it.toBoolean() }
        configService.getConfigWithName("referencia_obrigatoria")?.let { this.requiredReference = it.toBoolean() }

        // Runs after the flags are read.
        checkEnableAddCouponVoucher()
    }

}
