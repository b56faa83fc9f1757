/*
 * Camera frames are analysed on one background thread, and any decoded QR text goes through
 * findDriver, as does a code typed in the bottom sheet. findDriver queries the web service, then
 * either opens DriverFoundFragment or shows an error dialog. The searching flag is shared by the
 * analysis thread and the main thread. It is set before a lookup starts and cleared only when the
 * error dialog is closed or the driver fragment is dismissed. While a lookup is pending, the
 * camera starts no other one.
 */
package net.midemex.ui.fastBoarding

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.databinding.ActivityFastBoardingBinding
import net.midemex.databinding.FragmentTypeDriverCodeBinding
import net.midemex.fragments.DriverFoundFragment
import net.midemex.model.DriverByCodeModel
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.util.Constants
import net.midemex.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fast boarding: the driver's code is scanned (QR code, camera) or typed, GetMotoristaDetByCodigo
 * finds the driver, and once the passenger goes on to the destination the driver goes back as
 * result 48 with the Serializable "driverByCode".
 */
class FastBoardingActivity : AppCompatActivity(), FastBoardingMvpView {

    lateinit var binding: ActivityFastBoardingBinding
    private lateinit var mFastBoardingPresenter: FastBoardingPresenter<FastBoardingMvpView>
    private lateinit var cameraExecutor: ExecutorService
    // Set while a code is being looked up, so the camera does not send it again.
    @Volatile private var searching = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFastBoardingBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        // The presenter is built on the application's shared DataManager and attached to this
        // activity as its view.
        mFastBoardingPresenter = FastBoardingPresenter((application as MvpApp).dataManager)
        mFastBoardingPresenter.onAttach(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // A single thread means frames are analysed one at a time, off the main thread; onDestroy
        // shuts it down.
        cameraExecutor = Executors.newSingleThreadExecutor()
        binding.btnTypeCode.setOnClickListener { typeCode() }

        // If this returns false, the camera starts only from onRequestPermissionsResult, once the
        // REQUEST_CAMERA request comes back granted.
        if (Utils.isPermissionGranted(this, Manifest.permission.CAMERA, Constants.REQUEST_CAMERA)) startCamera()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A denied or cancelled request (empty grantResults) leaves the camera off, and typing the
        // code is the only way in.
        if (requestCode == Constants.REQUEST_CAMERA && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
    }

    private fun startCamera() {
        val providerFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main thread once the provider is ready. Binding to this
        // activity's lifecycle lets CameraX stop and restart the camera along with the activity.
        providerFuture.addListener({
            try {
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(binding.previewView.surfaceProvider)
                val analysis = ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build()
                analysis.setAnalyzer(cameraExecutor) { image -> readCode(image) }
                val provider = providerFuture.get()
                // Clearing earlier bindings lets startCamera run again without failing on use
                // cases that are already bound.
                provider.unbindAll()
                provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
            } catch (e: Exception) {
                // Without a camera the code can still be typed.
                Log.e("TAG_FAST_BOARDING", e.message.toString())
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Looks for a QR code in the luminance plane of a camera frame.
     */
    private fun readCode(image: ImageProxy) {
        try {
            // While a lookup is pending, frames are skipped, but the finally block still closes
            // them so CameraX keeps delivering new ones.
            if (searching) return
            // In CameraX's default YUV_420_888 analysis format, plane 0 is the luminance plane,
            // which is all ZXing needs.
            val plane = image.planes[0]
            val bytes = ByteArray(plane.buffer.remaining())
            plane.buffer.get(bytes)
            // rowStride is the data width because rows may be padded past the image width. For
            // example, with width 640 and rowStride 704, each row spans 704 bytes and the crop
            // keeps the first 640.
            val source = PlanarYUVLuminanceSource(bytes, plane.rowStride, image.height, 0, 0, image.width, image.height, false)
            // decode throws when the frame holds no readable code, so searching is set only after
            // a successful read.
            val code = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
            searching = true
            // findDriver starts a Retrofit call and shows dialogs, so it is moved from the
            // analysis thread to the UI thread.
            runOnUiThread { findDriver(code) }
        } catch (e: Exception) {
            // No code in this frame.
        } finally {
            image.close()
        }
    }

    private fun typeCode() {
        val dialog = BottomSheetDialog(this)
        val form = FragmentTypeDriverCodeBinding.inflate(layoutInflater)
        form.textView4.text = getString(R.string.type_driver_code)
        form.lblClose.setOnClickListener { dialog.dismiss() }
        // Returning true consumes every editor action. A blank or all-space entry leaves the sheet
        // open and starts nothing.
        form.edtCode.setOnEditorActionListener { _, _, _ ->
            val code = form.edtCode.text.toString().trim()
            if (code != "") {
                dialog.dismiss()
                // Camera frames are ignored while the typed code is looked up, just as after a
                // scan.
                searching = true
                findDriver(code)
            }
            true
        }
        dialog.setContentView(form.root)
        dialog.show()
    }

    private fun findDriver(code: String) {
        val app = application as MvpApp
        val dataLogin = app.dataManager.dataLogin_2
        val envelope = GenericModel().getMotoristaDetByCodigo(mapOf(
                "cdPessoaUsuario" to dataLogin.id,
                "cdPessoaCliente" to dataLogin.pessoaCliente,
                "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
                "cdTipoOrigem" to "6",
                "cdFilial" to app.configService.cdFilial,
                "cdApp" to app.configService.cdApp,
                "dsCodigo" to code
        ))
        // On Android, Retrofit delivers these callbacks on the main thread, so dialogs and
        // fragments can be shown directly.
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                // A missing body or result at any level gives null, and null is handled like a
                // failed lookup.
                val driver = response.body()?.body?.getMotoristaDetByCodigoResponse?.getMotoristaDetByCodigoResult
                // Only status "1" counts as found. Any other status shows the server's msg, or the
                // generic error when msg is absent, and closing that dialog lets scanning resume.
                if (driver != null && driver.status == "1") {
                    showDriver(driver)
                } else {
                    Utils.showBasicDialog(this@FastBoardingActivity, getString(R.string.fast_boarding),
                            driver?.msg ?: getString(R.string.error_try_again)) { searching = false }
                }
            }

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("TAG_FAST_BOARDING", t.message.toString())
                // A network failure ends the same way as a rejected code: once the dialog is
                // closed, searching is cleared.
                Utils.showBasicDialog(this@FastBoardingActivity, getString(R.string.fast_boarding),
                        getString(R.string.error_try_again)) { searching = false }
            }
        })
    }

    private fun showDriver(driver: DriverByCodeModel) {
        val fragment = DriverFoundFragment()
        val arguments = Bundle()
        // Null text fields are passed to the fragment as empty strings.
        arguments.putString("driverName", driver.dsMotoristaNome ?: "")
        arguments.putString("additionalData", driver.dsVeiculo ?: "")
        arguments.putString("driverPhotoLink", driver.dsMotoristaFotoLink ?: "")
        fragment.arguments = arguments
        // setResult comes before finish so that the caller receives the driver.
        fragment.onAddDestination = {
            val intent = Intent()
            intent.putExtra("driverByCode", driver)
            setResult(Constants.RESULT_FAST_BOARDING, intent)
            finish()
        }
        // searching stays true while the fragment is shown, so no second driver is looked up
        // behind it.
        fragment.onClose = { searching = false }
        fragment.show(supportFragmentManager, "driverFound")
    }

    override fun openMainActivity() {
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow closes the screen without setting a result.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
