/*
 * Loads the cancellation reasons into a radio group, one button per reason, with the reason's code
 * as the button's view id. It then sends the checked code with the ride id as a status change.
 * Both requests share the login, branch and language fields that params builds. The cancel button
 * is disabled while a request runs and enabled again on failure, so the user can retry with the
 * same reason or another.
 */
package net.midemex.ui.cancel

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.util.Constants
import net.midemex.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Cancels the ride "idRide" (Int extra) with a reason from GetTipoCorridaCancelamento, through
 * CorridaTrocaStatus; answers result 35 once the ride is cancelled.
 */
class CancelActivity : AppCompatActivity() {

    private lateinit var radioReasons: RadioGroup
    private lateinit var btnCancelRide: Button
    private lateinit var progressBar: ProgressBar
    /**
     * Stays 0 when the extra is missing.
     */
    private var idRide = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel)
        title = getString(R.string.cancel_ride)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        idRide = intent.getIntExtra("idRide", 0)
        radioReasons = findViewById(R.id.radioReasons)
        btnCancelRide = findViewById(R.id.btnCancelRide)
        progressBar = findViewById(R.id.progress_bar)

        // The radio buttons carry the reason codes as their ids.
        radioReasons.setOnCheckedChangeListener { _, _ -> btnCancelRide.isEnabled = true }
        // checkedRadioButtonId returns the chosen reason's code, because each radio's id was set
        // to it, or -1 when none is checked.
        btnCancelRide.setOnClickListener { cancelRide(radioReasons.checkedRadioButtonId) }

        getReasons()
    }

    /**
     * Builds a new mutable map on each call, so the fields cancelRide adds never reach the reasons
     * request.
     */
    private fun params(): MutableMap<String, Any?> {
        val app = application as MvpApp
        val dataLogin = app.dataManager.dataLogin_2
        return mutableMapOf(
                "cdPessoaUsuario" to dataLogin.id,
                "cdPessoaCliente" to dataLogin.pessoaCliente,
                "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
                "cdTipoOrigem" to "6",
                "cdFilial" to app.configService.cdFilial,
                "cdPaisTraducao" to Utils.getCountryCode(Utils.getCurrentLocale(applicationContext).language)
        )
    }

    private fun getReasons() {
        val envelope = GenericModel().getTipoCorridaCancelamento(params())
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                // Hidden first, so the progress bar goes away even when the reply holds no
                // reasons.
                progressBar.visibility = View.GONE
                // Any missing level ends here, leaving the group empty and the button as it was.
                val reasons = response.body()?.body?.cancelOptionsResponse?.cancelOptionsResult ?: return
                for (reason in reasons) {
                    val radio = RadioButton(this@CancelActivity)
                    // Using the code as the view id is how cancelRide reads the choice back.
                    radio.id = reason.cdTipoCorridaCancelamento
                    radio.text = reason.dsTipoCorridaCancelamento
                    radioReasons.addView(radio)
                }
            }

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("TAG_CANCEL", t.message.toString())
                progressBar.visibility = View.GONE
            }
        })
    }

    private fun cancelRide(reason: Int) {
        // Blocks a second submission until this one ends.
        btnCancelRide.isEnabled = false
        progressBar.visibility = View.VISIBLE
        val data = params()
        data["cdCorrida"] = idRide
        // 0 is also the status that the completed-rides screen filters as cancelled.
        data["cdStatus"] = 0
        data["cdTipoCorridaCancelamento"] = reason
        val envelope = GenericModel().corridaTrocaStatus(data)
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                progressBar.visibility = View.GONE
                val result = response.body()?.body?.changeStatusResponse?.changeStatusResult
                // Only status "1" counts as cancelled. Otherwise the server's message is shown, or
                // a generic one when there is no result.
                if (result != null && result.status == "1") {
                    Toast.makeText(this@CancelActivity, getString(R.string.canceled_ride), Toast.LENGTH_SHORT).show()
                    setResult(Constants.RESULT_CANCEL_CODE)
                    finish()
                } else {
                    btnCancelRide.isEnabled = true
                    Utils.showBasicDialog(this@CancelActivity, getString(R.string.attention),
                            result?.msg ?: getString(R.string.error_try_again)) {}
                }
            }

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("TAG_CANCEL", t.message.toString())
                progressBar.visibility = View.GONE
                // Re-enabled so the user can try again.
                btnCancelRide.isEnabled = true
                Utils.showBasicDialog(this@CancelActivity, getString(R.string.attention), getString(R.string.error_try_again)) {}
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
