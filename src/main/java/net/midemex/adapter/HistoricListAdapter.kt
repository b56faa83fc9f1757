/*
 * Displays a read-only list of history records in a RecyclerView, inflating one row layout per
 * record and filling four text fields from it.
 */
package net.midemex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.midemex.R
import net.midemex.model.HistoricModel

class HistoricListAdapter(
        private val historicList:  List<HistoricModel>
): RecyclerView.Adapter<HistoricListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(layout: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(layout.context).inflate(R.layout.fragment_historic_item, layout, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = historicList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The id is converted with toString() before setText, so a numeric id such as 42 shows
        // "42" and is not taken as a string resource id.
        holder.textHistoricId.setText((historicList.get(position).cdCorridaAtividade).toString())
        holder.textDate.setText(historicList.get(position).dtOperacao)
        holder.textStatus.setText(historicList.get(position).dsStatus)
        holder.textObservation.setText(historicList.get(position).dsObs)
    }

    /**
     * Looks up the four text views once per inflated row, so binds don't repeat findViewById.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val textHistoricId: TextView = itemView.findViewById(R.id.textHistoricId)
        val textDate: TextView = itemView.findViewById(R.id.textDate)
        val textStatus: TextView = itemView.findViewById(R.id.textStatus)
        val textObservation: TextView = itemView.findViewById(R.id.textObservation)
    }

}
