package net.midemex.ui.main

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.navigation.NavigationView
import java.text.SimpleDateFormat
import java.util.ArrayList
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.enums.AuthorizationType
import net.midemex.helpers.ConnectivityReceiver
import net.midemex.model.EstimatedRate
import net.midemex.model.PreferenceModel
import net.midemex.service.AttendanceService
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync

class MainActivity : AppCompatActivity(), OnMapReadyCallback, MainMvpView,
        NavigationView.OnNavigationItemSelectedListener,
        ConnectivityReceiver.ConnectivityReceiverListener {

    lateinit var attendanceService: AttendanceService

    lateinit var dataManager: DataManager

    private var currentStep: String? = null

    fun checkPayment() {

        //VERIFICA SE ALGUMA FORMA DE PAGAMENTO FOI SELECIONADA PELO PASSAGEIRO
        if (attendanceService.selectedPayment != null ||
                attendanceService.lastSelectedPayment != null) {

            // Only selectedPayment is read, so the branch runs when just lastSelectedPayment is
            // set as well, and the !! below requires selectedPayment to be non-null.
            val paymentMethod = attendanceService.selectedPayment

            //VERIFICA SE A FORMA DE PAGAMENTO EXISTE CADASTRADA
            attendanceService.checkIfPaymentExists(paymentMethod!!) { rModel ->
                //SE EXISTIR ALTERA A ÁREA PARA EXIBIR A FORMA DE PAGAMENTO
                if (rModel.success) {
                    activityMainBinding.appBarMain.contentMain.btnPaymentText.text = paymentMethod.dsFormaPagamento
                    val imageClass = paymentMethod.imageClass
                    // getIdentifier returns 0 when imageClass names no drawable in this package.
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

    fun checkEstimativeText(show: Boolean) {
        var show1 = show

        // The rate text is hidden first and shown again only when no category is selected, an
        // estimate exists and the label is allowed, so a stale value never stays visible.
        activityMainBinding.appBarMain.contentMain.textEstimativeRate.visibility = View.GONE

        // Any category list, or a category with StPrecoFechado equal to "1", overrides the caller
        // and hides the estimate label.
        if (attendanceService.hasCategories) {
            show1 = false
        }

        if (attendanceService.categorySelected != null) {
            val closedPrice = attendanceService.categorySelected!!.StPrecoFechado
            if (closedPrice == "1") {
                show1 = false
            }
        }

        // Keeping INVISIBLE, not GONE, once a category and a destination are set keeps the
        // estimate row's space in the layout, so the panel beneath does not shift.
        val visibility = if (show1) View.VISIBLE else if (attendanceService.categorySelected != null && mapHelper.destinationAddressModel.isSet) View.INVISIBLE else View.GONE
        activityMainBinding.appBarMain.contentMain.textEstimative.visibility = visibility

        if (attendanceService.categorySelected != null) {
            checkShowPreference()
            checkLabelButton()
        } else if (attendanceService.isEstimatedValue) {
            activityMainBinding.appBarMain.contentMain.textEstimativeRate.visibility = if (show1) View.VISIBLE else View.GONE
        }

        // Visibility changes above alter the bottom frame's children, so their height is
        // recalculated last.
        mMainPresenter.calculateFrameBottom2ChildrenHeight()
    }

    private fun checkShowPreference() {
        if (attendanceService.categorySelected != null && attendanceService.categorySelected!!.NrPreferencia != null) {
            val checkPreference = Integer.parseInt(attendanceService.categorySelected!!.NrPreferencia)
            // The preference button is hidden when NrPreferencia is below 1 or fast boarding is
            // on; parseInt throws on a non-numeric value.
            activityMainBinding.appBarMain.contentMain.btnPreference.visibility = if (checkPreference < 1 || dataManager.isFastBoarding) View.GONE else View.VISIBLE
        }
    }

    private fun checkLabelButton() {
        // On step "1" the request button keeps its current label.
        if (currentStep == "1") return

        val labelButton = configService.getConfigWithName("botao_pedir_corrida")

        // The button reads "request <category>" only when the "botao_pedir_corrida" config equals
        // "CATEGORIA"; otherwise its label is left unchanged.
        if (labelButton != null && labelButton == "CATEGORIA") {
            if (attendanceService.categorySelected!!.name != null) {
                val text = resources.getString(R.string.request) + " " + attendanceService.categorySelected!!.name
                activityMainBinding.appBarMain.contentMain.btnRequest.text = text
            }
        }
    }

    fun checkPreferences() {
        // selectedPreferences is extended in place, so fetched preferences persist in the
        // service's list across calls.
        var preferenceModels = attendanceService.selectedPreferences
        if (attendanceService.lastPreferencesList.size > 0) {
            // This fetch may complete after the label below has been built, in which case the
            // fetched names appear only on a later call.
            attendanceService.getPreferences(this) {
                if (it.success) {
                    val preferences = it.dataList.filterIsInstance<PreferenceModel>()
                    preferenceModels.addAll(preferences)
                }
            }
        }

        if (preferenceModels.size > 0) {
            var preferenceName = ""

            // Names are joined with ", ", for example "A", "B", "C" gives "A, B, C". A separator
            // is skipped after any entry equal to the last one.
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
            val dateFormat = SimpleDateFormat("dd/MM/yy HH:mm")
            // Shows scheduledDate as day/month/two-digit year and 24-hour time, for example
            // 05/03/24 14:30.
            activityMainBinding.appBarMain.contentMain.btnScheduleText.text = dateFormat.format(attendanceService.scheduledDate)
            if (mapHelper.destinationAddressModel.isSet) {
                checkEstimativeType()
            }
        } else {
            activityMainBinding.appBarMain.contentMain.btnScheduleText.text = resources.getString(R.string.schedule)
        }
    }

    fun checkEstimativeType() {
        // The selected category index is saved before the layout is rebuilt so the selection can
        // be restored afterwards.
        if (mMainPresenter.recyclerIsSet) mMainPresenter.lastCategoryPos = mMainPresenter.categoryAdapter.selectedCategoryIndex

        // createCategoryLayout runs off the main thread.
        doAsync {
            createCategoryLayout()
        }
    }

    fun getRouteValue() {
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
                    // A response without vlMedioFinal leaves isEstimatedValue and the stored
                    // estimate unchanged.
                    return@getEstimatedRate
                }

                attendanceService.isEstimatedValue = true

                var symbol = configService.getConfigWithName("moeda_padrao")
                // Falls back to "R$" when the "moeda_padrao" config is absent.
                if (symbol == null)  {
                    symbol = "R$"
                }

                // The HTML places the currency symbol before a bold value followed by an asterisk,
                // for example "<label>: R$ <strong>25.90</strong>*".
                val html = resources.getString(R.string.estimated_value) + ": " +
                        symbol + " " +
                        "<strong>" + estimatedRate.vlMedioFinal + "</strong>*"
                Utils.textViewHtml(activityMainBinding.appBarMain.contentMain.textEstimativeRate, html)
                attendanceService.setEstimatedValue(estimatedRate.vlMedioFinal)
                // The callback always gets an estimate here, so the estimate label uses show=true;
                // the category and closed-price rules in checkEstimativeText can still hide it.
                attendanceService.setEstimatedDistance(estimatedRate.nrDistancia)
                attendanceService.setCdTaximeterValueEstimated(estimatedRate.cdTaximetroValorEstimado)
                checkEstimativeText(true)

                val path = estimatedRate.dsTrajetoLatLng
                if (path != "" && path != null) {
                    val polyLineList = ArrayList<List<LatLng>>()
                    val latLngList = ArrayList<LatLng>()
                    // The path uses ";" between points and "," between latitude and longitude, for
                    // example "-23.5,-46.6;-23.6,-46.7". It becomes one polyline, and a malformed
                    // pair throws.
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

}
