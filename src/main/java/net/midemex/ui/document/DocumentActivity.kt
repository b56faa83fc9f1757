/*
 * Collects a document number and a camera photo of the document, and returns both to the caller as
 * an activity result. onCreate wires services and the presenter, then sets the number field's
 * rules by locale. Each picture button validates the number, then either requests camera and
 * storage permissions or launches the camera into a new file. photoPath is the shared state:
 * createImageFile sets it, saved state carries it across recreation, onActivityResult previews it,
 * and the finish button returns it.
 */
package net.midemex.ui.document

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.InputFilter
import android.text.InputType
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityDocumentBinding
import net.midemex.service.ConfigService
import net.midemex.service.UserService
import net.midemex.util.Constants
import net.midemex.util.Mask
import net.midemex.util.Utils

class DocumentActivity : AppCompatActivity(),
  DocumentMvpView {

  private val mCurrentActivity: DocumentActivity = this
  private lateinit var mDocumentPresenter: DocumentPresenter<DocumentMvpView>
  private lateinit var userService: UserService
  private lateinit var dataManager: DataManager
  private lateinit var configService: ConfigService
  private lateinit var photoPath: String
  private lateinit var dialog: ProgressDialog
  lateinit var binding: ActivityDocumentBinding


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Restores the pending photo path, because this activity may be destroyed and recreated while
    // the camera app runs, and onActivityResult then needs the path.
    savedInstanceState?.getString("photoPath")?.let { photoPath = it }

    binding = ActivityDocumentBinding.inflate(layoutInflater,null,false)
    setContentView(binding.root)

    dataManager = (application as MvpApp).dataManager
    configService = (application as MvpApp).configService
    userService = UserService(dataManager, configService)
    mDocumentPresenter = DocumentPresenter((application as MvpApp).dataManager, (application as MvpApp).configService)
    mDocumentPresenter.onAttach(this)
    dialog = ProgressDialog(this)

    setSupportActionBar(binding.toolbar)
    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    supportActionBar!!.setDisplayShowHomeEnabled(true)


    val language = Utils.getCurrentLocale(this).toString()
    // Matches any locale string that contains "es", such as "es_MX", which gets free text up to 18
    // characters. Other locales, such as "pt_BR", get a numeric field with the ###.###.###-##
    // mask.
    if (language.indexOf("es") > -1) {
      binding.edtCpf.let{
        it.inputType = InputType.TYPE_CLASS_TEXT
        it.filters = arrayOfNulls<InputFilter>(1).apply {
          this[0] = InputFilter.LengthFilter(18)
        }
      }
    } else {
      binding.edtCpf.let{
        it.inputType = InputType.TYPE_CLASS_NUMBER
        it.addTextChangedListener(Mask.mask("###.###.###-##", binding.edtCpf))
      }
    }


    binding.btnTakePicture.setOnClickListener {
      if (formIsValid()) {
        takeAPicture()
      }
    }

    binding.btnTakePictureAgain.setOnClickListener {
      if (formIsValid()) {

        takeAPicture()
      }
    }

    // Returns the photo path and the typed number under Constants.RESULT_DOCUMENT_CODE rather than
    // RESULT_OK, so the caller has to check for that code.
    binding.btnFinish.setOnClickListener {
      val returnIntent = Intent()
      returnIntent.putExtra("pathImgDocument", photoPath)
      returnIntent.putExtra("nrDocument", binding.edtCpf.text.toString())
      setResult(Constants.RESULT_DOCUMENT_CODE, returnIntent)

      finish()
    }
    showTakePictureLayout()
    binding.edtCpf.requestFocus()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // photoPath is lateinit, so it is written only once it has been set, which avoids reading an
    // uninitialized property.
    if (::photoPath.isInitialized) {
      outState.putString("photoPath", photoPath)
    }
  }

  override fun onSupportNavigateUp(): Boolean {
    onBackPressed()
    return true
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Any result other than RESULT_CANCELED counts as success. For TAKE_PICTURE, the file the
    // camera wrote is decoded into the preview and the layouts swap.
    if (resultCode != Activity.RESULT_CANCELED) {
      when (requestCode) {
        TAKE_PICTURE -> if (photoPath.isNotEmpty()) {
          binding.ivDocument.setImageBitmap(BitmapFactory.decodeFile(photoPath))
          showTookedPictureLayout()
        }
      }
    }
  }

  private fun formIsValid(): Boolean {

    return when {
      // Accepts 5 to 20 characters inclusive: "1234" fails and shows an error on the field, while
      // "123.456.789-01" (14 characters) passes.
      binding.edtCpf.text.toString().length < 5 || binding.edtCpf.text.toString().length > 20 -> {
        binding.edtCpf.error = resources.getString(R.string.invalid_cpf)
        false
      }
      else -> true
    }
  }

  private fun takeAPicture() {
    val listPermissionsNeeded = mutableListOf<String>()
    if (ContextCompat.checkSelfPermission(
        mCurrentActivity,
        Manifest.permission.CAMERA
      ) != PackageManager.PERMISSION_GRANTED
    ) {
      listPermissionsNeeded.add(Manifest.permission.CAMERA)
    }
    if (ContextCompat.checkSelfPermission(
        mCurrentActivity,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
      ) != PackageManager.PERMISSION_GRANTED
    ) {
      listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    // When any permission is missing, this branch only requests the permissions and does not
    // launch the camera.
    if (listPermissionsNeeded.size > 0) {
      ActivityCompat.requestPermissions(
        mCurrentActivity,
        listPermissionsNeeded.toTypedArray(),
        PERMISSION_REQUEST_CAMERA
      )
    } else {
      val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
      lateinit var file: File
      try {
        file = createImageFile()
      } catch (ex: IOException) {
        ex.printStackTrace()
      }
      // The authority string must match a FileProvider declared in the manifest, or getUriForFile
      // throws IllegalArgumentException.
      val photoURI =
        FileProvider.getUriForFile(this, "net.midemex.unitaxi.provider", file)
      // The read and write grants let the external camera app write the full-size image to the
      // file named by EXTRA_OUTPUT.
      takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
      takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
      startActivityForResult(takePictureIntent, TAKE_PICTURE)
    }
  }

  private fun createImageFile(): File {
    // Create an image file name
    val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    val imageFileName = "JPEG_" + timeStamp + "_"
    val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    // createTempFile inserts a unique random part between the prefix and the suffix, so two
    // pictures taken in the same second still get distinct files in the app's external pictures
    // directory.
    val image = File.createTempFile(
      imageFileName, /* prefix */
      ".jpg", /* suffix */
      storageDir /* directory */
    )

    photoPath = image.absolutePath
    return image
  }


  private fun showTakePictureLayout() {
    binding.ltTakePicture.visibility = View.VISIBLE
    binding.ltTookedPicture.visibility = View.GONE
  }

  private fun showTookedPictureLayout() {
    binding.ltTookedPicture.visibility = View.VISIBLE
    binding.ltTakePicture.visibility = View.GONE
  }

  companion object {
    /**
     * Request code for the camera launch, matched in onActivityResult.
     */
    const val TAKE_PICTURE = 26
    const val PERMISSION_REQUEST_CAMERA = 1113
  }
}
