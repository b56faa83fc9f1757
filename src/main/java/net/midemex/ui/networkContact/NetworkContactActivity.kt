/*
 * One GetDetEmpresaTaxi request is built from the logged-in user and the app config, and the
 * returned fields are written into the text views. A missing result or a network failure shows a
 * generic error dialog and leaves every view unfilled.
 */
package net.midemex.ui.networkContact

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.databinding.ActivityNetworkContactBinding
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Contact details of one accredited company ("cdPessoa", Int extra), from GetDetEmpresaTaxi.
 */
class NetworkContactActivity : AppCompatActivity() {

    lateinit var binding: ActivityNetworkContactBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNetworkContactBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // A missing extra gives 0, which is still sent as cdPessoa.
        getDetails(intent.getIntExtra("cdPessoa", 0))
    }

    private fun getDetails(cdPessoa: Int) {
        val app = application as MvpApp
        val dataLogin = app.dataManager.dataLogin_2
        val envelope = GenericModel().getDetEmpresaTaxi(mapOf(
                "cdPessoaUsuario" to dataLogin.id,
                "cdPessoaCliente" to dataLogin.pessoaCliente,
                "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
                "cdTipoOrigem" to 6,
                "cdFilial" to app.configService.cdFilial,
                "cdPessoa" to cdPessoa
        ))
        // Retrofit calls back on the main thread on Android, which is why the views are written
        // directly in onResponse.
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                // A null at any step of the chain means there are no details.
                val details = response.body()?.body?.listRCDetailsResponse?.listRCDetailsResult
                if (details == null) {
                    // The dialog's action is empty: the screen stays open with blank fields until
                    // the user leaves.
                    Utils.showBasicDialog(this@NetworkContactActivity, getString(R.string.attention), getString(R.string.error_try_again)) {}
                    return
                }
                binding.textName.text = details.dsNomeFantasia
                // listOfNotNull drops only null parts, so a null district gives just the street,
                // while both parts give "street - district".
                binding.textAddress.text = listOfNotNull(details.dsEndereco, details.dsBairro).joinToString(" - ")
                binding.textCidade.text = listOfNotNull(details.dsCidade, details.nrCep).joinToString(" - ")
                binding.textEmail.text = details.dsEmail
                // Phones also drop empty strings. For example, tel1 "A" and tel2 "" give "A",
                // while two numbers give "A / B".
                binding.textPhone.text = listOfNotNull(details.dsTel1, details.dsTel2).filter { it != "" }.joinToString(" / ")
                binding.textWeb.text = details.dsSite
            }

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                // The failure is logged, then reported with the same dialog as a missing result.
                Log.e("TAG_NETWORK_CONTACT", t.message.toString())
                Utils.showBasicDialog(this@NetworkContactActivity, getString(R.string.attention), getString(R.string.error_try_again)) {}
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
