/*
 * Serves FormAuthorization entries to an AdapterView through BaseAdapter. The count and items come
 * straight from dataSource, the position doubles as the item id, and getView fills each row.
 */
package net.midemex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import java.util.ArrayList

import net.midemex.R
import net.midemex.model.FormAuthorization

/**
 * List adapter showing each authorization's text and, when enabled, its balance.
 */
class SimpleListAdapter(
        private val context: Context,
        private val dataSource: ArrayList<FormAuthorization>) : BaseAdapter() {
    private val inflater: LayoutInflater
            = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return dataSource.size
    }

    override fun getItem(position: Int): Any {
        return dataSource[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * convertView is not reused, so each call inflates and fills a new row.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // creates a view from an XML layout
        val rowView = inflater.inflate(R.layout.adapter_simple_list, parent, false)
        val listText = rowView.findViewById<TextView>(R.id.listText)
        val listAmount = rowView.findViewById<TextView>(R.id.listAmount)
        val authorization = dataSource[position]
        listText.text = authorization.dsPessoaCampoLista
        // The balance is shown only when stSaldo is exactly 1; any other value hides it.
        if (authorization.stSaldo == 1) {
            listAmount.visibility = View.VISIBLE
            listAmount.text = authorization.vlSaldo
            // Stripping commas and dots turns the formatted balance into a plain integer used only
            // for its sign. For example, "-1.250,00" becomes -125000 and is colored red, while
            // "80,50" becomes 8050 and zero both get blue.
            val num = authorization.vlSaldo.replace(",", "").replace(".", "").toInt()
            if (num < 0) listAmount.setTextColor(ContextCompat.getColor(context, R.color.red))
            else listAmount.setTextColor(ContextCompat.getColor(context, R.color.blue))
        } else listAmount.visibility = View.GONE
        return rowView
    }
}
