/*
 * Fetches the allowed values of a single classificator field with one listaAutorizadoClassificador
 * request and lists them; tapping one returns it to the caller and closes the screen. The field
 * and its parent are read from the shared form held by ClassificatorsFormService, so the caller
 * must fill that form and pass matching page and field indexes. The parent's chosen value is read
 * once at start, so the list reflects the parent as it stood when the screen opened.
 */
package net.midemex.ui.searchAut

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.SimpleListAdapter
import net.midemex.model.FormAuthorization
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.util.Constants
import net.midemex.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The values to pick for one field of a classificator form: field "index" of page "currentPage"
 * (Int extras) of MvpApp's ClassificatorsFormService, filtered by the value chosen for its parent
 * field, for that page's client and authorized person. The value picked goes back as result 21
 * (cdPessoaCampoLista, dsPessoaCampoLista, stSaldo, vlSaldo, index).
 */
class SearchAutActivity : AppCompatActivity() {

    /**
     * Kept from the launch extras so the result can tell the caller which field of the form the
     * value belongs to.
     */
    private var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_aut)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // A missing extra falls back to 0, which is the first page and the first field.
        val currentPage = intent.getIntExtra("currentPage", 0)
        index = intent.getIntExtra("index", 0)
        val form = (application as MvpApp).classificatorsFormService.arrayFormAut[currentPage]
        val field = form[index]
        title = field.dsCampo
        // cdTipoCampoPai numbers the parent field from 1; 0 means the field has no parent.
        val parentValue = if (field.cdTipoCampoPai != 0) form[field.cdTipoCampoPai - 1].cdPessoaCampoLista else 0

        getValues(field, parentValue)
    }

    private fun getValues(field: FormAuthorization, parentValue: Int) {
        val app = application as MvpApp
        val dataLogin = app.dataManager.dataLogin_2
        // User, profile and branch come from the login data and the config; client and authorized
        // person come from the field itself.
        val envelope = GenericModel().listaAutorizadoClassificador(mapOf(
                "cdPessoaUsuario" to dataLogin.id,
                "cdPessoaCliente" to field.cdPessoaCliente,
                "cdPessoaAutorizado" to field.cdPessoaAutorizado,
                "cdPerfil" to dataLogin.perfil,
                "cdTipoOrigem" to "6",
                "cdFilial" to app.configService.cdFilial,
                "dsTipoCampo" to field.dsTipoCampo,
                "dsIDTipoCampo" to field.dsIDTipoCampo,
                "cdPessoaCampoListaPai" to parentValue
        ))

        // The reply arrives asynchronously on the main thread after onCreate has returned, so the
        // list view is filled only then.
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val values = response.body()?.body?.listClassificatorResponse?.listClassificatorResult
                // A missing body at any level and an empty list both end here: the no-data state
                // shows and no adapter is set.
                if (values == null || values.size == 0) {
                    Utils.noData(this@SearchAutActivity)
                    return
                }
                val listView = findViewById<ListView>(R.id.listView)
                listView.adapter = SimpleListAdapter(this@SearchAutActivity, values)
                // The listener closes over the same list the adapter shows, so a row position
                // indexes straight into it.
                listView.setOnItemClickListener { _, _, position, _ -> selectValue(values[position]) }
                Utils.loaded(this@SearchAutActivity)
            }

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                // A null exception message is logged as the text null.
                Log.e("TAG_SEARCH_AUT", t.message.toString())
                Utils.noData(this@SearchAutActivity)
            }
        })
    }

    private fun selectValue(value: FormAuthorization) {
        val intent = Intent()
        // The value's code and text, its balance flag and its amount go back together with the
        // field index.
        intent.putExtra("cdPessoaCampoLista", value.cdPessoaCampoLista)
        intent.putExtra("dsPessoaCampoLista", value.dsPessoaCampoLista)
        intent.putExtra("stSaldo", value.stSaldo)
        intent.putExtra("vlSaldo", value.vlSaldo)
        intent.putExtra("index", index)
        setResult(Constants.RESULT_SEARCH_CODE, intent)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
