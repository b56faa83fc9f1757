/*
 * Lists network entries showing company, coverage and contact text, and passes the tapped entry to
 * the given callback. addData appends further entries and notifies only the inserted range, so
 * existing rows are not rebound.
 */
package net.midemex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.midemex.R
import net.midemex.model.NetworkModel

/**
 * The list is held by reference, so addData changes the caller's list as well.
 */
class NetworkListAdapter(private val networkList: MutableList<NetworkModel>, private val onClickListener: (NetworkModel) -> Unit) : RecyclerView.Adapter<NetworkListAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textCompany: TextView = itemView.findViewById(R.id.textCompany)
        val textNetwork: TextView = itemView.findViewById(R.id.textNetwork)
        val textPhone: TextView = itemView.findViewById(R.id.textPhone)
    }

    override fun onCreateViewHolder(layout: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(layout.context).inflate(R.layout.fragment_network_item, layout, false))
    }

    override fun getItemCount(): Int {
        return networkList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = networkList[position]
        holder.textCompany.text = item.dsNome
        holder.textNetwork.text = item.dsCobertura
        holder.textPhone.text = item.dsContato
        // The listener captures this position's item and is reset on every bind, so a reused row
        // reports the item it currently shows.
        holder.itemView.setOnClickListener { onClickListener(item) }
    }

    /**
     * Appends items to the end. For example, 10 existing plus 5 new gives
     * notifyItemRangeInserted(10, 5), with a start of 10 and a count of 5.
     */
    fun addData(listItems: java.util.ArrayList<NetworkModel>) {
        // The size before appending is the position of the first new row. An empty listItems gives
        // a count of 0, so nothing is inserted.
        val size = this.networkList.size
        this.networkList.addAll(listItems)
        val sizeNew = this.networkList.size
        notifyItemRangeInserted(size, sizeNew - size)
    }
}
