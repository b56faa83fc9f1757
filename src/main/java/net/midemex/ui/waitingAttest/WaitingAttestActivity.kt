/*
 * Pages through the rides of a list request, lets a row be approved or reproved, and reloads from
 * the start after any successful change. Every request is built from params plus a few keys, sent
 * through the overridable call, and its body is handed to a callback by request. The open hooks
 * choose the endpoint, the envelopes and the reply fields, so a subclass changes operations
 * without touching the flow. Loading starts only after the classifier fields arrive, since each
 * adapter built by reload gets that list.
 */
package net.midemex.ui.waitingAttest

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.AttestListAdapter
import net.midemex.adapter.RidesType
import net.midemex.components.PaginationScrollListener
import net.midemex.databinding.ActivityRecycleviewBinding
import net.midemex.databinding.FormReproveBinding
import net.midemex.model.AttestModel
import net.midemex.model.FieldsClassificatorModel
import net.midemex.model.GenericModel
import net.midemex.network.BaseInterfaceApi
import net.midemex.network.RetrofitGenerator
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.response.generic.GenericResponseBody
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.UserService
import net.midemex.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Rides waiting for the user's attest (WsAtesto): approve, or reprove with a reason and a note.
 * WaitingAuthorization (pre-authorizations, WsPreAut) and WaitingFinalizationActivity (rides not
 * finalized, list only) are this screen with other operations.
 */
open class WaitingAttestActivity : AppCompatActivity() {

    /**
     * Passed to every adapter that reload builds.
     */
    open val type = RidesType.ATTEST
    /** Request key of the chosen reprove reason. */
    open val reasonKey = "cdTipoCorridaAtestoReprova"

    lateinit var binding: ActivityRecycleviewBinding
    private lateinit var listAdapter: AttestListAdapter
    /**
     * Filled once in onCreate and shared by reference with each adapter.
     */
    private var fields = ArrayList<FieldsClassificatorModel>()
    /**
     * First row of the next page to ask for; it moves by pagination + 1 per page and goes back to
     * 0 on reload.
     */
    private var initial = 0
    private val pagination = 10
    /**
     * The scroll listener reads isLoading and isLastPage to decide whether to ask for another
     * page.
     */
    private var isLoading = false
    private var isLastPage = false

    /**
     * Every request of the screen goes through this one endpoint: list, approve, reasons and
     * reprove alike.
     */
    open fun call(api: BaseInterfaceApi, envelope: RequestGenericEnvelope): Call<GenericResponseEnvelope> = api.requestWsAtesto(envelope)

    open fun listEnvelope(params: Map<String, Any?>): RequestGenericEnvelope = GenericModel().getListaAtesto(params)

    open fun approveEnvelope(params: Map<String, Any?>): RequestGenericEnvelope = GenericModel().atestoAprova(params)

    open fun approveResult(body: GenericResponseBody): GenericModel? = body.approveAttestResponse?.approveAttesResult

    open fun reasonsEnvelope(params: Map<String, Any?>): RequestGenericEnvelope = GenericModel().getListaTipoAtestoReprova(params)

    /** The reprove reasons as (code, text). */
    open fun reasons(body: GenericResponseBody): List<Pair<Int, String>>? =
            body.getListAttestReproveResponse?.getListAttestReproveResult?.map { Pair(it.cdTipoCorridaAtestoReprova, it.dsTipoCorridaAtestoReprova) }

    open fun reproveEnvelope(params: Map<String, Any?>): RequestGenericEnvelope = GenericModel().atestoReprova(params)

    open fun reproveResult(body: GenericResponseBody): GenericModel? = body.attestReproveResponse?.reproveAttesResult

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecycleviewBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        val layoutManager = LinearLayoutManager(this)
        binding.listRecyclerview.layoutManager = layoutManager
        binding.listRecyclerview.addOnScrollListener(object : PaginationScrollListener(layoutManager) {
            override fun isLastPage(): Boolean = isLastPage

            override fun isLoading(): Boolean = isLoading

            override fun loadMoreItems() {
                getList()
            }
        })

        Utils.loading(this)
        // The rows label their classifier values with the names of the classifier fields.
        val app = application as MvpApp
        // reload runs even when the fields fail to load, so the rides still load, just without
        // field names for their values.
        UserService(app.dataManager, app.configService).listClassificatorFields { returned ->
            if (returned.success) returned.dataList.forEach { fields.add(it as FieldsClassificatorModel) }
            reload()
        }
    }

    /**
     * Returns a new map on each call, so keys added for one request never leak into another.
     */
    private fun params(): MutableMap<String, Any?> {
        val dataLogin = (application as MvpApp).dataManager.dataLogin_2
        return mutableMapOf(
                "cdPessoaUsuario" to dataLogin.id,
                "cdPessoaCliente" to dataLogin.pessoaCliente,
                "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
                "cdPerfil" to dataLogin.perfil,
                "cdTipoOrigem" to "6"
        )
    }

    private fun reload() {
        // A new adapter drops the rows of the old one; the paging state is reset to match before
        // the first page is asked for.
        initial = 0
        isLastPage = false
        // The first callback does nothing; the other two route a row's approve and reprove to this
        // screen.
        listAdapter = AttestListAdapter(mutableListOf(), fields, type, {}, { approve(it) }, { reprove(it) })
        binding.listRecyclerview.adapter = listAdapter
        getList()
    }

    private fun getList() {
        // Set before sending so scrolling can't ask for the same page twice; it is cleared in
        // every callback, failure included.
        isLoading = true
        val data = params()
        data["nrInicial"] = initial
        // For example, initial 0 asks for rows 0 to 10, and the next call asks for rows 11 to 21.
        data["nrFinal"] = initial + pagination
        request(listEnvelope(data)) { body ->
            isLoading = false
            val page = body?.getAttestResponse?.getAttestResult
            // A failed request arrives as a null body and ends paging the same way an empty page
            // does.
            if (page == null || page.size == 0) {
                isLastPage = true
                // Only an empty first page shows the no-data state; an empty later page just stops
                // paging.
                if (initial == 0) Utils.noData(this)
                return@request
            }
            // Rows initial to initial + pagination, both included, were asked for; a shorter page is the last.
            if (page.size < pagination + 1) isLastPage = true
            // For example, 11 rows from 0 to 10 move initial to 11. A page of 7 rows marks the
            // last page, though initial still advances.
            initial += pagination + 1
            listAdapter.addData(page)
            Utils.loaded(this)
        }
    }

    private fun approve(attest: AttestModel) {
        Utils.showConfirmDialog(this, getString(R.string.approve), getString(R.string.approve_ask), {
            val data = params()
            data["cdCorrida"] = attest.cdCorrida
            request(approveEnvelope(data)) { body -> showResult(body?.let { approveResult(it) }) }
        }, {})
    }

    private fun reprove(attest: AttestModel) {
        // The reasons are fetched on every reprove, before the dialog opens; when that request
        // fails, the dialog still opens with an empty spinner.
        request(reasonsEnvelope(params())) { body ->
            val reasons = body?.let { reasons(it) } ?: listOf()
            val form = FormReproveBinding.inflate(layoutInflater)
            // The spinner shows the texts in the order of reasons, so a selected position maps
            // back to the code at the same index.
            form.motiveSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, reasons.map { it.second })
            AlertDialog.Builder(this)
                    .setTitle(R.string.reprove)
                    .setView(form.root)
                    .setPositiveButton(R.string.confirm) { _, _ ->
                        val data = params()
                        data["cdCorrida"] = attest.cdCorrida
                        // With no reason to pick, the position finds nothing and an empty string
                        // is sent under reasonKey.
                        data[reasonKey] = reasons.getOrNull(form.motiveSpinner.selectedItemPosition)?.first ?: ""
                        data["dsObs"] = form.textMotive.text.toString()
                        request(reproveEnvelope(data)) { result -> showResult(result?.let { reproveResult(it) }) }
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
        }
    }

    /**
     * Status "1" reloads the list (the ride left it); anything else shows the server's message.
     */
    private fun showResult(result: GenericModel?) {
        // A null result, from a failed call or a missing reply element, shows the generic retry
        // text.
        if (result != null && result.status == "1") {
            Utils.loading(this)
            reload()
        } else {
            Utils.showBasicDialog(this, getString(R.string.attention), result?.msg ?: getString(R.string.error_try_again)) {}
        }
    }

    /**
     * Posts to this screen's service and hands over the reply body, or null when there is none.
     */
    private fun request(envelope: RequestGenericEnvelope, callback: (GenericResponseBody?) -> Unit) {
        call(RetrofitGenerator.getBaseInterfaceApi(), envelope).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                callback(response.body()?.body)
            }

            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                // Failures are logged and also call back with null, so callers handle a single
                // null case.
                Log.e("TAG_WAITING", t.message.toString())
                callback(null)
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
