/*
 * Runs the sign-up screen. It collects email, password, name and phone, or takes email and name
 * from the launching intent, Google Sign-In or a Facebook Graph profile; any of these switches the
 * form into a completion mode with no password. Remote config read in onCreate decides whether the
 * social buttons show, the default phone country, the terms link, and whether a document step in
 * DocumentActivity runs before submission. Submission goes from verifyFields through isValidForm,
 * then either straight to sendRegister or through DocumentActivity and back via onActivityResult.
 * The view overrides then dismiss the shared progress dialog and move to confirmation, SMS
 * validation or back to the caller.
 */
package net.midemex.ui.register

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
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
import net.midemex.databinding.ActivityRegisterBinding
import net.midemex.enums.SmsValidationInitiator
import net.midemex.model.CountryModel
import net.midemex.model.DocumentModel
import net.midemex.model.GenericModel
import net.midemex.service.ConfigService
import net.midemex.service.UserService
import net.midemex.ui.confirmation.ConfirmationActivity
import net.midemex.ui.document.DocumentActivity
import net.midemex.ui.userSmsValidation.UserSmsValidationActivity
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.json.JSONObject

/**
 * Fields below are shared by the onCreate listeners, the social sign-in callbacks and submission,
 * so the order in which they are set decides what sendRegister sends.
 */
class RegisterActivity : AppCompatActivity(), RegisterMvpView {

    private lateinit var mRegisterPresenter: RegisterPresenter<RegisterMvpView>
    /**
     * Request code matched in onActivityResult to recognise the Google sign-in result. It must
     * stay different from Constants.REQUEST_DOCUMENT_CODE, or a document result would be read as a
     * sign-in.
     */
    private val RC_SIGN_IN = 6
    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * Login origin and provider id for completion mode. They are empty for a plain email
     * registration, "2" after Google or Facebook, or whatever the intent passed. sendRegister
     * prefers them over its own arguments only while completeRegister is true.
     */
    var origemPassed : String = "";
    var userIdPassed : String = "";
    var registerDocumentPhoto: String = "";
    private var callbackManager: CallbackManager? = null
    var extraMail: String = ""
    var extraName: String = ""
    /**
     * Set to true once email and name come from the intent, Google or Facebook. This hides the
     * password field, drops the password check in isValidForm and lets sendRegister use
     * origemPassed and userIdPassed.
     */
    var completeRegister: Boolean = false
    private lateinit var dataManager: DataManager
    private lateinit var userService: UserService
    private lateinit var configService: ConfigService
    /**
     * Written only by the validity listener installed in getCountryList. If the country list comes
     * back empty it stays false, and isValidForm then relies on isValidFullNumber alone.
     */
    var errorPhone: Boolean = false
    /**
     * Shown by sendRegister and dismissed by the view overrides. It is non-cancelable, so the user
     * cannot dismiss it while the request is pending.
     */
    private lateinit var dialog: ProgressDialog
    lateinit var binding : ActivityRegisterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        dataManager = (application as MvpApp).dataManager
        configService = (application as MvpApp).configService
        userService = UserService(dataManager, configService)

        // Links the picker to the phone field so the picker can validate the typed number against
        // the selected country. isValidFullNumber and the validity listener depend on this link.
        binding.dddCCP.registerCarrierNumberEditText(binding.edtRegisterMobilePhone)

        val confWebService = (application as MvpApp).configService;
        registerDocumentPhoto = "0"
        val conf_registrar_foto_documento = confWebService.getConfigWithName("registrar_foto_documento")
        // A null or empty config value keeps "0", and any other value replaces it. Only the exact
        // value "1" turns on the document step and the "next" label; for example, "true" leaves
        // the step off.
        if (conf_registrar_foto_documento != null && conf_registrar_foto_documento != ""){ registerDocumentPhoto = conf_registrar_foto_documento }
        if (registerDocumentPhoto == "1"){
            binding.btnRegister.setText(resources.getString(R.string.next))
        }else {
            binding.btnRegister.setText(resources.getString(R.string.register))
        }
        var linguaPadrao = confWebService.getConfigWithName("lingua_padrao")
        if(linguaPadrao == null) linguaPadrao = "55" //55 = BRASIL
        var linkTermosUso = confWebService.getConfigWithName("link_termos_de_uso")
        // Defaults apply only when a config key is absent (null); an empty value is kept as it is.
        if(linkTermosUso == null) linkTermosUso = "https://portal.terms.example/portal/termosuso?cf=129"
        var mostrar_redes = confWebService.getConfigWithName("mostrar_redes")
        // toBoolean gives true only for "true", ignoring case. So "false", "0" or "no" all hide
        // the social options, while a missing key leaves them visible. INVISIBLE keeps their space
        // in the layout.
        if (mostrar_redes != null && !mostrar_redes.toBoolean()) {
            binding.FrameLayoutFacebook.visibility = View.INVISIBLE
            binding.FrameLayoutGmail.visibility = View.INVISIBLE
            binding.orText.visibility = View.INVISIBLE

        }
        binding . txtRegisterAdvise . setText(
            resources.getText(R.string.advise_register, linkTermosUso)
        )
        // An empty language value skips setting a default country, leaving the picker on its own
        // default.
        if (linguaPadrao != ""){
            binding . dddCCP.setDefaultCountryUsingNameCode(Utils.getCountryNameCode(linguaPadrao));
            binding . dddCCP.resetToDefaultCountry();
        }

        // The country list loads off the main thread. Its callback limits the picker's preferred
        // countries and installs the phone validity listener.
        doAsync{
            getCountryList()
        }

        setSupportActionBar(binding.toolbar)
        // The !! relies on setSupportActionBar above having installed the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)


        val extras = intent.extras
        // The "email" key alone switches on completion mode. When "origem" or "userId" are missing
        // they become empty, and sendRegister then falls back to its own arguments.
        if(extras != null && extras.containsKey("email")){

            completeRegister = true
            extraMail = "${extras.getString("email")}"
            extraName = "${extras.getString("name")}"
            origemPassed = extras.getString("origem") ?: ""
            userIdPassed = extras.getString("userId") ?: ""

            binding.edtRegisterEmail.setText(extraMail)
            binding.edtRegisterName.setText(extraName)
            binding.edtRegisterEmail.isEnabled = false
            binding.edtRegisterName.isEnabled = false
            binding.edtRegisterPassword.visibility = View.GONE
            binding.FrameLayoutFacebook.visibility = View.INVISIBLE
            binding.FrameLayoutGmail.visibility = View.INVISIBLE
            binding.orText.visibility = View.VISIBLE
            binding.orText.text = resources.getString(R.string.confirm_your_data)
        }

        val dataManager = (application as MvpApp).dataManager
        mRegisterPresenter = RegisterPresenter(dataManager,confWebService)
        mRegisterPresenter.onAttach(this)


        dialog = ProgressDialog(this)
        dialog.setCancelable(false)

        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)
        // Signing out first means the sign-in intent does not simply reuse an account chosen
        // earlier.
        googleSignInClient?.signOut()

        binding.gmailButton.setOnClickListener { v ->
            val signInIntent = googleSignInClient!!.signInIntent
            startActivityForResult(signInIntent, RC_SIGN_IN)
        }

        // Each tap logs out of Facebook and creates a fresh CallbackManager. The login result
        // arrives through onActivityResult, which forwards it to callbackManager, so registering
        // the callback right after starting the login still catches it.
        binding.fbButton.setOnClickListener { v ->
            LoginManager.getInstance().logOut()
            callbackManager = CallbackManager.Factory.create()
            LoginManager.getInstance().logInWithReadPermissions(
                this,
                listOf("public_profile", "email")
            )
            LoginManager.getInstance().registerCallback(callbackManager, object :
                FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    Log.e("MainActivity", "Facebook token received")
                    val accessToken = loginResult.accessToken

                    // The profile request returns only the fields listed in the bundle below. The
                    // result fills and locks the same form fields as the Google and intent paths.
                    val request = GraphRequest.newMeRequest(accessToken, object : GraphRequest.GraphJSONObjectCallback{
                        override fun onCompleted(jsonObject: JSONObject?, response: GraphResponse?) {
                            try {
                                // A null jsonObject throws at !!, and a missing "email" or "name"
                                // key throws from get. Both land in the catch below and are only
                                // logged.
                                if (jsonObject!!.has("id")) {

                                    completeRegister = true
                                    userIdPassed = jsonObject.get("id").toString()
                                    origemPassed = "2"

                                    binding.edtRegisterEmail.setText(jsonObject.get("email").toString())
                                    binding.edtRegisterName.setText(jsonObject.get("name").toString())
                                    binding.edtRegisterEmail.isEnabled = false
                                    binding.edtRegisterName.isEnabled = false

                                    binding.edtRegisterPassword.visibility = View.GONE
                                    binding.FrameLayoutFacebook.visibility = View.INVISIBLE
                                    binding.FrameLayoutGmail.visibility = View.INVISIBLE
                                    binding.orText.visibility = View.VISIBLE
                                    binding.orText.text = resources.getString(R.string.confirm_your_data)
                                } else {
                                    Log.e("FBLOGIN_FAILD", jsonObject.toString())
                                }
                            } catch (e: Exception) {
                                Log.e("FACEBOOK EXCEPTION: ","${e.message}")
                                e.printStackTrace()
                            }
                        }
                    });
                    val bundle = Bundle()
                    bundle.putString("fields", "name,email,id,picture.type(large)")
                    request.parameters = bundle
                    // The request runs asynchronously, so the form updates only when onCompleted
                    // fires, after this callback has returned.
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

        binding.btnRegister.setOnClickListener {
            verifyFields()
        }

        binding.txtRegisterAdvise.setOnClickListener {
            val implicitint = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(linkTermosUso)
            )
            startActivity(implicitint) }

//Verifica se o enter está sendo precionado
        binding.edtRegisterPassword.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                // Only ACTION_UP is handled, so one Enter press submits once. Returning true
                // consumes the key.
                verifyFields()
                return@OnKeyListener true
            }
            false
        })

    }

    /**
     * Field errors are set by isValidForm. The terms checkbox is checked only after the form is
     * valid, so the terms toast appears only when no field error is shown. Origin 1 is the plain
     * email login type, which sendRegister replaces in completion mode.
     */
    private fun verifyFields() {

        if(isValidForm()){

            val email = binding.edtRegisterEmail.text.toString();
            val pass = binding.edtRegisterPassword.text.toString();
            val mobile = binding.edtRegisterMobilePhone.text.toString();
            val name = binding.edtRegisterName.text.toString();

            if (binding.chkTerms.isChecked) {
                if (registerDocumentPhoto == "1"){
                    openDocumentActivity(email,pass,mobile,name,1)
                } else {
                    sendRegister(email,pass,mobile,name,1)
                }
            } else {
                Toast.makeText(
                    this, getString(R.string.to_continue_accept_termos_of_use),
                    Toast.LENGTH_LONG
                ).show();
            }
        }
    }

    /**
     * Only email, pass, mobile, name and origem are sent; userId is not used here. When the step
     * returns, onActivityResult rereads the values from the form fields, not from these extras.
     */
    private fun openDocumentActivity(email:String, pass:String, mobile:String, name:String, origem: Int, userId: String = ""){

        val i = Intent(this, DocumentActivity::class.java)
        i.putExtra("email", email)
        i.putExtra("pass", pass)
        i.putExtra("mobile", mobile)
        i.putExtra("name", name)
        i.putExtra("origem", origem)

        startActivityForResult(i, Constants.REQUEST_DOCUMENT_CODE)

    }

    /**
     * Builds a comma-separated list of country codes; for example, entries "BR" and "PT" give
     * "BR,PT,". The phone validity listener is installed only when the list is non-empty.
     */
    private fun getCountryList(){
        //
        //Carrega a lista de paises/telefones
        //
        userService.getCountryList{ returned ->
            if (returned.dataList.size > 0){
                var countryList = "";
                for (item in returned.dataList) {
                    countryList += ((item ) as CountryModel).dsSigla + ",";
                }
                binding.dddCCP.setCountryPreference(countryList)
                // Resetting after the preference change selects the default country again.
                binding . dddCCP.resetToDefaultCountry();
                binding.dddCCP.setPhoneNumberValidityChangeListener {isValidNumber ->
                    errorPhone = !isValidNumber
                    // The error text appears only for a non-empty field. errorPhone is set either
                    // way, so an invalid or empty number still fails isValidForm.
                    if (!isValidNumber && binding.edtRegisterMobilePhone.text.toString().length > 0) {
                        binding.edtRegisterMobilePhone.setError(resources.getString(R.string.incorrect_format))
                    }
                }
            }
        }
    }

    /**
     * The defaults, an empty userId and an empty DocumentModel, mean direct registrations send no
     * image and an empty nrCPF. Only the document path passes a real document.
     */
    private fun sendRegister(email:String, pass:String, mobile:String, name:String, origem: Int, userId: String = "", document:DocumentModel = DocumentModel("","")){
        //
        //Envia registro
        //
        dialog.setMessage(getString(R.string.loading))
        dialog.show()

        // The device's ANDROID_ID is sent as cdUI.
        val uid = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        var registerImage = ""
        // The image file is decoded and Base64-encoded only when a path was given.
        if (document.pathImgDocument != "") {
            val bmfFoto = BitmapFactory.decodeFile(document.pathImgDocument)
            registerImage = Utils.bitmapToBase64(bmfFoto)
        }
        // cdTipoLoginOrigem becomes the String "2" after Google or Facebook, and the Int 1 for a
        // plain email registration. In completion mode, dsSenha is the empty text of the hidden
        // password field.
        val data = mutableMapOf<String, Any>(
            Pair("cdTipoOrigem", 6),
            Pair("dsLogin",email),
            Pair("dsSenha", pass),
            Pair("stConfirmaUsuario", 0),
            Pair("cdTipoLoginOrigem",
                if (completeRegister &&origemPassed != "")
                    origemPassed
                else
                    origem
            ),
            Pair("cdFilial", "129"),
            Pair("dsNome", name),
            Pair("nrTelefone", mobile),
            Pair("cdPaisIdioma", binding.dddCCP.selectedCountryCode),
            Pair("userID", -1),
            Pair("cdUI", uid),
            Pair("providerUserId", if (completeRegister && userIdPassed != "")
                                        userIdPassed
                                   else
                                        userId),
            Pair("cdApp", configService.getCdApp()),
            Pair("uiAPP", "YOUR_UI_APP_ID"),
            Pair("nrCPF",document.nrDocument),
            Pair("imData", registerImage),
            Pair("cdTipoPlataforma", 2),
            Pair("nrVersaoApp", "7.69")
        )
        // The presenter gets the raw map, the envelope built from it, the completion flag and this
        // activity as the view. The dialog shown above is dismissed by the view overrides below.
        val envelope = GenericModel().criaUsuario(data)
        mRegisterPresenter.sendRegister(data, envelope, completeRegister, this)
    }

    /**
     * Values are read back from the map that was sent, so string templates turn the Int 1 into
     * "1". Calling finish removes the register screen from the back stack.
     */
    override fun openConfirmActivity(data: Map<String, Any>) {
        dialog.dismiss()

        val i = Intent(this, ConfirmationActivity::class.java)
        i.putExtra("email", binding.edtRegisterEmail.text.toString())
        i.putExtra("cdTipoLoginOrigem", "${data["cdTipoLoginOrigem"]}")
        i.putExtra("name", "${data["dsNome"]}")
        i.putExtra("password", "${data["dsSenha"]}")
        i.putExtra("provider", "${data["providerUserId"]}")

        startActivity(i)
        finish()
    }

    override fun openSmsValidationActivity(email:String) {
        dialog.dismiss()

        val i = Intent(this, UserSmsValidationActivity::class.java)
        i.putExtra("initiator", SmsValidationInitiator.REGISTER)
        // What the registration sent: an e-mail registration logs in with type 1 and its password.
        i.putExtra("cdTipoLoginOrigem", if (origemPassed != "") origemPassed else "1")
        i.putExtra("name", extraName)
        i.putExtra("password", binding.edtRegisterPassword.text.toString())
        i.putExtra("provider", userIdPassed)
        i.putExtra("email", email)

        startActivity(i)
        finish()
    }

    /**
     * The sentinel "operation_failed" gives a toast, and any other text is shown verbatim in a
     * dialog under the attention heading. The isShowing guard allows this method to run when no
     * dialog is up.
     */
    override fun errorRegister(msg: String) {
        if (dialog.isShowing) dialog.dismiss()
        if (msg == "operation_failed"){
            Toast.makeText(this, getString(R.string.operation_failed), Toast.LENGTH_LONG).show()
        } else {
            val head: String = getString(R.string.attention)
            Utils.showBasicDialog(
                this,
                head,
                msg
            ) {}
        }
    }

    override fun successResponse(msg: String) {
        TODO("Not yet implemented")
    }

    /**
     * Hands RESULT_LOGIN_CODE back to the activity that started this one for a result. updateMenu
     * is always true, and showAuthorizations is passed through unchanged.
     */
    override fun openMainActivity(showAuthorizations: Boolean) {
        dialog.dismiss()

        val intent = Intent()
        intent.putExtra("updateMenu", true)
        intent.putExtra("showAuthorizations", showAuthorizations)
        setResult(Constants.RESULT_LOGIN_CODE, intent)
        finish();
    }

    /**
     * Checks every field instead of stopping at the first failure, so all errors show at once.
     */
    private fun isValidForm(): Boolean {
        var isValid = true
        if (binding.edtRegisterEmail.text.toString().length == 0 || !Utils.isEmailValid(
                binding.edtRegisterEmail.text.toString()
            )
        ) {
            binding.edtRegisterEmail.error = getString(R.string.field_required)
            isValid = false
        }
        // The password is required only outside completion mode, because the field is hidden
        // there.
        if (!completeRegister && binding.edtRegisterPassword.text.toString().length == 0) {
            binding.edtRegisterPassword.error = getString(R.string.field_required)
            isValid = false
        }
        if (binding.edtRegisterName.text.toString().length == 0) {
            binding.edtRegisterName.error = getString(R.string.field_required)
            isValid = false
        }
        if(binding.edtRegisterMobilePhone.text.toString().length == 0){
            binding.edtRegisterMobilePhone.error = getString(R.string.field_required)
            isValid = false
        }
        // The form passes only when the listener has not flagged the number and the picker reports
        // a full valid number. Otherwise the format error replaces the required message set above
        // for an empty phone field.
        if( !errorPhone &&  binding.dddCCP.isValidFullNumber == true){

        }else{
            binding.edtRegisterMobilePhone.setError(resources.getString(R.string.incorrect_format) )
            isValid = false
        }
        return isValid
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Handles the Google sign-in and the document step here. The Facebook forwarding at the end
     * runs for every request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RC_SIGN_IN){
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }

        else if (requestCode == Constants.REQUEST_DOCUMENT_CODE ){
            // Any other result code leaves the form as it is, and nothing is registered.
            if (resultCode == Constants.RESULT_DOCUMENT_CODE) {
                val email = binding.edtRegisterEmail.text.toString();
                val pass = binding.edtRegisterPassword.text.toString();
                val mobile = binding.edtRegisterMobilePhone.text.toString();
                val name = binding.edtRegisterName.text.toString();

                // A null data intent is ignored without a message, and the progress dialog has not
                // been shown yet at this point. The document number and image path come from the
                // step's result extras.
                if (data != null) {
                    val pathImgDocument = data.getStringExtra("pathImgDocument")
                    val nrDocument = data.getStringExtra("nrDocument")
                    sendRegister(email, pass, mobile, name, 1, "",DocumentModel(nrDocument,pathImgDocument))
                }
            }
        }

        // callbackManager is null until the first Facebook tap, so this call does nothing before
        // that.
        callbackManager?.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * getResult throws ApiException when sign-in fails or is cancelled, and the toast shows its
     * status code. A missing id, email or display name throws at !! and reaches the generic
     * branch. On success the form switches to completion mode exactly as the Facebook and intent
     * paths do.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            Log.d("TAG_REGISTRA", account!!.id!!)

            completeRegister = true
            userIdPassed = account.id!!
            origemPassed = "2"

            binding.edtRegisterEmail.setText(account.email!!)
            binding.edtRegisterName.setText(account.displayName!!)
            binding.edtRegisterEmail.isEnabled = false
            binding.edtRegisterName.isEnabled = false

            binding.edtRegisterPassword.visibility = View.GONE
            binding.FrameLayoutFacebook.visibility = View.INVISIBLE
            binding.FrameLayoutGmail.visibility = View.INVISIBLE
            binding.orText.visibility = View.VISIBLE
            binding.orText.text = resources.getString(R.string.confirm_your_data)

        } catch (e: ApiException) {
            Log.e("TAG_GOOGLE Err",e.message.toString())
            Log.e("TAG_GOOGLE Err",e.statusCode.toString())
            Toast.makeText(this, "("+e.statusCode.toString()+") " + getString(R.string.operation_failed), Toast.LENGTH_LONG).show()
        }catch (e: Exception) {
            Toast.makeText(this, getString(R.string.operation_failed), Toast.LENGTH_LONG).show()
        }
    }

}
