/*
 * Holds a group row of an expandable list, finding its two text views, two image views and
 * container layout once at construction so an adapter can fill them for each group without
 * repeated lookups.
 */
package net.midemex.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder
import net.midemex.R

class PaymentParentViewHolder(itemView: View) : GroupViewHolder(itemView) {

    var textPaymentParent: TextView = itemView.findViewById(R.id.textPaymentParent)
    var textInfoPaymentParent: TextView = itemView.findViewById(R.id.textInfoPaymentParent)
    var imagePaymentParent: ImageView = itemView.findViewById(R.id.imagePaymentParent)
    var imagePaymentIcon: ImageView = itemView.findViewById(R.id.imagePaymentIcon)
    var layoutParent: LinearLayout = itemView.findViewById(R.id.layoutParent)
}
