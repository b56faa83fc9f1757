/*
 * Shows the terms of use in a web view and records the user's choice before moving on. onCreate
 * takes the config and data services from the application object, loads the configured terms link,
 * and wires two buttons. Accepting clears the see-terms flag and opens MainActivity; rejecting
 * sets the flag and ends the process. The flag is written through DataManager before navigating or
 * exiting.
 */
package net.midemex.ui.termsOfUse

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityTermsOfUseBinding
import net.midemex.service.ConfigService
import net.midemex.ui.main.MainActivity
import kotlin.system.exitProcess

class TermsOfUseActivity : AppCompatActivity(), TermsOfUseMvpView {

    lateinit var binding: ActivityTermsOfUseBinding
    lateinit var configService: ConfigService
    private lateinit var dataManager: DataManager

    override fun openMainActivity() {
        this.dataManager.setSeeTermsOfUse(false)

        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTermsOfUseBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        configService = (application as MvpApp).configService

        this.dataManager = (application as MvpApp).dataManager

        val urlTermsOfUse = configService.getConfigWithName("link_termos_de_uso")

        // Only a null config entry falls back to the built-in address; an empty string is not null
        // and is loaded as is.
        val url = urlTermsOfUse
                ?: "https://portal.example/app/portal/termosuso?cf=129"

        binding.wvTermsOfUse.loadUrl(url)
        binding.btnAccept.setOnClickListener {
            this.dataManager.setSeeTermsOfUse(false)
            openMainActivity()
        }
        binding.btnReject.setOnClickListener {
            this.dataManager.setSeeTermsOfUse(true)
            closeApp()
        }
    }

    /**
     * finishAffinity closes this task's activities, then exitProcess(0) ends the process.
     */
    fun closeApp() {
        finishAffinity();
        exitProcess(0)
    }
}
