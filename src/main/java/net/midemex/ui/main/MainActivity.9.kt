package net.midemex.ui.main

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import java.text.SimpleDateFormat
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.helpers.DialogHelper
import net.midemex.model.DriverByCodeModel
import net.midemex.model.SolicitationModel
import net.midemex.service.AttendanceService
import net.midemex.service.SolicitationService
import net.midemex.util.Utils

class MainActivity : AppCompatActivity(), OnMapReadyCallback, MainMvpView,
        NavigationView.OnNavigationItemSelectedListener,
        ConnectivityReceiver.ConnectivityReceiverListener {

    internal lateinit var dataManager: DataManager
    internal lateinit var attendanceService: AttendanceService
    private lateinit var dialogLoading: Dialog

    private lateinit var solicitationService: SolicitationService
    private var isSolicitationRunning = false
    private var fastBoardingData = DriverByCodeModel()

    private var uiSurvey: String? = null
    private var objectSolicitation = SolicitationModel()
    private var selectedContract: String? = null
    private var verifyDuplicity = false
    private var favoriteOriginNumberUpdated = false
    private var favoriteDestinationNumberUpdated = false

    override fun onRequestRide() {
        tracking.sendScreenTrackingBasedOnUserAction(applicationContext, "Main", "Span", "Ride Request", "Clicked")
        setSolicitationData()
    }

    private fun setSolicitationData() {

        // A fresh model is built only when no authorization attempt is counted; a retry with a
        // nonzero count keeps the previous object so its fields carry into the next request.
        if (solicitationService.autorizationCount == 0) objectSolicitation = SolicitationModel()

        val loginData = dataManager.dataLogin_2
        val android_id = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val tMgr = application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // Both phone values fall back to an empty string when the permission is missing or the
        // platform returns null, so the map never holds null for them.
        val number: String = if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED) {
            tMgr.line1Number ?: ""
        } else ""

        val serialNumber: String =
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    // From Android Q on, the SIM serial is always sent empty, even with
                    // READ_PHONE_STATE granted.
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
        if (origin == null || origin == "") {
            // Example: "Rua A, 120 - Centro" gives "Rua A"; "Rua A - Centro" gives "Rua A"; an
            // address without " - " is used whole.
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

        // Schedule date and time are formatted separately, e.g. "05/03/2024" and "14:30", in the
        // device's default locale and time zone.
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

        // The payload is rebuilt on every call, but only one request may be in flight; a second
        // tap while waiting refreshes objectSolicitation and then returns without sending.
        if (isSolicitationRunning) return

        isSolicitationRunning = true
        dialogLoading.show()
        // The loading dialog and the running flag are cleared first in the callback so every exit
        // path below releases them.
        solicitationService.requestRide(objectSolicitation) { response ->

            dialogLoading.dismiss()
            isSolicitationRunning = false

            // A failed HTTP response leaves the map state and initPoint untouched, so the user can
            // retry with the same addresses.
            if (!response.isSuccessful) {
                tracking.sendIssue("app_api_error_request_ride", response.code().toString())
                Toast.makeText(applicationContext, getString(R.string.error_timeout_try_again), Toast.LENGTH_SHORT).show()
                return@requestRide
            }

            val model = response.body()

            model?.let {

                // Status "0" is a rejection; types 1 to 4 are handled and any other value shows
                // nothing, but the return still skips the map reset.
                if (it.status == "0") {
                    when (it.validationType) {
                        1 -> DialogHelper.shared.createAlert(getString(R.string.error_try_again), getString(R.string.app_name), this@MainActivity, R.string.ok, null)
                        2, 3, 4 -> createDefaultDialog(this@MainActivity, this@MainActivity, "error0", it.validationMessage)
                    }
                    return@requestRide
                }

                if (it.status == "1") {
                    tracking.sendButtonClickGA("Success Solicitation")
                    val snackbar = Snackbar.make(container, getString(R.string.success_solicitation), Snackbar.LENGTH_INDEFINITE)
                    snackbar.setAction("FECHAR") {
                        snackbar.dismiss()
                    }
                    snackbar.show()
                }
            }

            // Reached with status "1", any other status, or a null body; the origin is stored
            // before resetMapState clears the map.
            solicitationService.initPoint = Pair(mapHelper.initAddressModel.lat, mapHelper.initAddressModel.lng)
            resetMapState()
        }

    }
}
