/*
 * Shows the account confirmation screen, where the user can resend the confirmation email or, when
 * the remote config asks for token validation, type a code that is checked before moving on.
 * onCreate reads the user's details from the launching intent, attaches the presenter and picks
 * link or token mode. The Continue button then either validates the token through
 * AccountValidationService or, in link mode, goes straight on. Resend requests go through
 * ConfirmationPresenter, which calls back errorResponse or successResponse. Both exits, to login
 * or to SMS validation, forward the same five extras.
 */
package net.midemex.ui.confirmation

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.databinding.ActivityConfirmationBinding
import net.midemex.enums.AccountValidationType
import net.midemex.enums.EmailValidationType
import net.midemex.enums.SmsValidationInitiator
import net.midemex.model.GenericModel
import net.midemex.service.AccountValidationService
import net.midemex.service.ConfigService
import net.midemex.ui.login.LoginActivity
import net.midemex.ui.userSmsValidation.UserSmsValidationActivity
import net.midemex.util.Utils

class ConfirmationActivity : AppCompatActivity(), ConfirmationMvpView{

    /**
     * Starts as LINK and switches to TOKEN in onCreate only when the config requests token
     * validation; the Continue handler branches on it.
     */
    private var emailValidationType = EmailValidationType.LINK
    /**
     * Shared progress dialog shown by resend and token validation, and dismissed by errorResponse,
     * successResponse and openLoginActivity.
     */
    private lateinit var dialog: ProgressDialog
    private lateinit var mConfirmationPresenter: ConfirmationPresenter<ConfirmationMvpView>

    /**
     * These stay empty unless the launching intent carries EXTRA_EMAIL, and are passed on
     * unchanged to the next screen.
     */
    var email = ""
    var password = ""
    private var name = ""
    var providerUserId = ""
    var loginOrigin = ""

    lateinit var configService: ConfigService
    lateinit var accountValidationService: AccountValidationService
    lateinit var binding: ActivityConfirmationBinding

    /**
     * Extra keys shared by this screen's incoming intent and the intents it builds for login and
     * SMS validation.
     */
    companion object {
        const val EXTRA_PROVIDER_USER: String = "provider"
        const val EXTRA_EMAIL: String = "email"
        const val EXTRA_NAME: String = "name"
        const val EXTRA_PASSWORD: String = "password"
        const val EXTRA_LOGIN_ORIGIN: String = "cdTipoLoginOrigem"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConfirmationBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        val dataManager = (application as MvpApp).dataManager
        configService = (application as MvpApp).configService
        accountValidationService = AccountValidationService()

        //#region Presenter instantiation
        mConfirmationPresenter = ConfirmationPresenter(dataManager)
        // The view is attached before any request can be sent, so the presenter's callbacks have a
        // view to report to.
        mConfirmationPresenter.onAttach(this)
        //#endregion

        dialog = ProgressDialog(this)

        val extras: Bundle? = this.intent.extras
        // All five values are read only when the email key is present, and missing keys fall back
        // to the empty string; for example, an intent with only EXTRA_EMAIL leaves name and
        // password empty.
        if(extras != null && extras.containsKey(EXTRA_EMAIL)){
            email = extras.getString(EXTRA_EMAIL, "")
            loginOrigin = extras.getString(EXTRA_LOGIN_ORIGIN, "")
            name = extras.getString(EXTRA_NAME, "")
            password = extras.getString(EXTRA_PASSWORD, "")
            providerUserId = extras.getString(EXTRA_PROVIDER_USER, "")
        }

        setSupportActionBar(binding.toolbar)
        // The Up arrow is handled in onSupportNavigateUp, which behaves like Back.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)


        binding.btnResend.setOnClickListener {
            resendConfirmationEmail()
        }

        // Token mode shows and focuses the code field; link mode hides it and needs no code.
        if (useTokenValidation()) {
            emailValidationType = EmailValidationType.TOKEN
            binding.edtCode.visibility = View.VISIBLE
            binding.edtCode.requestFocus()
        } else
            binding.edtCode.visibility = View.GONE

        binding.btnContinue.setOnClickListener {
            if (emailValidationType == EmailValidationType.TOKEN) {
                // Codes shorter than six characters are rejected locally with no request: five
                // characters sets the field error, while six or more goes to validateToken.
                if (binding.edtCode.text.length < 6) binding.edtCode.error = getString(R.string.field_required)
                else validateToken()
            } else {
                // In link mode nothing is checked here; the SMS config flag alone decides whether
                // SMS validation or login follows, with no toast.
                if (callSmsValidation())
                    openSmsValidationActivity()
                else openLoginActivity("")
            }
        }
    }

    override fun openLoginActivity(msg: String) {
        dialog.dismiss()
        // Delay in milliseconds; longer when a message is shown so the toast can be read
        var delayMillis = 10
        if (msg != "") {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            delayMillis = 1000
        }

        // Waits on a background thread so the current screen, and any toast, stays up for the
        // delay before login opens and this activity finishes.
        object : Thread(){
            override fun run() {
                try {
                    Thread.sleep(delayMillis.toLong())
                    val loginIntent = Intent(this@ConfirmationActivity, LoginActivity::class.java)
                    loginIntent.putExtra(EXTRA_EMAIL, email)
                    loginIntent.putExtra(EXTRA_LOGIN_ORIGIN, loginOrigin)
                    loginIntent.putExtra(EXTRA_NAME, this@ConfirmationActivity.name)
                    loginIntent.putExtra(EXTRA_PASSWORD, password)
                    loginIntent.putExtra(EXTRA_PROVIDER_USER, providerUserId)
                    startActivity(loginIntent)
                    finish()
                } catch (e: Exception) { e.printStackTrace() }
            }
        }.start()
    }

    override fun openSmsValidationActivity() {
        val intent = Intent(this, UserSmsValidationActivity::class.java)
        // Marks the SMS flow as started from registration, alongside the same five extras login
        // receives.
        intent.putExtra("initiator", SmsValidationInitiator.REGISTER)
        intent.putExtra(EXTRA_LOGIN_ORIGIN, loginOrigin)
        intent.putExtra(EXTRA_NAME, name)
        intent.putExtra(EXTRA_PASSWORD, password)
        intent.putExtra(EXTRA_PROVIDER_USER, providerUserId)
        intent.putExtra(EXTRA_EMAIL, email)
        startActivity(intent)
        finish()
    }

    override fun errorResponse(msg: String) {
        dialog.dismiss()
        Utils.showBasicDialog(this, getString(R.string.attention), msg) {}
    }

    override fun successResponse(msg: String) {
        dialog.dismiss()
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    private fun resendConfirmationEmail() {
        dialog.setMessage(getString(R.string.loading))
        dialog.show()
        val configPortal = configService.getConfigWithName("link_perfil") ?: "https://portal.example"
        val fields = mapOf(
            "dsEmail" to email,
            "dsDns" to configPortal.replace("http://","").replace("https://",""),
            "cdTipoPlataforma" to 2,
            "uiApp" to "YOUR_APP_UUID",
            "nrVersaoApp" to "7.69"
        )

        // The result comes back asynchronously through successResponse or errorResponse, which
        // dismiss the dialog but do not navigate.
        val envelope = GenericModel().reenviarEmailConfirmacao(fields)
        mConfirmationPresenter.sendRequest(envelope)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    private fun callSmsValidation(): Boolean {
        val value = configService.getConfigWithName("valida_usuario_sms")

        // Any value other than a case-insensitive true gives false, including a missing config;
        // for example, TRUE gives true and 1 gives false.
        return value?.toBoolean() ?: false
    }

    private fun useTokenValidation(): Boolean {
        val value = configService.getConfigWithName("tipo_validacao_email") ?: "link"

        // A missing config defaults to link, so token mode is used only when the config exactly
        // matches TOKEN's type string.
        return value == EmailValidationType.TOKEN.type
    }

    private fun validateToken() {
        dialog.setMessage(getString(R.string.loading))
        dialog.show()
        // On success the SMS flag decides the next screen, and the service message is passed to
        // login to be shown as a toast; on failure the dialog closes and the message is shown.
        accountValidationService.validateAccountToken(this, email, binding.edtCode.text.toString(), AccountValidationType.EMAIL) {

            if (!it.success)
                errorResponse(it.message)
            else {
                if (callSmsValidation()) openSmsValidationActivity()
                else openLoginActivity(it.message)
            }
        }
    }
}
