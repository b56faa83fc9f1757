/*
 * Password recovery screen: it reads an email, builds a request envelope from that email and a
 * host without its scheme, and passes it to a presenter. The presenter answers through one of
 * three view methods. Each of those methods first dismisses the progress dialog that
 * forgotPassword showed, then navigates or shows an error. onCreate has to run before anything
 * else, because it fills every lateinit field the other methods use.
 */
package net.midemex.ui.forgot

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.databinding.ActivityForgotBinding
import net.midemex.model.GenericModel
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.service.ConfigService
import net.midemex.ui.confirmation.ConfirmationActivity
import net.midemex.ui.login.LoginActivity
import net.midemex.util.Utils

class ForgotActivity : AppCompatActivity(), ForgotMvpView {

    private lateinit var mForgotPresenter: ForgotPresenter<ForgotMvpView>
    lateinit var binding: ActivityForgotBinding
    private lateinit var  dialog: ProgressDialog
    lateinit var configService: ConfigService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityForgotBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        val dataManager = (application as MvpApp).dataManager
        configService = (application as MvpApp).configService
        mForgotPresenter = ForgotPresenter(dataManager)
        // The view is attached before the click listener exists, so the presenter has a view to
        // call back by the time any request can be sent.
        mForgotPresenter.onAttach(this)

        // One dialog is created for the life of the screen, shown in forgotPassword and dismissed
        // by whichever callback the presenter picks.
        dialog = ProgressDialog(this)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        binding.btnRescue.setOnClickListener(View.OnClickListener {
            forgotPassword()
        })
    }

    override fun openLoginActivity(msg: String) {

        dialog.dismiss()

        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

        // The one-second wait runs on a separate thread so the toast stays visible. After it,
        // LoginActivity starts and this screen finishes, so back does not return here.
        val thread = object : Thread() {
            override fun run() {
                try {
                    sleep(1000)
                    val it = Intent(this@ForgotActivity, LoginActivity::class.java)
                    startActivity(it)
                    finish()
                } catch (ioe: Exception) {
                    ioe.printStackTrace()
                }

            }
        }
        thread.start()
    }

    override fun openConfirmationActivity() {

        dialog.dismiss()

        val it = Intent(this, ConfirmationActivity::class.java)
        // The email is read again from the field when the reply arrives, rather than taken from
        // the request that was sent.
        it.putExtra("email", binding.edtRescueEmail.text.toString())
        startActivity(it)
    }

    override fun errorResponse(msg: String) {

        dialog.dismiss()
        Utils.showBasicDialog(this, getString(R.string.attention), msg) {}
    }

    /**
     * The toolbar's up arrow behaves the same as the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun forgotPassword(){

        dialog.setMessage(getString(R.string.loading))
        dialog.show()

        val lEmail: String = binding.edtRescueEmail.text.toString()
        // The fallback is used when the config has no "link_perfil" entry. Both replace calls
        // below remove the scheme wherever it occurs, so the fallback is sent as
        // "web.rideapp.example".
        val profileLink = configService.getConfigWithName("link_perfil") ?: "https://web.rideapp.example"

        // the host is sent without its scheme
        val properties = mapOf(
            "dsEmail" to lEmail,
            "dsDns" to profileLink
                .replace("http://", "")
                .replace("https://", ""))

        // The envelope is built by GenericModel from the two properties. The presenter sends it as
        // is.
        val requestEnvelope: RequestGenericEnvelope = GenericModel().esqueceuaSenha(properties)
        mForgotPresenter.sendRequest(requestEnvelope)
    }
}
