/*
 * Shows a list of payment methods, with all loading and selection logic handed to a
 * PaymentPresenter that is created and attached here before the fetch starts. The presenter either
 * finishes this activity itself or opens CreditCardActivity with request code 10. When that screen
 * returns result 11, the presenter's pending selectedPayment is copied into the shared
 * AttendanceService. Both exits handled here report Constants.RESULT_PAYMENT_CODE with an empty
 * Intent.
 */
package net.midemex.ui.payment

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityRecycleviewBinding
import net.midemex.service.AttendanceService
import net.midemex.util.Constants
import net.midemex.util.Utils

class PaymentActivity : AppCompatActivity(), PaymentMvpView {

    lateinit var binding: ActivityRecycleviewBinding

    private lateinit var mPaymentPresenter: PaymentPresenter<PaymentMvpView>
    private lateinit var dataManager: DataManager

    lateinit var attendanceService: AttendanceService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent so that its root can be used as the content view below.
        binding = ActivityRecycleviewBinding.inflate(layoutInflater, null, false)

        setContentView(binding.root)

        val window = this.window
        Utils.setLightStatusBar(window)

        dataManager = (application as MvpApp).dataManager

        mPaymentPresenter = PaymentPresenter(dataManager)
        mPaymentPresenter.onAttach(this)

        // This is the same application-held AttendanceService that the presenter fetches, so a
        // selection written by either side is shared.
        attendanceService = (application as MvpApp).attendanceService

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // Runs last, after the binding exists and the presenter is attached, because the presenter
        // reads the binding, resources and application from this activity.
        getPayments()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up navigation reports the same result code but sets no new selection.
            setResult(Constants.RESULT_PAYMENT_CODE, Intent())
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun getPayments() {
        mPaymentPresenter.getPayments(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The 10 matches the request code the presenter passes when opening CreditCardActivity,
        // and only result 11 commits the pending selection.
        if (requestCode == 10 && resultCode == 11) {
            attendanceService.selectedPayment = mPaymentPresenter.selectedPayment
            setResult(Constants.RESULT_PAYMENT_CODE, Intent())
            finish()
        }
    }
}
