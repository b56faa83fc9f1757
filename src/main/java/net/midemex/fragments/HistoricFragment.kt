/*
 * Loads the saved address history and shows it as a list that the user picks from. onCreate starts
 * a background job that parses each stored JSON entry, tags it as a history item, and orders the
 * list. The job then fills the RecyclerView in the inflated binding on the UI thread. A tap hands
 * the chosen address back to the host activity as a result and closes it.
 */
package net.midemex.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import net.midemex.MvpApp
import net.midemex.adapter.AddressType
import net.midemex.adapter.ListAdapter
import net.midemex.databinding.FragmentNearBinding
import net.midemex.model.AddressModel
import net.midemex.util.Constants
import net.midemex.util.Utils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class HistoricFragment(private val selectedAddress: AddressModel?, private val activity: Activity) : Fragment() {

    lateinit var listAdapter: ListAdapter
    lateinit var binding: FragmentNearBinding
    /**
     * Filled on the background thread in getHistoric and read by clickAddress, so each adapter
     * position maps straight to the same index here.
     */
    private val myList: MutableList<AddressModel> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is kept across configuration changes, so onCreate, and with it the history
        // load, does not rerun on rotation.
        retainInstance = true
        getHistoric()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentNearBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun getHistoric() {
        doAsync {
            // Each history entry is a JSON string that is parsed into an AddressModel below.
            val listHistoric = (requireActivity().application as MvpApp).dataManager.historicAddress
            val gson = Gson()
            for (str in listHistoric) {
                val address = gson.fromJson(str, AddressModel::class.java)
                // Each entry takes the caller's type, which stays null when there is no
                // selectedAddress.
                address.type = selectedAddress?.type
                address.addressType = AddressType.HISTORIC
                address.isSet = true
                // Distances are computed only for "init", and need the selected lat and lng to be
                // non-null.
                if (selectedAddress?.type == "init") {
                    address.calcDistance(selectedAddress!!.lat!!, selectedAddress.lng!!)
                }
                myList.add(address)
            }
            if (myList.size > 0) {
                // For "init" the nearest address comes first. For any other type the stored order
                // is flipped, so [A, B, C] is shown as [C, B, A].
                if (selectedAddress?.type == "init") {
                    if (myList.size > 1) {
                        myList.sortBy { it.distance }
                    }
                } else {
                    myList.reverse()
                }
                listAdapter = ListAdapter(myList) { _: View, position: Int ->
                    clickAddress(position)
                }
                // View changes must run on the main thread, so the adapter and divider are
                // attached here.
                uiThread {
                    binding.listNear.layoutManager = LinearLayoutManager(activity)
                    binding.listNear.adapter = listAdapter
                    binding.listNear.addItemDecoration(DividerItemDecoration(binding.listNear.context, DividerItemDecoration.VERTICAL))
                    Utils.loaded(binding.root)
                }
            } else {
                uiThread {
                    Utils.noData(binding.root)
                }
            }
        }
    }

    private fun clickAddress(position: Int) {
        val address = myList[position]
        val intent = Intent()
        intent.putExtra("completeAddress", address.completeAddress)
        intent.putExtra("latitude", address.lat!!)
        intent.putExtra("longitude", address.lng!!)
        intent.putExtra("number", address.number)
        intent.putExtra("addressNumber", address.number)
        intent.putExtra("place", address.place)
        intent.putExtra("type", selectedAddress!!.type)
        intent.putExtra("source", "H")

        // Only "init" and "destiny" also store the choice on the application. Other types return
        // it only through the intent.
        if (selectedAddress.type == "init") {
            (activity.application as MvpApp).initAddressModel = address
        } else if (selectedAddress.type == "destiny") {
            (activity.application as MvpApp).destinationAddressModel = address
        }

        // The result is set before finish so the calling activity gets these extras.
        requireActivity().setResult(Constants.RESULT_ADDRESS_CODE, intent)
        requireActivity().finish()
    }

    companion object {
        fun newInstance(activity: Activity): HistoricFragment {
            // With no selected address, entries get a null type, so the list is shown in reversed
            // stored order.
            return HistoricFragment(null, activity)
        }
    }
}
