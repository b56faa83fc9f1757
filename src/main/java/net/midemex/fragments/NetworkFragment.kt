/*
 * Shows a list of network entries fetched from a web service in a RecyclerView, paged by offset
 * only when type is "all". onCreateView builds the view, attaches a scroll listener that calls
 * getNetwork(false) whenever the isLoading and isLastPage flags allow, resets the list, then shows
 * a loading indicator and asks for the first page. getNetwork builds a request map from app-wide
 * login, config and address data, chooses the request body by type and enqueues it. The callbacks
 * clear isLoading, advance the offset, mark the last page on an empty page or failure, and append
 * results to the adapter. Tapping an item opens the contact screen for that entry.
 */
package net.midemex.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import net.midemex.MvpApp
import net.midemex.adapter.NetworkListAdapter
import net.midemex.components.PaginationScrollListener
import net.midemex.databinding.ActivityRecycleviewBinding
import net.midemex.model.GenericModel
import net.midemex.model.NetworkModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.ui.networkContact.NetworkContactActivity
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * mActivity is replaced in onAttach, so later calls use the Activity currently attached; type
 * "all" turns on paging, while "near" sends blank range fields.
 */
class NetworkFragment(private var mActivity: Activity,private val type: String) : Fragment() {
    lateinit var linearLayout: LinearLayoutManager
    private var myList: MutableList<NetworkModel> = ArrayList()
    lateinit var binding: ActivityRecycleviewBinding
    lateinit var listAdapter: NetworkListAdapter
    /**
     * initial is the start offset of the next request and pagination is the width of the requested
     * range.
     */
    var initial = 0
    var pagination = 10

    /**
     * isLoading blocks overlapping requests from scrolling; isLastPage stops further loads after
     * an empty page or a failed request.
     */
    var isLoading = false
    var isLastPage = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity) mActivity = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance is retained across configuration changes, so offset and paging flags
        // survive recreation; onAttach hands it the new Activity.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = ActivityRecycleviewBinding.inflate(inflater, container, false)
        // A recreated view gets its own layout manager, as one can be attached to one list only.
        linearLayout = LinearLayoutManager(mActivity)
        binding.listRecyclerview.setPadding(28,28,28,28)
        // Only "all" pages on scroll; any other type loads a single page.
        if (type == "all"){
            binding.listRecyclerview.addOnScrollListener(object : PaginationScrollListener(linearLayout){
                override fun isLastPage(): Boolean {
                    return isLastPage
                }

                override fun isLoading(): Boolean {
                    return isLoading
                }

                override fun loadMoreItems() {
                    // Set before the request so the listener cannot trigger again until onResponse
                    // or onFailure clears the flag.
                    isLoading = true
                    getNetwork(false,binding.root)
                }

            })
        }

        // The first page is loaded again below, so the retained list starts over.
        myList.clear()
        listAdapter = NetworkListAdapter(myList) { clickNetwork(it) }
        binding.listRecyclerview.apply {
            layoutManager = linearLayout
            adapter = listAdapter
        }

        // The loading indicator is posted to the UI thread first; the request itself is enqueued,
        // so its result arrives later through the callback.
        doAsync {
            uiThread {  Utils.loading(mActivity) }
            getNetwork(true,binding.root)
        }

        return binding.root
    }

    private fun getNetwork(firstLoading: Boolean, view: View){
        // A first load restarts the offset at 0, so a recreated view asks for the first page again
        // even though the instance is retained.
        if (firstLoading)
            initial = 0

        val dataManager = (mActivity.application as MvpApp).dataManager
        val configService = (mActivity.application as MvpApp).configService
        val initAddressModel = (mActivity.application as MvpApp).initAddressModel

        val dataLogin = dataManager.dataLogin_2
        // For "near" both range fields are empty strings, and without a set start address both
        // coordinates are sent as 0.
        var bodyMap = mapOf(
                "cdPessoaUsuario" to dataLogin.id,
                "cdPessoaCliente" to dataLogin.pessoaCliente,
                "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
                "cdTipoOrigem" to 6,
                "cdFilial" to configService.cdFilial,
                "nrInicial" to if (type == "near") "" else initial,
                "nrFinal" to if (type == "near") "" else initial + pagination,
                "nrLatitude" to if (initAddressModel.isSet) initAddressModel.lat else 0,
                "nrLongitude" to if (initAddressModel.isSet) initAddressModel.lng else 0)

        val genericModel = GenericModel()
        // The "near" body is the default and is replaced only when type is "all".
        var bodyWS = genericModel.listaRCProximo(bodyMap)
        if (type == "all"){
            bodyWS = genericModel.listaRCTodos(bodyMap)
        }

        RetrofitGenerator.getBaseInterfaceApi().requestWS(bodyWS).enqueue(object : Callback<GenericResponseEnvelope>{
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                // A failure also ends paging, so further scrolling does not retry.
                isLoading = false
                isLastPage = true

                Log.e("ERROR",t.stackTrace.contentDeepToString())
                Utils.noData(mActivity)
            }

            override fun onResponse(
                call: Call<GenericResponseEnvelope>,
                response: Response<GenericResponseEnvelope>,
            ) {
                isLoading = false

                response.body()?.let { it ->
                    initial += pagination + 1
                    var listPreBuildResult = ArrayList<NetworkModel>()
                    listPreBuildResult = if (type == "near") it.body.listRCNearResponse.listRCNearResult else it.body.listRCAllResponse.listRCAllResult
                    // An empty page ends paging; on the first load it shows the no-data state
                    // instead of adding anything.
                    if (listPreBuildResult.size == 0){
                        isLastPage = true
                    }
                    if (listPreBuildResult.size == 0 && firstLoading){
                        Utils.noData(mActivity)
                    }else{
                        listAdapter.addData(listPreBuildResult)
                        if (firstLoading)
                            // Only the first load showed the loading indicator, so only it clears
                            // it.
                            Utils.loaded(mActivity)
                    }
                }?: Utils.noData(mActivity)
            }
        })
    }

    private fun clickNetwork(network: NetworkModel){
        val intent = Intent(mActivity, NetworkContactActivity::class.java)
        intent.putExtra("cdPessoa",network.cdPessoa)
        // Started from the Activity, so request code 14 comes back to the hosting Activity's
        // onActivityResult rather than to this fragment.
        mActivity.startActivityForResult(intent,14)
    }

    companion object{
        /**
         * Passes both values straight to the constructor; no arguments Bundle is set.
         */
        fun newInstance(mActivity: Activity,type: String): NetworkFragment{
            return NetworkFragment(mActivity,type)
        }
    }
}
