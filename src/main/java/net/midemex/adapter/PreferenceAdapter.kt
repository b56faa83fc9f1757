/*
 * Shows a list of preferences, each as a title and a checkbox, and reports every toggle to the
 * caller's callback with the item and its new checked state.
 */
package net.midemex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.midemex.R
import net.midemex.model.PreferenceModel

class PreferenceAdapter(private val  preferencesList: List<PreferenceModel>, private val onClickListener: ((item: PreferenceModel, status: Boolean) -> Unit)) :
    RecyclerView.Adapter<PreferenceAdapter.ViewHolder>() {

    override fun onCreateViewHolder(layout: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(layout.context)
        val view = layoutInflater.inflate(R.layout.fragment_preference_item, layout, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return preferencesList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The box state is taken from isSelected on every bind; nothing here writes the toggle
        // back into the model.
        holder.titlePreference.text = preferencesList[position].dsAtendimentoPreferencia
        holder.checkBox.isChecked = preferencesList[position].isSelected
        // Setting isChecked from code does not fire the checkbox's OnClickListener, so the box is
        // flipped and then clicked by hand to route title and row taps through the same callback.
        holder.titlePreference.setOnClickListener {
            holder.checkBox.isChecked = !holder.checkBox.isChecked
            holder.checkBox.callOnClick()
        }

        holder.itemView.setOnClickListener {
            holder.checkBox.isChecked = !holder.checkBox.isChecked
            holder.checkBox.callOnClick()
        }

        // Reads isChecked after the toggle, so tapping an unchecked box calls the callback with
        // (item, true).
        holder.checkBox.setOnClickListener {
            onClickListener.invoke(preferencesList[position], holder.checkBox.isChecked)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titlePreference: TextView = itemView.findViewById(R.id.titlePreference)
        val checkBox: CheckBox = itemView.findViewById(R.id.checkBox)
    }
}
