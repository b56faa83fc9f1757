package net.midemex.ui.main

import android.app.Dialog
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.navigation.NavigationView
import java.util.Calendar
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.enums.SmsValidationInitiator
import net.midemex.enums.VehicleType
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.model.DriverByCodeModel
import net.midemex.model.GenericModel
import net.midemex.model.ReturnModel
import net.midemex.model.SolicitationModel
import net.midemex.service.AttendanceService
import net.midemex.service.SolicitationService
import net.midemex.service.UserService
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync

class MainActivity : AppCompatActivity(),
                    OnMapReadyCallback, MainMvpView,
                    NavigationView.OnNavigationItemSelectedListener,
                    ConnectivityReceiver.ConnectivityReceiverListener {



    companion object {
        private var instance : MainActivity? = null
    }

    /*Services*/
    private lateinit var solicitationService : SolicitationService
    private lateinit var attendanceService: AttendanceService
    private lateinit var userService: UserService


    /*Vars*/
    private lateinit var dialogLoading : Dialog
    private var isSolicitationRunning = false
    private var currentStep : String? = null
    private var lastStep : String? = null
    private var objectSolicitation: SolicitationModel? = null
    private var verifyFixedPrice : Boolean = false
    private var verifyClassificator : Boolean = false
    private var verifySurvey : Boolean = false
    private var selectedContract : String? = null
    private var verifyDuplicity : Boolean = false
    private lateinit var dataManager: DataManager
    private var vehicleType : String? = null
    private var fastBoardingData : DriverByCodeModel? = DriverByCodeModel()

    /**
     * Runs when a ride request returns. Fast boarding, the loading dialog and the running flag are
     * reset first, so a failed or rejected request never leaves them set.
     */
    internal fun checkRequestReturn(returned: ReturnModel) {

        dataManager.setIsFastBoarding(false)
        fastBoardingData = DriverByCodeModel()
        dialogLoading.dismiss()
        isSolicitationRunning = false
        // On failure every verify flag goes back to true and the solicitation is replaced with an
        // empty one, so the next request repeats all checks from the start.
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

        // On success dataList must hold at least one GenericModel; its status picks the branch
        // below.
        val genericModel = returned.dataList[0] as GenericModel

        // Status "2" keeps the current verify flags and solicitation, because the running-ride
        // dialog may send this same request again.
        if(genericModel.status != "2"){
            verifyClassificator = true
            verifySurvey = true
            selectedContract = ""
            verifyFixedPrice = true
            verifyDuplicity = true
            objectSolicitation = SolicitationModel()
        }

        // The origin and destination are saved to the address history for every successful
        // response, whatever the status.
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

                // The pending-payment ride is due to be cancelled 180 seconds, three minutes,
                // after now. The moment is stored together with the ride id and url so the check
                // can still run later.
                val nowPlus3 = Calendar.getInstance()
                nowPlus3.add(Calendar.SECOND, 180)

                dataManager.setTimeToCancelpendingPaymentRide(nowPlus3.timeInMillis)
                dataManager.setPendingPaymentRideId(genericModel.id)
                dataManager.setPendingPaymentRideUrl(url)

                // With no url there is nothing to open, so the pay button is hidden and the
                // pending payment is checked at once.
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
                    // SMS validation needs the login email; without it the user is asked to log in
                    // again.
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
                // Clears the classifier flag, so a new request made from the dialog skips that
                // check while the other flags keep their values.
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
                    // Picks the word shown in the success text; AUTOMOBILE gives the literal
                    // "taxi", and any unknown type falls back to the generic vehicle string.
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

                    // Tracking the new ride starts right away; scheduled rides return to step one.
                    followRide(genericModel.id)
                }

            }
        }
    }

    /**
     * Expects ride as "status|origin|destination|date" with at least four fields; an empty
     * destination field is left out of the message. Example: "Active|Main St||10:30" lists origin,
     * date and status only.
     */
    fun dialogRunningRide(ride: String, id: String){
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
                positiveCallback = {
                    setVerifyFixedPrice(false)
                    setVerifyDuplicity(false)
                    startRideRequest();
                },
                neutralCallback = {
                    setVerifyClassificator(true)
                    setVerifySurvey(true)
                    setSelectedContract("")
                    setVerifyFixedPrice(true)
                    setVerifyDuplicity(true)
                    followRide(id)
                }
            )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // 1112 is the request code used for the call permission; the call starts only when the
            // first permission is granted.
            1112 -> {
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

    /**
     * Asking for the step that is already active does nothing, so setup never runs twice and
     * lastStep keeps the earlier step. Steps other than the four listed are still stored but run
     * no setup.
     */
    override fun setupStep(step: String) {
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

    /**
     * Going back to step one stops the ride status polling and its pending request before the
     * screen is reset, so a late status reply cannot act on the new request.
     */
    private fun setupStepOne() {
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
        mMainPresenter.setupStepOne(this)
    }

    private fun setupBtnRequestRide() {
        // Unlike the success message, this lowercases the name and then capitalises its first
        // letter, so AUTOMOBILE shows as "Taxi".
        val vehicle = when{
            vehicleType == VehicleType.AUTOMOBILE.type -> "Taxi"
            vehicleType == VehicleType.MOTORCYCLE.type -> getString(R.string.motocycle)
            vehicleType == VehicleType.TOW_TRUCK.type -> getString(R.string.tow_truck)
            else -> getString(R.string.vehicle)
        }.lowercase()

        activityMainBinding.appBarMain.contentMain.btnRequest.text = resources.getString(R.string.request_taxi, vehicle.replaceFirstChar { it.titlecase() })
    }
}
