/*
 * Lets the logged-in user join an existing ride, passed in as JSON under the "ride" extra, by
 * confirming a passenger name and phone. The form is prefilled from the login data held by the
 * app's DataManager and from the ride. Submitting first opens ClassificatorsActivity for a result.
 * Only when that screen reports success does setClassificators merge its form answers into a
 * request and send it through Retrofit. A successful reply closes this screen with a scheduled
 * result for the caller.
 */
package net.midemex.ui.shareRide

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityShareRideBinding
import net.midemex.helpers.ProgressDialog
import net.midemex.model.GenericModel
import net.midemex.model.RidesModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.SolicitationService
import net.midemex.ui.classificators.ClassificatorsActivity
import net.midemex.util.Constants
import net.midemex.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShareRideActivity:AppCompatActivity() {

    private lateinit var dataManager:DataManager
    lateinit var binding: ActivityShareRideBinding
    private lateinit var solicitationService: SolicitationService
    /**
     * Parsed once in onCreate and read again only when the request is built, for its cdCorrida.
     */
    private lateinit var ride: RidesModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityShareRideBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        dataManager = (application as MvpApp).dataManager
        solicitationService = (application as MvpApp).solicitationService

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        ride = Gson().fromJson(intent.getStringExtra("ride"), RidesModel::class.java)

        // Name and phone start as the login's values, but the user may edit them, and the edited
        // text is what gets sent.
        val data = dataManager.dataLogin_2
        binding.formName.setText(data.nome)
        binding.formCellphone.setText(data.celular)
        binding.formScheduled.setText(ride.dtCorrida)
        binding.formInit.setText(ride.dsLogradouroOrigem)
        binding.formDestiny.setText(ride.dsLogradouroDestino)

        binding.btnDefine.setOnClickListener {
            checkFields()
        }
    }

    /**
     * Stops at the first empty field, so only one error shows at a time. A field of only spaces
     * passes, since isEmpty is used, not isBlank.
     */
    private fun checkFields(){
        if(binding.formName.text.toString().isEmpty()){
            binding.formName.error = getString(R.string.field_required)
            return
        }
        if(binding.formCellphone.text.toString().isEmpty()){
            binding.formCellphone.error = getString(R.string.field_required)
            return
        }
        follow()
    }

    private fun follow() {
        val intentClassificator = Intent(this, ClassificatorsActivity::class.java)
        // The classificators screen is opened read-only here.
        intentClassificator.putExtra("canAdd", false)
        // The form is the one of the login's company, under which the ride is joined.
        intentClassificator.putExtra(ClassificatorsActivity.EXTRA_CLIENT_ID, dataManager.dataLogin_2.pessoaCliente)
        intentClassificator.putExtra(ClassificatorsActivity.EXTRA_AUTHORIZATION_ID, dataManager.dataLogin_2.pessoaAutorizado)
        // Its answer comes back through onActivityResult, which decides whether the request is
        // sent.
        startActivityForResult(intentClassificator, Constants.REQUEST_CLASSIFICATORS_CODE)
    }

    fun setClassificators() {
        val progress = ProgressDialog.progressDialog(this)
        progress.show()

        val data = dataManager.dataLogin_2

        // The values are Any? because login fields may be null. The requester name is always sent
        // empty.
        val registerRequest =  hashMapOf<String,Any?> (
            "cdPessoaUsuario" to data.id,
            "cdPessoaCliente" to data.pessoaCliente,
            "cdPessoaAutorizado" to data.pessoaAutorizado,
            "cdTipoOrigem" to 6,
            "dsUsuario" to data.email,
            "cdCorrida" to ride.cdCorrida,
            "nrTelefone" to binding.formCellphone.text.toString(),
            "dsNomePassageiro" to binding.formName.text.toString(),
            "dsNomeSolicitante" to "",
        )


        val classificatorsFormService =  (application as MvpApp).classificatorsFormService

        // The answers collected by the classificators screen are stored in solicitationService
        // with the client and authorization ids before they are read back below.
        solicitationService.setAutorizations(classificatorsFormService.arrayFormAut, data.pessoaCliente, data.pessoaAutorizado )
        if(solicitationService.getArrayFormAut().size > 0)
        {
            // Every key/value pair of every answer map is copied into the request. A key equal to
            // a fixed field replaces it, and a later map wins over an earlier one. For example, an
            // answer keyed "nrTelefone" would replace the typed phone.
            solicitationService.getArrayFormAut().forEach {
                it.forEach {
                    registerRequest[it.key] = it.value
                }
            }
        }


        val request = GenericModel().registraAgendaCaronaCorrida(registerRequest)
        val call: Call<GenericResponseEnvelope> =
            RetrofitGenerator.getBaseInterfaceApi().requestWS(request)

        call.enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                response: Response<GenericResponseEnvelope>
            ) {
                val envelope = response.body()
                // Hidden before the body is checked, so the dialog also closes when there is no
                // body, although then nothing else is shown.
                progress.hide()

                if (envelope != null) {
                    val result =
                        envelope.body.registerSharedScheduleResponse.registerSharedScheduleResult

                    // A status of "0" is a rejection: the server's message is shown and the screen
                    // stays open so the user can try again.
                    if (result.status == "0") {
                        Utils.showBasicDialog(
                            this@ShareRideActivity,
                            getString(R.string.attention),
                            result.msg
                        ) {}
                        return
                    }

                    Toast.makeText(
                        this@ShareRideActivity,
                        resources.getString(R.string.successful_scheduling),
                        Toast.LENGTH_SHORT
                    ).show()

                    // On success the caller receives updateMenu = true along with
                    // RESULT_SCHEDULED_CODE.
                    val intent =  Intent()
                    intent.putExtra("updateMenu", true)
                    setResult(Constants.RESULT_SCHEDULED_CODE, intent)
                    finish()
                }
            }

            // A network failure is only logged. The user sees no message, and the button can be
            // pressed again.
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("ERROR_CALL", t.stackTrace.contentDeepToString())
                Log.e("ERROR_CALL", t.message.toString())
                progress.hide()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when(requestCode){
            // The request is sent only when the classificators screen returns its own success
            // code. Any other result leaves the form unchanged.
            Constants.REQUEST_CLASSIFICATORS_CODE -> if(resultCode == Constants.RESULT_CLASSIFICATORS_CODE) setClassificators()
        }
    }
}
