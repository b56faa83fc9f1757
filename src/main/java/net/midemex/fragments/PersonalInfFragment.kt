/*
 * Implements a profile-editing screen with a name field, a phone field tied to a country-code
 * picker, and a profile picture, all backed by PersonalDataModel and the stored login. Save runs
 * checkFields, which either stores the edits locally for an "anonimo" login or sends them through
 * UserService. The picture is changed by camera or gallery and then uploaded as base64.
 * pickFromGallery links the permission callback back to the chosen path, and errorPhone carries
 * the validity listener's state into checkFields. Every successful update or delete sets a result
 * code on the host activity and finishes it.
 */
package net.midemex.fragments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.hbb20.CountryCodePicker
import com.pkmmte.view.CircularImageView
import com.squareup.picasso.Picasso
import java.io.IOException
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.helpers.ProgressDialog
import net.midemex.model.CountryModel
import net.midemex.model.LoginModel
import net.midemex.model.PersonalDataModel
import net.midemex.service.UserService
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.find

/**
 * Dependencies arrive through the constructor rather than arguments, and newInstance only forwards
 * them; the activity reference is replaced again in onAttach.
 */
class PersonalInfFragment(private var activity: Activity, private val userData: PersonalDataModel, private val userService: UserService) :
    Fragment() {

    private val TAG = "TAG_PERSONAL_FRAG"

    /**
     * Starts as a view built on the constructor activity; onCreateView swaps in the layout's view,
     * so listeners and image loads must run after inflation.
     */
    var profileImage = CircularImageView(activity)
    lateinit var btnDeleteAccount: Button
    private lateinit var formName: TextInputEditText
    private lateinit var formCellphoneNumber: TextInputEditText
    private lateinit var dddCCP: CountryCodePicker
    /**
     * Set only by the validity listener registered in getCountryList, so it stays false until the
     * country list loads; checkFields therefore also asks the picker directly.
     */
    var errorPhone = false
    /**
     * Records which image path the user chose, so a permission grant can resume that same path.
     */
    private var pickFromGallery = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Makes later resource lookups, dialogs and setResult/finish calls use the activity the
        // fragment is attached to.
        if (context is Activity) activity = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance survives configuration changes, which keeps the constructor-supplied fields
        // across them.
        retainInstance = true
    }

    companion object {
        fun newInstance(
            activity: Activity,
            userData: PersonalDataModel,
            userService: UserService
        ): PersonalInfFragment {
            return PersonalInfFragment(activity, userData, userService)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val mView = inflater.inflate(R.layout.fragment_personal_inf, container, false)
        profileImage = mView.find<CircularImageView>(R.id.profileImage)
        formName = mView.find<TextInputEditText>(R.id.form_name)
        formCellphoneNumber = mView.find<TextInputEditText>(R.id.form_cellphone_number)
        dddCCP = mView.find<CountryCodePicker>(R.id.dddCCP)
        // Binding the edit text lets the picker judge validity and the full number from the
        // selected country plus the typed digits.
        dddCCP.registerCarrierNumberEditText(formCellphoneNumber)
        val application = activity.application as MvpApp
        // A null lookup falls back to "55"; an empty stored value skips the default-country step
        // below.
        val currentLanguage = application.configService.getConfigWithName("lingua_padrao") ?: "55";

        if (currentLanguage != "") {
            dddCCP.setDefaultCountryUsingNameCode(Utils.getCountryNameCode(currentLanguage))
            dddCCP.resetToDefaultCountry()
        }

        // Starts the country request off the main thread; when it answers with countries, its
        // default and preference list replace the default set just above.
        doAsync {
            getCountryList()
        }

        btnDeleteAccount = mView.find<Button>(R.id.btnDeleteAccount)

        val btnUpdate = mView.find<Button>(R.id.btnUpdate)
        val frameImage = mView.find<FrameLayout>(R.id.frameImage)
        val anonimousText = mView.find<TextView>(R.id.anonimousText)
        val app: MvpApp = activity.application as MvpApp
        // This login decides both which values fill the form and which save path checkFields
        // takes.
        val user = app.dataManager.dataLogin_2
        userData.dsURLFoto?.let { setImage(it) }

        // For an "anonimo" login the picture frame is hidden, a notice is shown, and the form is
        // filled from the stored login instead of userData.
        if(user.tipoLogin == "anonimo") {
            frameImage.visibility = View.GONE
            anonimousText.visibility = View.VISIBLE
            formName.setText(user.nome)
            formCellphoneNumber.setText(user.celular)
        }else{
            formName.setText(userData.dsNome)
            formCellphoneNumber.setText(userData.nrTelefone)
        }

        btnUpdate.setOnClickListener {
            checkFields(user)
        }

        btnDeleteAccount.setOnClickListener {
            // A null context means the fragment is detached, so requireContext below would throw.
            if(context == null) return@setOnClickListener

            Utils.showConfirmDialog(
                requireContext(),
                getString(R.string.attention),
                getString(R.string.are_you_sure_delete_account),
                {
                    // Disabled to block repeat taps while the request runs; deleteAccount
                    // re-enables it when the answer arrives, whatever the outcome.
                    btnDeleteAccount.isEnabled = false
                    deleteAccount()
                }, {

                })
        }

        profileImage.setOnClickListener {
            clickImageChange()
        }

        return mView
    }

    /**
     * Example: countries with dsSigla "BR" and "PT" give countryCodes "BR,PT,", with a trailing
     * comma, and the default is the code whose cdPais equals userData.cdPaisIdioma, or "" when
     * none match. An empty list changes nothing and registers no listener.
     */
    private fun getCountryList() {
        userService.getCountryList {
            if (it.dataList.size > 0) {
                var countryCodes = ""
                var countryCodeNameDefault = ""
                for (item in it.dataList) {
                    // Any item that is not a CountryModel makes this cast throw.
                    val country = item as CountryModel
                    countryCodes += country.dsSigla + ","
                    if (userData.cdPaisIdioma == country.cdPais)
                        countryCodeNameDefault = country.dsSigla;
                }

                dddCCP.setDefaultCountryUsingNameCode(countryCodeNameDefault)
                dddCCP.setCountryPreference(countryCodes)
                dddCCP.resetToDefaultCountry()

                // The error text is shown only when the field already has text, so an empty field
                // is left for checkFields to report as required.
                dddCCP.setPhoneNumberValidityChangeListener { isValid ->
                    errorPhone = !isValid
                    if (!isValid && formCellphoneNumber.text.toString().length > 0) {
                        formCellphoneNumber.error =
                            activity.resources.getString(R.string.incorrect_format);
                    }
                }
            }
        }
    }

    private fun clickImageChange() {
        Utils.showViewDialog(
            activity,
            activity.resources.getString(R.string.change_image),
            activity.resources.getString(R.string.to_change_image),
            null, null,
            activity.resources.getString(R.string.take_picture),
            activity.resources.getString(R.string.select_gallery), {
                takeAPicture()
            }, {
                selectPicture()
            })
    }

    private fun takeAPicture() {
        // The flag is set before the permission checks so that the permission callback resumes the
        // camera path.
        pickFromGallery = false
        // Each check passes its own request code, and both codes are handled in
        // onRequestPermissionsResult; when a check returns false, this method stops here.
        if (!Utils.isPermissionGranted(activity, Manifest.permission.CAMERA, Constants.REQUEST_CAMERA)) {
            return;
        }
        if (!Utils.isPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Constants.REQUEST_WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        val takePic = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // No output URI is given, so the captured image comes back as the "data" extra read in
        // onActivityResult.
        startActivityForResult(takePic, Constants.REQUEST_TAKE_A_PICTURE_CODE)
    }

    private fun selectPicture() {
        // The gallery path checks only the storage permission.
        pickFromGallery = true
        if (!Utils.isPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Constants.REQUEST_WRITE_EXTERNAL_STORAGE))
            return;
        val photoPicker = Intent(Intent.ACTION_GET_CONTENT)
        photoPicker.type = "image/*"
        startActivityForResult(photoPicker, Constants.REQUEST_OPEN_ALBUM_CODE)
    }

    private fun setImage(path: String) {
        // The placeholder shows until the load finishes; resize plus centerInside fits the image
        // inside 350×350 while keeping its aspect ratio.
        Picasso.get()
            .load(path)
            .placeholder(R.drawable.icon_profile2)
            .resize(350, 350)
            .centerInside()
            .into(profileImage)
    }

    /**
     * Checks run in order (name, phone presence, phone format); the first failure marks its field
     * and stops, so nothing is saved.
     */
    private fun checkFields(user: LoginModel) {
        if (formName.text.toString().length == 0) {
            formName.error = getString(R.string.field_required)
            return
        }
        if (formCellphoneNumber.text.toString().length == 0) {
            formCellphoneNumber.error = getString(R.string.field_required)
            return
        }

        // errorPhone covers the listener's last report, and isValidFullNumber covers the case
        // where the listener never ran or never fired.
        if (errorPhone || !dddCCP.isValidFullNumber) {
            formCellphoneNumber.error =
                activity.resources.getString(R.string.incorrect_format)
            return
        }

        if(user.tipoLogin == "anonimo"){
            updateAnonimousData(user)
        }else {
            updateData()
        }
    }

    /**
     * No server call is made: the edited name, phone and country code are written into the login
     * object and stored as dataManager.dataLogin.
     */
    private fun updateAnonimousData(user: LoginModel){
        val app: MvpApp = activity.application as MvpApp
        val dataManager = app.dataManager

        user.pais = dddCCP.selectedCountryCode
        user.celular = formCellphoneNumber.text.toString()
        user.nome = formName.text.toString()
        dataManager.dataLogin = user

        Toast.makeText(activity,activity.resources.getString(R.string.profile_updated), Toast.LENGTH_SHORT).show()

        val intent = Intent()
        // The caller receives RESULT_PERFIL_CODE with an empty intent, the same signal used by the
        // server save and the image upload.
        this.activity.setResult(Constants.RESULT_PERFIL_CODE, intent)
        this.activity.finish()
    }

    private fun updateData() {
        val pd = ProgressDialog.progressDialog(activity)
        pd.show()

        // The country field sends the picker's dialing code, not a country name code.
        val obj = mapOf(
            "name" to formName.text.toString(),
            "phonenumber" to formCellphoneNumber.text.toString(),
            "country" to dddCCP.selectedCountryCode
        )

        // The progress dialog is hidden on both outcomes; on success the host activity finishes,
        // and on failure the screen stays open and shows the server message.
        userService.savePerfilData(activity, obj) {
            pd.hide()
            if (it.success) {
                Toast.makeText(activity, it.message, Toast.LENGTH_SHORT).show()
                val intent = Intent()
                this.activity.setResult(Constants.RESULT_PERFIL_CODE, intent)
                this.activity.finish()
            } else {
                Utils.showBasicDialog(this.activity, this.activity.getString(R.string.attention), it.message) {

                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // A grant for either request code re-enters the path the user chose, which checks its
        // permissions again and continues only when they are held.
        when (requestCode) {
            Constants.REQUEST_CAMERA, Constants.REQUEST_WRITE_EXTERNAL_STORAGE -> {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Re-entering the chosen path runs its checks again, so after a camera grant
                    // the storage permission is still checked.
                    if (pickFromGallery) selectPicture() else takeAPicture()
                }
            }
            else -> {

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, returnedIntent: Intent?) {

        // Cancelled results and results without an intent are ignored, leaving the current picture
        // in place.
        if (returnedIntent != null && resultCode != Activity.RESULT_CANCELED) {
            when (requestCode) {
                Constants.REQUEST_TAKE_A_PICTURE_CODE -> {
                    // Assumes the camera result carries extras with a "data" bitmap; the non-null
                    // assertions throw if either is missing.
                    val extras = returnedIntent.extras!!
                    val bitmap = extras.get("data") as Bitmap?
                    setImageBitmap(bitmap!!)
                }
                Constants.REQUEST_OPEN_ALBUM_CODE -> {
                    val selectedImage = returnedIntent.data!!
                    var bitmap: Bitmap? = null
                    try {
                        // The image is read through the content resolver; an IOException is only
                        // printed, so neither the preview nor the upload happens.
                        bitmap = MediaStore.Images.Media.getBitmap(activity.contentResolver, selectedImage)
                        setImageBitmap(bitmap!!)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * The preview changes before the upload, so if the server rejects it the new bitmap still
     * shows until the screen reloads.
     */
    private fun setImageBitmap(photo: Bitmap) {
        profileImage.setImageBitmap(photo)
        val base64 = Utils.bitmapToBase64(photo)

        val pd = ProgressDialog.progressDialog(activity)
        pd.show()

        userService.changeImageProfile(activity, base64) {
            pd.hide()
            if (it.success) {
                Toast.makeText(activity, it.message, Toast.LENGTH_SHORT).show()
                val intent = Intent()
                this.activity.setResult(Constants.RESULT_PERFIL_CODE, intent)
                this.activity.finish()
            } else {
                Utils.showBasicDialog(this.activity, this.activity.getString(R.string.attention), it.message) {

                }
            }
        }
    }

    /**
     * On success, the host activity gets RESULT_LOGOUT_USER instead of the profile result code,
     * and then finishes.
     */
    fun deleteAccount() {
        val locale = Utils.getCurrentLocale(activity.applicationContext)
        Utils.getCountryCode(locale.language.toString())
        val pd = ProgressDialog.progressDialog(activity)
        pd.show()

        userService.deleteAccount(activity) {
            btnDeleteAccount.isEnabled = true
            pd.hide()
            if (it.success) {
                val intent = Intent()
                this.activity.setResult(Constants.RESULT_LOGOUT_USER, intent)
                this.activity.finish()
            } else {
                Utils.showBasicDialog(
                    this.activity,
                    this.activity.getString(R.string.attention),
                    it.message
                ) {}
            }

        }
    }
}
