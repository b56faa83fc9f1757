/*
 * Lists ride records in a RecyclerView, inflating one row layout per holder and filling it from
 * the AttestModel at that position. Classifier labels come from the fields list, and the shown
 * amount and button visibility depend on the RidesType. The three callbacks let the host react to
 * row taps, approval and rejection. addData appends further pages and tells the view only about
 * the new range.
 */
package net.midemex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.midemex.R
import net.midemex.model.AttestModel
import net.midemex.model.FieldsClassificatorModel

class AttestListAdapter(
    private val attestList: MutableList<AttestModel>,
    private val fields: ArrayList<FieldsClassificatorModel>,
    private val type: RidesType,
    private val onClickListener: (AttestModel) -> Unit,
    private val onClickListenerApprove: (AttestModel) -> Unit,
    private val onClickListenerRepprove: (AttestModel) -> Unit
) : RecyclerView.Adapter<AttestListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(layout: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(layout.context)
                .inflate(R.layout.fragment_attest_item, layout, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = attestList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val attest = attestList[position]
        holder.textDate.setText(attest.dtCorrida)
        holder.textPassenger.setText(attest.dsNomePassageiro)
        // Labels are read from index 1 upward and index 0 is never used, so two fields fill only
        // the first classifier and three fill both.
        if(fields.size > 1) {
            holder.textClass1.setText("${fields[1].dsCampo}:")
            holder.textClass1Value.setText(attest.dsClassificador1)
        }
        if(fields.size > 2) {
            holder.textClass2.setText("${fields[2].dsCampo}:")
            holder.textClass2Value.setText(attest.dsClassificador2)
        }
        holder.textInit.setText(attest.dsLogradouroOrigem)
        holder.textDestination.setText(attest.dsLogradouroDestino)
        // Authorization rows show the estimated value; other types show the ride value, falling
        // back to VlCorrida when vlCorrida is null.
        if(type == RidesType.AUTHORIZATION)
            holder.textValue.setText(attest.vlEstimado)
        else
            holder.textValue.setText(attest.vlCorrida ?: attest.VlCorrida)

        // The type is fixed for the adapter, so a finalization list hides both buttons on every
        // row and never needs to show them again.
        if(type == RidesType.FINALIZATION) {
            holder.btnApprove.setVisibility(View.GONE)
            holder.btnRepprove.setVisibility(View.GONE)
        }

        holder.itemView.setOnClickListener {
            onClickListener(attest)
        }

        holder.btnApprove.setOnClickListener {
            onClickListenerApprove(attest)
        }

        holder.btnRepprove.setOnClickListener {
            onClickListenerRepprove(attest)
        }
    }

    /**
     * Items are appended after the old end, e.g. 10 existing plus 5 new notifies positions 10 to
     * 14 without rebinding earlier rows.
     */
    fun addData(listItems: ArrayList<AttestModel>) {
        val size = attestList.size
        attestList.addAll(listItems)
        notifyItemRangeInserted(size, listItems.size)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textDate: TextView = itemView.findViewById(R.id.textDate)
        val textPassenger: TextView = itemView.findViewById(R.id.textPassenger)
        val textClass1: TextView = itemView.findViewById(R.id.textClass1)
        val textClass1Value: TextView = itemView.findViewById(R.id.textClass1Value)
        val textClass2: TextView = itemView.findViewById(R.id.textClass2)
        val textClass2Value: TextView = itemView.findViewById(R.id.textClass2Value)
        val textInit: TextView = itemView.findViewById(R.id.textInit)
        val textDestination: TextView = itemView.findViewById(R.id.textDestination)
        val textValue: TextView = itemView.findViewById(R.id.textValue)
        val btnApprove: Button = itemView.findViewById(R.id.btnApprove)
        val btnRepprove: Button = itemView.findViewById(R.id.btnRepprove)
    }
}
