/*
 * Shows payment methods in an expandable list built on the thoughtbot
 * ExpandableRecyclerViewAdapter. Each PaymentModel group becomes a row that is a section header,
 * an expandable parent of child methods, or a single method chosen directly. Group and child rows
 * report a chosen PaymentMethod through onClickListener. Icons come from drawable names given by
 * getImageClass and are looked up at run time. The firstHeader flag carries state from one group
 * bind to the next, so header styling depends on the order in which rows are bound.
 */
package net.midemex.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

import net.midemex.R
import net.midemex.model.PaymentMethod
import net.midemex.model.PaymentModel

class PaymentAdapter(private val context: Context, list: List<PaymentModel>, private val onClickListener: (PaymentMethod) -> Unit) : ExpandableRecyclerViewAdapter<PaymentParentViewHolder, PaymentChildViewHolder>(list) {
    private val mInflater: LayoutInflater
    /**
     * Stays true until the first header row is bound. Headers bound after that get a top border.
     * The flag is never reset.
     */
    var firstHeader = true

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): PaymentParentViewHolder {
        val view = mInflater.inflate(R.layout.list_item_payment_parent, parent, false)
        return PaymentParentViewHolder(view)
    }


    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): PaymentChildViewHolder {
        val view = mInflater.inflate(R.layout.list_item_payment_child, parent, false)
        return PaymentChildViewHolder(view)
    }

    override fun onBindChildViewHolder(holder: PaymentChildViewHolder?, position: Int, group: ExpandableGroup<*>?, childIndex: Int) {
        // Assumes every group handed to the adapter is a PaymentModel.
        val model = group as PaymentModel
        val item = model.items[childIndex]
        val method = item.method
        holder!!.textPaymentChild.text = method.dsFormaPagamento

        // The note is shown when the method has one and hidden otherwise.
        if (method.dsFormaPagamentoObs != null && method.dsFormaPagamentoObs != "") {
            holder.textInfoPaymentChild.visibility = View.VISIBLE
            holder.textInfoPaymentChild.text = method.dsFormaPagamentoObs
        } else {
            holder.textInfoPaymentChild.visibility = View.GONE
        }

        // Tapping a child row reports that child's method.
        holder.itemView.setOnClickListener { onClickListener(method) }

    }

    override fun onBindGroupViewHolder(holder: PaymentParentViewHolder?, position: Int, group: ExpandableGroup<*>?) {
        val model = group as PaymentModel
        holder!!.textPaymentParent.text = model.title

        // This branch covers a non-header group with no items, or one whose first item is a child
        // method. The holder itself becomes the click listener, so a tap expands or collapses the
        // group through the library's group holder.
        if (!model.isHeader && (model.items.size <= 0 || model.items[0].method.isChild)) {
            holder.itemView.setOnClickListener(holder)
            holder.imagePaymentIcon.visibility = View.VISIBLE
            val photoId = model.items[0].method.getImageClass()
            // getIdentifier resolves the name at run time against drawables in this package, and
            // returns 0 when no drawable matches.
            val imageResource = context.resources.getIdentifier(photoId, "drawable", context.packageName)
            holder.imagePaymentIcon.visibility = View.VISIBLE
            holder.imagePaymentIcon.setImageResource(imageResource)
        } else {
            // INVISIBLE keeps the arrow's space in the layout. Only the credit-card case below
            // makes the arrow visible again.
            holder.imagePaymentParent.visibility = View.INVISIBLE
            if (model.isHeader) {
                // An empty listener replaces any listener left on a reused holder, so header taps
                // do nothing.
                holder.itemView.setOnClickListener { }
                // Padding values are in pixels.
                holder.layoutParent.setPadding(22, 22, 16, 16)
                if (!firstHeader) {
                    holder.layoutParent.setBackgroundResource(R.drawable.border_top)
                }
                firstHeader = false
                holder.imagePaymentIcon.visibility = View.INVISIBLE
            } else {
                // A group whose first item is not a child method acts as one selectable row, so a
                // tap reports that method instead of expanding.
                val method = model.items[0].method
                holder.itemView.setOnClickListener { onClickListener(method) }

                val photoId = method.getImageClass()
                val imageResource = context.resources.getIdentifier(photoId, "drawable", context.packageName)
                holder.imagePaymentIcon.visibility = View.VISIBLE
                holder.imagePaymentIcon.setImageResource(imageResource)

                // Applies only for method code 9 when stCartaoCreditoAPP is not "1" and the note
                // is null. An empty-string note skips this case and also the next one, so the info
                // text is hidden.
                if (method.cdFormaPagamento == 9 && method.stCartaoCreditoAPP != "1" && method.dsFormaPagamentoObs == null) { // See Credit cards
                    holder.textInfoPaymentParent.visibility = View.VISIBLE
                    holder.textInfoPaymentParent.text = context.resources.getString(R.string.register_a_card)
                    holder.imagePaymentParent.visibility = View.VISIBLE
                    holder.imagePaymentParent.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp)
                } else if (method.dsFormaPagamentoObs != null && method.dsFormaPagamentoObs != "") {
                    holder.textInfoPaymentParent.visibility = View.VISIBLE
                    holder.textInfoPaymentParent.text = method.dsFormaPagamentoObs
                } else {
                    holder.textInfoPaymentParent.visibility = View.GONE
                }

            }
        }

    }

    /**
     * Runs after the property declarations, so mInflater is set before any holder is created.
     */
    init {
        mInflater = LayoutInflater.from(context)
    }

}
