/*
 * Runs the SMS code check for an account identified by email. onCreate reads the email, the
 * initiator and the login details from the intent extras. It requests a code at once and lets the
 * user resend it or confirm a typed code. AccountValidationService performs both calls and reports
 * back through callbacks that dismiss the progress dialog and show the message. After a successful
 * check, a LOGIN or REGISTER initiator goes back to LoginActivity with the login details passed
 * on; any other initiator goes to MainActivity.
 */
package net.midemex.ui.userSmsValidation

import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.databinding.ActivityUserSmsValidationBinding
import net.midemex.enums.AccountValidationType
import net.midemex.enums.SmsValidationInitiator
import net.midemex.service.AccountValidationService
import net.midemex.service.ConfigService
import net.midemex.ui.login.LoginActivity
import net.midemex.ui.main.MainActivity
import net.midemex.util.Utils

class UserSmsValidationActivity : AppCompatActivity(), UserSmsValidationMvpView {

    lateinit var binding: ActivityUserSmsValidationBinding
    private lateinit var initiator: SmsValidationInitiator
    lateinit var configService: ConfigService
    lateinit var accountValidationService: AccountValidationService

    private lateinit var mUserSmsValidationPresenter: UserSmsValidationPresenter<UserSmsValidationMvpView>
    /**
     * One non-cancelable dialog is shared by sending and validating; it is shown before each
     * service call and dismissed by the result handlers.
     */
    private lateinit var dialog: ProgressDialog

    /**
     * These default to empty strings, so missing login extras still leave values to forward to
     * LoginActivity.
     */
    var email: String = ""
    var loginOrigin: String = ""
    var password: String = ""
    var providerUserId: String = ""
    var name: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserSmsValidationBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        val dataManager = (application as MvpApp).dataManager
        configService = (application as MvpApp).configService
        accountValidationService = AccountValidationService()
        mUserSmsValidationPresenter = UserSmsValidationPresenter<UserSmsValidationMvpView>(dataManager)
        mUserSmsValidationPresenter.onAttach(this)
        dialog = ProgressDialog(this)
        dialog.setCancelable(false)

        // Email and initiator are read only when their keys are present; the four login strings
        // fall back to empty when absent.
        val extras = intent.extras
        if(extras!=null){
            if(extras.containsKey(EXTRA_EMAIL)){
                email = extras.getString(EXTRA_EMAIL)!!
            }
            if(extras.containsKey(EXTRA_INITIATOR)){
                // From Android 13 (TIRAMISU) the typed getSerializable overload is used; older
                // versions cast the untyped result.
                this.initiator = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    extras.getSerializable(EXTRA_INITIATOR, SmsValidationInitiator::class.java)!!
                } else extras.getSerializable(EXTRA_INITIATOR) as SmsValidationInitiator
            }

            loginOrigin = extras.getString(EXTRA_LOGIN_ORIGIN, "")
            name = extras.getString(EXTRA_NAME, "")
            password = extras.getString(EXTRA_PASSWORD, "")
            providerUserId = extras.getString(EXTRA_PROVIDER_USER, "")
        }

        // A code is requested as soon as the screen opens, before the user taps anything.
        sendValidationToken()

        binding.btnResend.setOnClickListener {
            sendValidationToken()
        }

        binding.btnConfirm.setOnClickListener {
            // Only the length is checked: "12345" shows the required-field error, while "123456"
            // or anything longer is sent for validation.
            if(binding.edtCode.text.length<6){
                binding.edtCode.error = getString(R.string.field_required)
            }else{
                validateToken()
            }
        }

        binding.edtCode.requestFocus()
    }

    /**
     * The toolbar's up arrow is routed through the back-press dispatcher, so it behaves like the
     * back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()

        return true
    }

    /**
     * This is used both on start and by the resend button. A success shows a long toast and a
     * failure shows a dialog.
     */
    private fun sendValidationToken(){
        dialog.setMessage(getString(R.string.loading))
        dialog.show()
        accountValidationService.sendValidationToken(
            activity = this,
            email = this.email,
            accountValidationType = AccountValidationType.SMS
        ){
            if(it.success) successResponse(it.message)
            else errorResponse(it.message)
        }
    }

    /**
     * Sends the typed code together with the email from the extras; the callback decides where to
     * go next.
     */
    private fun validateToken(){
        dialog.setMessage(getString(R.string.loading))
        dialog.show()
        accountValidationService.validateAccountToken(
            activity = this,
            email = this.email,
            token = this.binding.edtCode.text.toString(),
            accountValidationType = AccountValidationType.SMS
        ){
            // A failed check keeps the user here with an error dialog so the code can be typed
            // again.
            if(!it.success) errorResponse(it.message)
            else {
                // LOGIN and REGISTER initiators return to LoginActivity; every other initiator
                // goes to MainActivity with the server's message.
                if(initiator==SmsValidationInitiator.LOGIN || initiator==SmsValidationInitiator.REGISTER){
                    openLoginActivity()
                }else{
                    openMainActivity(it.message)
                }
            }
        }
    }

    /**
     * The one-second wait runs on a separate thread so the UI thread stays free to draw the short
     * toast.
     */
    override fun openMainActivity(msg: String) {
        dialog.dismiss()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        object : Thread() {
            override fun run() {
                try {
                    // Give the toast time to show before leaving
                    sleep(1000)
                    val intent = Intent(this@UserSmsValidationActivity, MainActivity::class.java)
                    // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and
                    // removes the activities above it, instead of stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(intent)

                    finish()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }.start()
    }

    /**
     * Forwards under the same extra keys this screen read, so the email and login details reach
     * LoginActivity unchanged.
     */
    override fun openLoginActivity() {
        val intent = Intent(this@UserSmsValidationActivity, LoginActivity::class.java)

        intent.putExtra(EXTRA_EMAIL, email)
        intent.putExtra(EXTRA_LOGIN_ORIGIN, loginOrigin)
        intent.putExtra(EXTRA_NAME, name)
        intent.putExtra(EXTRA_PASSWORD, password)
        intent.putExtra(EXTRA_PROVIDER_USER, providerUserId)

        startActivity(intent)
        finish()
    }

    /**
     * The callback passed to showBasicDialog is empty, so nothing follows the error and the
     * activity stays open.
     */
    override fun errorResponse(msg: String) {
        dialog.dismiss()
        Utils.showBasicDialog(this, getString(R.string.attention), msg) {
        }
    }

    /**
     * Used after sending a code; the long toast leaves the user on this screen to type the code.
     */
    override fun successResponse(msg: String) {
        dialog.dismiss()
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * These are the keys for reading this screen's extras; openLoginActivity reuses them when
     * passing the data on.
     */
    companion object {
        const val EXTRA_INITIATOR ="initiator"
        const val EXTRA_PASSWORD ="password"
        const val EXTRA_PROVIDER_USER ="provider"
        const val EXTRA_NAME ="name"
        const val EXTRA_EMAIL = "email"
        const val EXTRA_LOGIN_ORIGIN = "cdTipoLoginOrigem"
    }
}
