/*
 * Lets the user type a search text and, on the keyboard's search action, queries authorized people
 * with pesquisaAutorizado, showing the matches in a RecyclerView through SearchAuthorizedAdapter.
 * Client and authorized ids come from the launching intent under ClassificatorsActivity's keys, so
 * that screen must put them as Strings. Each search replaces the adapter's data, and a tap on a
 * row returns it and closes the screen.
 */
package net.midemex.ui.searchAuthorized

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.SearchAuthorizedAdapter
import net.midemex.model.GenericModel
import net.midemex.model.SearchAuthorizedModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.ui.classificators.ClassificatorsActivity
import net.midemex.util.Constants
import net.midemex.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Searches the authorized people of the request's client (ClassificatorsActivity's extras, a voucher's
 * when there is one) with PesquisaAutorizado; the one chosen goes back as result 21 with its Int
 * "cdPessoaAutorizado".
 */
class SearchAuthorizedActivity : AppCompatActivity() {

    /**
     * Created once in onCreate and refilled by every search, so the RecyclerView never needs a new
     * adapter.
     */
    private lateinit var listAdapter: SearchAuthorizedAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_authorized)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        listAdapter = SearchAuthorizedAdapter(ArrayList(), this) { selectAuthorized(it) }
        val recyclerView = findViewById<RecyclerView>(R.id.list_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = listAdapter

        val edtSearch = findViewById<EditText>(R.id.edtSearch)
        // Only the search action runs a query; returning false for other actions leaves them to
        // the default handling.
        edtSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(edtSearch.text.toString())
                true
            } else false
        }
    }

    private fun search(text: String) {
        val app = application as MvpApp
        val dataLogin = app.dataManager.dataLogin_2
        // Login and config are read at each search. getStringExtra gives null when an extra is
        // absent or not a String, and that null goes into the request as is.
        val envelope = GenericModel().pesquisaAutorizado(mapOf(
                "cdPessoaUsuario" to dataLogin.id,
                "cdPessoaCliente" to intent.getStringExtra(ClassificatorsActivity.EXTRA_CLIENT_ID),
                "cdPessoaAutorizado" to intent.getStringExtra(ClassificatorsActivity.EXTRA_AUTHORIZATION_ID),
                "cdPerfil" to dataLogin.perfil,
                "cdTipoOrigem" to "6",
                "cdFilial" to app.configService.cdFilial,
                "dsPesquisa" to text
        ))

        // The loading state shows before the call, and each branch of the callback ends it with
        // loaded or noData.
        Utils.loading(this)
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val found = response.body()?.body?.searchAuthorizedsResponse?.searchAuthorizedsResult
                if (found == null || found.size == 0) {
                    // An empty result clears earlier matches, so rows from a previous search don't
                    // stay on screen under the no-data state.
                    listAdapter.updateData(ArrayList())
                    Utils.noData(this@SearchAuthorizedActivity)
                    return
                }
                listAdapter.updateData(found)
                Utils.loaded(this@SearchAuthorizedActivity)
            }

            // A failed request leaves the previous matches in the adapter.
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("TAG_SEARCH_AUTHORIZED", t.message.toString())
                Utils.noData(this@SearchAuthorizedActivity)
            }
        })
    }

    private fun selectAuthorized(item: SearchAuthorizedModel) {
        val intent = Intent()
        // Only the id goes back; the row's other fields are not sent.
        intent.putExtra("cdPessoaAutorizado", item.cdPessoaAutorizado)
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
