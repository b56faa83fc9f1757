/*
 * Shows authorized requesters in a RecyclerView, one row per SearchAuthorizedModel with email,
 * name and an optional single-field value, and passes row taps to onClickListener. The adapter
 * holds the backing list, and updateData replaces its contents in place, which triggers a full
 * rebind.
 */
package net.midemex.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.midemex.R
import net.midemex.model.SearchAuthorizedModel

class SearchAuthorizedAdapter(
    private val list: ArrayList<SearchAuthorizedModel>,
    private val activity: Activity,
    private val onClickListener: (item: SearchAuthorizedModel) -> Unit
    ) : RecyclerView.Adapter<SearchAuthorizedAdapter.ViewHolder>() {

    override fun onCreateViewHolder(layout: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(layout.context).inflate(R.layout.search_authorized_item, layout, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]

        holder.textEmail.text = item.dsEmail
        holder.textNomeSolicitante.text = item.dsNomeSolicitante
        // Only the empty string hides the field; any other value is shown. GONE and VISIBLE are
        // both set explicitly because a recycled row may carry the other state.
        if (item.dsValorCampoUnico != ""){
            holder.textCampoUnico.text = item.dsValorCampoUnico
            holder.textCampoUnico.visibility = View.VISIBLE
        }else{
           holder.textCampoUnico.visibility = View.GONE
        }


        holder.itemView.setOnClickListener {
            onClickListener.invoke(item)
        }
    }

    /**
     * Clears and refills the same list instance rather than swapping the reference.
     * notifyDataSetChanged then rebinds every row, since no per-item changes are tracked.
     */
    fun updateData(items: ArrayList<SearchAuthorizedModel>) {
        list.clear()
        list.addAll(items)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textNomeSolicitante = itemView.findViewById<TextView>(R.id.textNomeSolicitante)
        val textEmail = itemView.findViewById<TextView>(R.id.textEmail)
        val textCampoUnico = itemView.findViewById<TextView>(R.id.textCampoUnico)
    }

}
