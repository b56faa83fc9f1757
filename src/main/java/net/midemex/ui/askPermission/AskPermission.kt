/*
 * Shows one permission prompt whose icon and texts depend on the "type" extra ("phone",
 * "notification" or "location"), and reports the outcome to the caller as result code 1116 with a
 * boolean "accepted" extra. Accept runs askPermission, which stores the matching requested flag in
 * DataManager and finishes at once if access is already granted. Otherwise the activity stays open
 * until onRequestPermissionsResult stores the final flag and finishes. Decline returns
 * accepted=false without asking the system.
 */
package net.midemex.ui.askPermission

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityAskPermissionBinding
import net.midemex.util.Constants
import net.midemex.util.Utils

class AskPermission : AppCompatActivity() {

    lateinit var binding: ActivityAskPermissionBinding

    private lateinit var dataManager: DataManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAskPermissionBinding.inflate(layoutInflater, null, false)
        setContentView(binding.getRoot())

        // A missing extra becomes "", which matches no branch in configLayout or askPermission.
        val type = intent.getStringExtra("type") ?: ""
        dataManager = (application as MvpApp).getDataManager()

        configLayout(type)

        binding.btnAccept.setOnClickListener { askPermission(type) }
        binding.btnDecline.setOnClickListener {
            val intent = Intent()
            intent.putExtra("accepted", false)
            // Decline uses the same code 1116 as the success path, so the caller has to read
            // "accepted" to tell the two apart.
            setResult(1116, intent)
            finish()
        }
    }

    // Request codes: 1115 for location, 1117 for notifications
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val intent = Intent()
        if (requestCode == Constants.REQUEST_LOCATION) {
            // An empty grantResults array is treated as a denial, the same as an explicit refusal.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dataManager.requestedLocation = true
                intent.putExtra("accepted", true)
            } else {
                dataManager.requestedLocation = false
                intent.putExtra("accepted", false)
            }
        } else if (requestCode == Constants.REQUEST_NOTIFICATION) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dataManager.requestedNotification = true
                intent.putExtra("accepted", true)
            } else {
                dataManager.requestedNotification = false
                intent.putExtra("accepted", false)
            }
        }
        // A request code other than the two handled still finishes with 1116, but the intent then
        // carries no "accepted" extra.
        setResult(1116, intent)
        finish()
    }

    private fun configLayout(type: String) {
        // An unknown type changes nothing and leaves the layout's own image and texts.
        when (type) {
            "phone" -> {
                binding.imgPermission.setImageResource(R.drawable.ic_local_phone_white_24dp)
                binding.permissionTitle.setText(R.string.phone)
                binding.permissionText.setText(R.string.phone_text)
            }
            "notification" -> {
                binding.imgPermission.setImageResource(R.drawable.baseline_forum_24)
                binding.permissionTitle.setText(R.string.notification)
                binding.permissionText.setText(R.string.notification_text)
            }
            "location" -> {
                binding.imgPermission.setImageResource(R.drawable.icon_map)
                binding.permissionTitle.setText(R.string.location)
                binding.permissionText.setText(R.string.location_text)
            }
        }

    }

    @SuppressLint("InlinedApi")
    private fun askPermission(type: String) {
        // Starting from true means "phone" only sets requestedPhone and finishes with
        // accepted=true, with no runtime permission check.
        var accepted = true
        val intent = Intent()

        when (type) {
            "phone" -> dataManager.requestedPhone = true
            "notification" -> {
                if (Utils.isPermissionGranted(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS,
                        Constants.REQUEST_NOTIFICATION
                    )
                ) dataManager.requestedNotification = true
                else {
                    dataManager.requestedNotification = false
                    accepted = false
                }
            }
            "location" -> {
                if (Utils.isPermissionGranted(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Constants.REQUEST_LOCATION
                    )
                ) dataManager.requestedLocation = true
                else {
                    dataManager.requestedLocation = false
                    accepted = false
                }
            }
            else -> accepted = false
        }

        intent.putExtra("accepted", accepted)
        // When accepted is false the activity stays open. For notification and location, finishing
        // is left to onRequestPermissionsResult. An unknown type never finishes here, so the
        // screen stays until the user declines.
        if (accepted) {
            setResult(1116, intent)
            finish()
        }
    }
}
