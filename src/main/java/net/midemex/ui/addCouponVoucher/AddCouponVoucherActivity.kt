/*
 * Lets the user enter a coupon or voucher code and checks it locally. It then asks the presenter
 * to look the code up remotely and, on success, hands a CouponVoucher back to the calling activity
 * as a result. The presenter's callback closes the progress dialog, re-enables the button, and
 * then either finishes with the result or shows an error dialog.
 */
package net.midemex.ui.addCouponVoucher

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityAddCouponVoucherBinding
import net.midemex.enums.AuthorizationType
import net.midemex.helpers.ProgressDialog
import net.midemex.model.CouponVoucher
import net.midemex.model.GetVoucherModel
import net.midemex.util.Constants
import net.midemex.util.Utils

class AddCouponVoucherActivity: AppCompatActivity(), AddCouponVoucherMvpView {
    lateinit var binding: ActivityAddCouponVoucherBinding
    private lateinit var dataManager: DataManager
    private lateinit var mPresenter: AddCouponVoucherPresenter<AddCouponVoucherMvpView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddCouponVoucherBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        dataManager = (application as MvpApp).dataManager

        // mPresenter is assigned here, before the listener below can call onContinue, which uses
        // it.
        mPresenter = AddCouponVoucherPresenter(dataManager)
        mPresenter.onAttach(this)

        binding.btnContinue.setOnClickListener { onContinue() }

        // Add this filter to the form to transform every letter in the uppercase
        binding.formCode.filters += InputFilter.AllCaps()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun onContinue() {
        // Clears an error left from an earlier attempt so only the current check's message shows.
        binding.formCode.error = null

        val couponCode: String = binding.formCode.text.toString()

        // required field
        if (couponCode.isEmpty()) {
            binding.formCode.error = getString(R.string.field_required)
            binding.formCode.requestFocus()
            return
        }

        // field min length
        if (couponCode.length < 4) {
            binding.formCode.error = getString(R.string.code_min_chars, "4")
            binding.formCode.requestFocus()
            return
        }

        // Stops a second request while one is pending; the callback re-enables it for both
        // outcomes.
        binding.btnContinue.isEnabled = false

        val progressDialog = ProgressDialog.progressDialog(this)
        progressDialog.show()

        mPresenter.getVoucher(this, couponCode) {
            if (!isFinishing) {
                progressDialog.hide()
            }

            binding.btnContinue.isEnabled = true

            if (it.success) {
                // On success the presenter puts exactly one GetVoucherModel into dataList, so
                // index 0 is that lookup result.
                val couponVoucherModel: GetVoucherModel = it.dataList[0] as GetVoucherModel

                val couponVoucher = CouponVoucher()
                couponVoucher.clientId = couponVoucherModel.cdPessoaCliente
                couponVoucher.authorizationId = couponVoucherModel.cdPessoaAutorizado
                couponVoucher.description = couponVoucherModel.dsCodigoVoucher
                // Any type value other than VOUCHER's maps to COUPON.
                couponVoucher.authorizationType = if (couponVoucherModel.cdTipoPessoaAutorizado == AuthorizationType.VOUCHER.type) AuthorizationType.VOUCHER else AuthorizationType.COUPON

                // return data
                val returnIntent = Intent()
                returnIntent.putExtra("couponVoucher", couponVoucher)
                // The caller must match this result code and read the "couponVoucher" extra to get
                // the entry.
                setResult(Constants.RESULT_ADD_COUPON_VOUCHER_CODE, returnIntent)
                finish()
            } else {
                // The message is either the server's msg or the generic operation_failed text set
                // by the presenter.
                Utils.showBasicDialog(this, getString(R.string.attention), it.message) {}
            }
        }
    }

}
