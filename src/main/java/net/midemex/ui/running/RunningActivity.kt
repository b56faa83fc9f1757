/*
 * ListaCorridaEmAndamento is sent once, from onCreate, under a loading state. The reply either
 * fills the RecyclerView with a RUNNING-type RidesListAdapter or shows the no-data state, and the
 * footer count is updated on every path. Picking a row hands the ride back to the caller and
 * closes the screen.
 */
package net.midemex.ui.running

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import net.midemex.MvpApp
import net.midemex.adapter.RidesListAdapter
import net.midemex.adapter.RidesType
import net.midemex.databinding.ActivityRecycleviewBinding
import net.midemex.model.GenericModel
import net.midemex.model.RidesModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.util.Constants
import net.midemex.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The rides in progress (ListaCorridaEmAndamento). Choosing one returns result 13 with the ride id
 * as a String extra "idRide", which the caller follows.
 */
class RunningActivity : AppCompatActivity() {

    lateinit var binding: ActivityRecycleviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecycleviewBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        getRides()
    }

    private fun getRides() {
        val app = application as MvpApp
        val dataLogin = app.dataManager.dataLogin_2
        // Unlike the other list requests, this one also sends the user's profile, cdPerfil;
        // cdTipoOrigem is the number 6.
        val envelope = GenericModel().listaCorridaEmAndamento(mapOf(
                "cdPessoaUsuario" to dataLogin.id,
                "cdPessoaCliente" to dataLogin.pessoaCliente,
                "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
                "cdPerfil" to dataLogin.perfil,
                "cdTipoOrigem" to 6,
                "cdFilial" to app.configService.cdFilial,
                "cdApp" to app.configService.cdApp
        ))

        // The loading state starts before the call, and every reply path ends it with either
        // Utils.loaded or Utils.noData.
        Utils.loading(this)
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val rides = response.body()?.body?.ridesResponse?.ridesResult
                // A null list and an empty list are handled alike: the no-data state is shown and
                // the footer shows 0.
                if (rides == null || rides.size == 0) {
                    Utils.noData(this@RunningActivity)
                    updateListItensCount(0)
                    return
                }
                // The layout manager and adapter are set only when there are rides, so an empty
                // reply leaves the list without an adapter.
                binding.listRecyclerview.layoutManager = LinearLayoutManager(this@RunningActivity)
                binding.listRecyclerview.adapter = RidesListAdapter(rides, this@RunningActivity, RidesType.RUNNING,
                        { ride -> followRide(ride) }, null, null)
                Utils.loaded(this@RunningActivity)
                // The footer shows the number of rides returned, for example 3 for three rides in
                // progress.
                updateListItensCount(rides.size)
            }

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("TAG_RUNNING", t.message.toString())
                // A network failure ends like an empty list.
                Utils.noData(this@RunningActivity)
                updateListItensCount(0)
            }
        })
    }

    private fun followRide(ride: RidesModel) {
        val intent = Intent()
        // The numeric id is sent as text, so 1234 becomes "1234", and the caller must read it with
        // getStringExtra.
        intent.putExtra("idRide", ride.cdCorrida.toString())
        // setResult must come before finish for the caller to receive it.
        setResult(Constants.RESULT_IN_PROGRESS_CODE, intent)
        finish()
    }

    private fun updateListItensCount(count: Int) {
        binding.listFooter.showCount(count)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow finishes without a result, so the caller gets RESULT_CANCELED.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
