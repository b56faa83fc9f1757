/*
 * RecyclerView adapter that shows a mutable list of authorizations, creating an
 * AuthorizationItemAdapter holder per row and binding it with the shared selection callback.
 */
package net.midemex.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import net.midemex.model.AutorizationsModel

class AuthorizationListAdapter(
    private var list: MutableList<AutorizationsModel>,
    private val onClickListener: (AutorizationsModel) -> Unit
) :
    RecyclerView.Adapter<AuthorizationItemAdapter>() {

    override fun getItemCount(): Int  = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthorizationItemAdapter {
        val inflater = LayoutInflater.from(parent.context)
        return AuthorizationItemAdapter(inflater, parent)
    }

    override fun onBindViewHolder(holder: AuthorizationItemAdapter, position: Int) {
        holder.bind(list[position], onClickListener);
    }

    /**
     * New items go after the existing ones and only that range is announced, e.g. 3 items plus 2
     * new notifies positions 3 and 4.
     */
    fun addData(listItems: ArrayList<AutorizationsModel>) {
        val size = list.size
        list.addAll(listItems)
        notifyItemRangeInserted(size, listItems.size)
    }
}
