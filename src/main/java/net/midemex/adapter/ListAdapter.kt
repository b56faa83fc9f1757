/*
 * Keeps a mutable list of addresses behind a RecyclerView and lets callers replace, append or
 * clear it. Each change is posted through Anko's doAsync to uiThread, so the list edit and
 * notifyDataSetChanged run together on the main thread after the call returns.
 */
package net.midemex.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import net.midemex.model.AddressModel

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class ListAdapter(
    internal var list: MutableList<AddressModel>,
    private val onClickListener: (View, Int) -> Unit
) : RecyclerView.Adapter<AddressItemAdapter>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressItemAdapter {
        val inflater = LayoutInflater.from(parent.context)
        return AddressItemAdapter(inflater, parent)
    }

    override fun onBindViewHolder(holder: AddressItemAdapter, position: Int) {
        val item: AddressModel = list[position]
        holder.bind(item)
        holder.itemView.setOnClickListener {
            // The position captured at bind time is passed, so it is the row's index as of its
            // last bind.
            onClickListener(holder.itemView, position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun updateData(newAddress: List<AddressModel>) {
        doAsync {
            uiThread {
                list.clear()
                list.addAll(newAddress)
                notifyDataSetChanged()
            }
        }
    }

    fun addData(address: AddressModel) {
        doAsync {
            uiThread {
                list.add(address)
                notifyDataSetChanged()
            }
        }
    }

    fun clearData() {
        // Returns early when the list is already empty, which skips the queued clear and the full
        // refresh.
        if (list.isEmpty()) return

        doAsync {
            uiThread {
                list.clear()
                notifyDataSetChanged()
                Log.d("AddressNew", "data cleared")
            }
        }
    }

    /**
     * Reads the list directly, without waiting for queued updates.
     */
    fun getItem(position: Int): AddressModel = list[position]
}
