/*
 * Offers the user an app update with two buttons. "Later" finishes this screen and returns to
 * whatever launched it. "Now" reads the link_app entry from the application's config service and
 * opens it, turning a null or empty value into an empty string. If no activity can handle that
 * link, it falls back first to the store app and then to the store web page for this package.
 */
package net.midemex.ui.updateScreen

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.databinding.ActivityUpdateScreenBinding

class UpdateScreenActivity : AppCompatActivity() {

    lateinit var binding: ActivityUpdateScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUpdateScreenBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        binding.bntUpdateLater.setOnClickListener {
            updateLater()
        }

        binding.bntUpdateNow.setOnClickListener {
            updateNow()
        }
    }

    private fun updateLater(){
        finish()
    }

    private fun updateNow() {
        var packageName = this.packageName

        var linkApp = (application as MvpApp).configService.let {
            val link = it.getConfigWithName("link_app")
            if(link != null && link !="") link else ""
        }

        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(linkApp)))
        } catch (e: ActivityNotFoundException) {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }
    }
}
