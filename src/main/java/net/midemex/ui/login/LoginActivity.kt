/*
 * Signs a user in by email and password, Facebook, Google or anonymously, builds a request map and
 * hands it to LoginPresenter, which answers through the LoginMvpView methods that open the next
 * screen or show an error. One ProgressDialog is shown when a request starts, and each of those
 * callbacks dismisses it. onCreate must create the presenter and the dialog before any
 * requestLogin, including the automatic one triggered by a "password" extra. Google and Facebook
 * results come back through onActivityResult, and remote config values decide which buttons are
 * visible.
 */
package net.midemex.ui.login

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityLoginBinding
import net.midemex.enums.SmsValidationInitiator
import net.midemex.model.GenericModel
import net.midemex.service.ConfigService
import net.midemex.ui.confirmation.ConfirmationActivity
import net.midemex.ui.forgot.ForgotActivity
import net.midemex.ui.main.MainActivity
import net.midemex.ui.register.RegisterActivity
import net.midemex.ui.userSmsValidation.UserSmsValidationActivity
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.json.JSONObject
import android.app.ProgressDialog

class LoginActivity : AppCompatActivity(), LoginMvpView {

    /**
     * onActivityResult matches this request code to route the Google sign-in result to
     * handleSignInResult; it must differ from the 2 used when opening the register screen.
     */
    private val RC_SIGN_IN = 6
    lateinit var binding: ActivityLoginBinding
    private lateinit var mLoginPresenter: LoginPresenter<LoginMvpView>
    /**
     * Created only when a social button is clicked, so onActivityResult checks isInitialized
     * before forwarding results to it.
     */
    private lateinit var callbackManager: CallbackManager
    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * Shared by every login path; requestLogin and loginAnonymous show it, and each view callback
     * dismisses it only if it is still showing.
     */
    private lateinit var dialog: ProgressDialog
    /**
     * Set by requestLogin so the confirmation and SMS screens get the email of the last attempt,
     * not whatever the email field holds now.
     */
    var usedEmail = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        //Dependencies to inject
        val dataManager: DataManager = (application as MvpApp).getDataManager()
        val configService: ConfigService = (application as MvpApp).getConfigService()

        //Presenter Object
        mLoginPresenter = LoginPresenter(dataManager, configService)
        // Attached before the automatic login below, because that path can call the presenter
        // during onCreate.
        mLoginPresenter.onAttach(this)

        // Must be built before the automatic login block, since requestLogin calls dialog.show();
        // moving it later would throw UninitializedPropertyAccessException on that path.
        dialog = ProgressDialog(this)

        //Button Back (Toolbar)
        val canGoBack = intent.getBooleanExtra("canGoBack", true)
        if(!canGoBack){
            binding.appBarLogin.toolbarLogin.navigationIcon = null
        }

        //Received data from intent, automatic request APi
        if(intent.extras != null && intent.extras!!.containsKey("password")){
            requestLogin(
                origem = "${intent.getStringExtra(EXTRA_LOGIN_ORIGIN)}",
                email = "${intent.getStringExtra(EXTRA_EMAIL)}",
                pass = "${intent.getStringExtra(EXTRA_PASSWORD)}",
                name = "${intent.getStringExtra(EXTRA_NAME)}",
                userId = "${intent.getStringExtra(EXTRA_PROVIDER_USER)}"
            )
        }

        //Title
        binding.appBarLogin.toolbarLogin.title = resources.getString(R.string.login)

        //Navigation Button
        binding.appBarLogin.toolbarLogin.setNavigationOnClickListener {
            if(canGoBack){
                onBackPressed()
            }
        }

        //Google auth. initialing
        val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()

        googleSignInClient = GoogleSignIn.getClient(this, gso)

        // Clears any Google account signed in earlier, so each button press starts a new sign-in.
        googleSignInClient?.signOut()

        //Event on click GMAIL BUTTON
        binding.gmailButton.setOnClickListener {
            val signInIntent: Intent = googleSignInClient!!.signInIntent
            // Creating the manager here lets onActivityResult forward to it as well, after the
            // RC_SIGN_IN branch has already handled the Google result.
            callbackManager = CallbackManager.Factory.create()
            startActivityForResult(signInIntent, RC_SIGN_IN)
        }

        //Event on click FACEBOOK BUTTON
        binding.fbButton.setOnClickListener {
            // Logs out first so every click starts a new Facebook login; a new CallbackManager is
            // made per click and the callback is registered on it.
            LoginManager.getInstance().logOut()
            callbackManager = CallbackManager.Factory.create()
            LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))

            LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    // Runs asynchronously; JSONObject.get throws when a key is missing, for
                    // example when no email comes back, and a null object fails on !!, and both
                    // end in the catch below with the operation_failed toast.
                    val request = GraphRequest.newMeRequest(result.getAccessToken()) { `object`: JSONObject?, response: GraphResponse? ->
                        try {
                            if (`object`!!.has("id")) {
                                // The Facebook path sends origin "2" with an empty password and
                                // uses the Graph "id" as the provider user id.
                                requestLogin(
                                    origem = "2",
                                    email = "${`object`.get("email")}",
                                    pass = "",
                                    name = "${`object`.get("name")}",
                                    userId = "${`object`.get("id")}"
                                )
                            } else {
                                Log.e("FBLOGIN_FAILD", `object`.toString())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(this@LoginActivity, getString(R.string.operation_failed), Toast.LENGTH_LONG).show()
                        }
                    }
                    val parameters = Bundle()
                    // Only name, email and id are read in the callback above; the picture field is
                    // requested but not used.
                    parameters.putString("fields", "name,email,id,picture.type(large)")
                    request.parameters = parameters
                    request.executeAsync()
                }

                override fun onCancel() {
                    Log.e("MainActivity", "Facebook onCancel.")
                }

                override fun onError(error: FacebookException) {
                    Log.e("MainActivity", "Facebook onError.")
                    Log.e("MainActivity", "${error.message}")
                }
            })
        }

        //Event on click LOGIN BUTTON
        binding.btnLogin.setOnClickListener {
            verifyLogin()
        }

        //Event on click FORGOT PASSWORD
        binding.txtLoginForgot.setOnClickListener {
            openForgotActivity()
        }

        //Event on click REGISTER BUTTON
        binding.txtLoginRegister.setOnClickListener {
            openRegisterActivity(name = "", email = "", origem = "", userId = "")
        }

        //Event on click ANONYMOUS BUTTON
        binding.txtLoginAnonymous.setOnClickListener {
            loginAnonymous()
        }

        //Buttons visibility
        configService.getConfigWithName("mostrar_login_anonimo")?.let { showAnonymous ->
            if(!showAnonymous.toBoolean()){
                binding.txtLoginAnonymous.visibility = View.INVISIBLE
            }
        }

        configService.getConfigWithName("mostrar_redes")?.let { showButtons ->
            if(!showButtons.toBoolean()) {
                binding.FrameLayoutFacebook.visibility = View.INVISIBLE
                binding.FrameLayoutGmail.visibility = View.INVISIBLE
                binding.orText.visibility = View.INVISIBLE
            }
        }

        // Only the exact value "SEM" hides the register link; any other value or a missing config
        // keeps it.
        configService.getConfigWithName("tipo_cadastro")?.let { registerType ->
            if(registerType == "SEM"){
                binding.txtLoginRegister.visibility = View.INVISIBLE
            }
        }

        //Pass the event keyboard on click field password
        binding.edtLoginPassword.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                verifyLogin()
                return@setOnKeyListener true
            }
            false
        }
    }

    //Fuction on open register activity, name, email and origin for register direct with other method
    override fun openRegisterActivity(name: String, email: String, origem: String, userId: String) {
        // The presenter may call this after requestLogin showed the dialog, so it is closed before
        // leaving.
        if(dialog.isShowing) {
            dialog.dismiss()
        }

        val intent = Intent(this, RegisterActivity::class.java)
        // Extras are added only when both name and email are non-empty; the register link passes
        // empty strings, so the register screen opens blank.
        if(name != "" && email != "") {
            intent.putExtra("name", name)
            intent.putExtra("email", email)
            intent.putExtra("origem", origem)
            intent.putExtra("userId", userId)
        }
        // Request code 2; onActivityResult opens the main screen when a result code of 3 comes
        // back with data.
        startActivityForResult(intent, 2)
    }

    //Fuction on open forgot activity
    override fun openForgotActivity() {
        startActivity(Intent(this, ForgotActivity::class.java))
    }

    //Fuction on open main activity
    override fun openMainActivity(showAuthorizations: Boolean) {

        if(dialog.isShowing) {
            dialog.dismiss()
        }

        //Send result intent
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("updateMenu", true)
        intent.putExtra("showAuthorizations", showAuthorizations)
        // Sets the result before finish so a caller that started this activity for a result gets
        // RESULT_LOGIN_CODE with the same extras, while MainActivity is also started directly.
        setResult(Constants.RESULT_LOGIN_CODE, intent)
        startActivity(intent)
        finish()
    }

    //Fuction on open confirmation activity
    override fun openConfirmationActivity() {
        if(dialog.isShowing) {
            dialog.dismiss()
        }

        //Send incomplete intent for confirm email
        val intent = Intent(this, ConfirmationActivity::class.java)
        intent.putExtra("email", usedEmail)
        startActivity(intent)
    }

    /**
     * Passes the login request values on using the same keys as the EXTRA_ constants that onCreate
     * reads for automatic login; a missing map entry becomes the text "null".
     */
    override fun openSmsConfirmationActivity(data: Map<String, Any?>) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        val intent = Intent(this, UserSmsValidationActivity::class.java)
        intent.putExtra("initiator", SmsValidationInitiator.LOGIN)
        intent.putExtra("email", usedEmail)
        intent.putExtra("cdTipoLoginOrigem", "${data["cdTipoLoginOrigem"]}")
        intent.putExtra("name", "${data["dsNome"]}")
        intent.putExtra("password", "${data["dsSenha"]}")
        intent.putExtra("provider", "${data["providerUserId"]}")
        startActivity(intent)
    }

    //Fuction on error response
    override fun errorResponse(msg: String) {
        if(dialog.isShowing) {
            dialog.dismiss()
        }
        // The presenter's "operation_failed" text is replaced by a localized toast; any other
        // message is shown as it is in a dialog.
        if(msg == "operation_failed"){
            Toast.makeText(this, getString(R.string.operation_failed), Toast.LENGTH_SHORT).show()
        }else{
            Utils.showBasicDialog(this, getString(R.string.attention), msg) {}
        }
    }

    //Function that verify fields and request login
    private fun verifyLogin(){
        // Both fields must be non-empty and are not trimmed, so spaces count as input; otherwise
        // each empty field gets its own error, and both can be flagged at once.
        if(binding.edtLoginEmail.text.toString().isNotEmpty() && binding.edtLoginPassword.text.toString().isNotEmpty()){
            requestLogin(email = binding.edtLoginEmail.text.toString() , pass = binding.edtLoginPassword.text.toString())
        }else {
            if (binding.edtLoginEmail.text.toString().isEmpty()) {
                binding.edtLoginEmail.error = getString(R.string.field_required)
            }

            if (binding.edtLoginPassword.text.toString().isEmpty()) {
                binding.edtLoginPassword.error = getString(R.string.field_required)
            }
        }
    }

    //Function that create request body and call presenter for send
    fun requestLogin(email: String, pass: String, origem: String = "1", name: String = "", userId: String = "") {
        dialog.setMessage(getString(R.string.loading))
        dialog.show()

        // Stored before sending, so the later view callbacks see the email of this attempt.
        usedEmail = email
        val configService: ConfigService = (application as MvpApp).getConfigService()
        val requestBody = mutableMapOf(
            "cdTipoLoginOrigem" to origem,
            "dsLogin" to email,
            "dsNome" to name,
            "dsSenha" to pass,
            "cdFilial" to "129",
            "providerUserId" to userId,
            "cdApp" to configService.getCdApp(),
            "cdTipoOrigem" to "6",
            "uiAPP" to "<APP_ID>"
        )

        // The presenter replies through the view callbacks above, and each one closes the dialog
        // shown here.
        mLoginPresenter.startLogin(requestBody, this)
    }

    //Function that create anonymous request body and call presenter for send
    private fun loginAnonymous() {
        // The device's ANDROID_ID is sent as cdUI, so this login is tied to the device and not to
        // an email.
        val android_id = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        dialog.setMessage(getString(R.string.loading))
        dialog.show()
        // Unlike requestLogin, the origin here is the number 4, not a string, and usedEmail is
        // left unchanged; the map is wrapped by GenericModel().loginAnonimo before it is sent.
        val loginModelAnonymous = mapOf(
            "cdTipoOrigem"       to "6",
            "cdTipoLoginOrigem" to 4,
            "cdUI" to android_id,
            "dsEmail" to "",
            "nrTelefone" to "",
            "cdFilial" to "129",
            "cdApp" to "<APP_ID>"
        )

        val envelope = GenericModel().loginAnonimo(loginModelAnonymous)
        mLoginPresenter.sendAnonymousLogin(this, envelope)
    }

    //Logs the Google account data
    private fun onLoggedIn(googleSignInAccount: GoogleSignInAccount){
        Log.e("account", googleSignInAccount.email!!)
        Log.e("account", googleSignInAccount.displayName!!)
    }

    //Function google account return
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        // getResult rethrows a failed sign-in as ApiException, whose status code goes into the
        // toast as "(code) message".
        try {
            val account: GoogleSignInAccount = completedTask.getResult(ApiException::class.java)!!
            // If email, display name or id is null, nothing happens: no request is sent and no
            // message is shown.
            if(account.email != null && account.displayName != null && account.id != null) {
                requestLogin(
                    origem = "3",
                    email = account.email!!,
                    pass = "",
                    name = account.displayName!!,
                    userId = account.id!!
                )
            }
        } catch (e: ApiException) {
            Log.e("TAG_GOOGLE Err", "${e.message}")
            Log.e("TAG_GOOGLE Err", "${e.statusCode}")
            Toast.makeText(this, "(" + e.statusCode + ") " + getString(R.string.operation_failed), Toast.LENGTH_LONG).show()
        }catch (e: Exception){
            Toast.makeText(this, getString(R.string.operation_failed), Toast.LENGTH_LONG).show()
        }
    }

    //Function activity return with intent
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The Google request code is checked first; the else branch takes any other request whose
        // result code is 3 and carries data, such as a return from the register screen.
        if (requestCode == RC_SIGN_IN) {
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        } else if (resultCode == 3 && data!= null) {
            openMainActivity(data.getBooleanExtra("showAuthorizations", false))
        }

        //Facebook
        if (::callbackManager.isInitialized) {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    //Intent extra keys
    companion object {
        const val EXTRA_LOGIN_ORIGIN = "cdTipoLoginOrigem"
        const val EXTRA_EMAIL = "email"
        const val EXTRA_PASSWORD = "password"
        const val EXTRA_PROVIDER_USER = "provider"
        const val EXTRA_NAME = "name"
    }
}
