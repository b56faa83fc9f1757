/*
 * Holds a child row of an expandable list, finding its two text views and its container layout
 * once when the holder is created so binding code can reuse them.
 */
package net.midemex.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import net.midemex.R

class PaymentChildViewHolder(itemView: View) : ChildViewHolder(itemView) {

    var textPaymentChild: TextView = itemView.findViewById(R.id.textPaymentChild)
    var textInfoPaymentChild: TextView = itemView.findViewById(R.id.textInfoPaymentChild)
    var layoutChild: LinearLayout = itemView.findViewById(R.id.layoutChild)

}
