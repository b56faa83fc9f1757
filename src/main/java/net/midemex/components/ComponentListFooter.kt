/*
 * Shows a total-items line below a list, formatted from a string resource, and hides itself when
 * the count is zero.
 */
package net.midemex.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import net.midemex.R

class ComponentListFooter @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {
    private val lblTotalItens: TextView

    init{
        LayoutInflater.from(context).inflate(R.layout.component_list_footer, this, true)
        this.lblTotalItens = findViewById(R.id.lblTotalItens)
    }

    fun updateTotalItens(text:String){
        // The given text is inserted into the total_itens format string, so callers pass the value
        // already formatted.
        lblTotalItens.text = context.getString(R.string.total_itens, text)
    }

    /**
     * Shows the count, or hides the footer when there is nothing to count.
     */
    fun showCount(count: Int) {
        updateTotalItens(count.toString())
        visibility = if (count == 0) View.GONE else View.VISIBLE
    }

}
