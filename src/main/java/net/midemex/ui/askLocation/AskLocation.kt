/*
 * Asks for fine location access and, once it is granted, moves on to the terms-of-use screen or
 * the main screen, depending on a flag read from DataManager. The button click and the
 * permission-result callback apply the same routing rule, so either path ends in one of the two
 * open helpers. A denied result shows a dialog and keeps this screen open. Each helper marks
 * requestedLocation before starting the next activity and finishing this one.
 */
package net.midemex.ui.askLocation

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityAskLocationBinding
import net.midemex.ui.main.MainActivity
import net.midemex.ui.termsOfUse.TermsOfUseActivity
import net.midemex.util.Constants
import net.midemex.util.Utils

class AskLocation : AppCompatActivity() {

    lateinit var binding: ActivityAskLocationBinding

    private lateinit var dataManager: DataManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAskLocationBinding.inflate(layoutInflater, null, false)
        setContentView(binding.getRoot())

        dataManager = (application as MvpApp).getDataManager()

        // 1115 is the location permission request code
        binding.btnAskPermission.setOnClickListener {
            // When the check returns false nothing happens here, and the rest of the grant path is
            // left to onRequestPermissionsResult with the same request code. getSeeTermsOfUse() is
            // compared with true, so a null value routes to the main screen.
            if (Utils.isPermissionGranted(
                    this, Manifest.permission.ACCESS_FINE_LOCATION, Constants.REQUEST_LOCATION
                )
            ) if (dataManager.getSeeTermsOfUse() == true) openTermsOfUseActivity() else openMainActivity()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Constants.REQUEST_LOCATION) {
            // An empty grantResults array counts as a denial, so it gets the dialog. The dialog's
            // callback is empty, so the user stays here and can tap the button again.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (dataManager.getSeeTermsOfUse() == true) openTermsOfUseActivity()
                else openMainActivity()
            } else Utils.showBasicDialog(
                this, getString(R.string.attention),
                getString(R.string.permission_required)
            ) { }
        }
    }

    private fun openMainActivity() {
        // finish() takes this screen off the back stack, so Back from the next screen does not
        // return here.
        dataManager.requestedLocation=true
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun openTermsOfUseActivity() {
        dataManager.requestedLocation=true
        startActivity(Intent(this, TermsOfUseActivity::class.java))
        finish()
    }


}
