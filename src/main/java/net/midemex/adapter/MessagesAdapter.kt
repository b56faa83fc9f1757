/*
 * Shows a list of messages whose bodies are URL-encoded HTML, rendering each body as native views
 * instead of as text. onCreateViewHolder inflates one row layout, and onBindViewHolder fills it
 * through MessagesViewHolder.bind, then wires a toggle between a collapsed body 250 pixels high
 * and a body that wraps its content. bind sets the title and hands the body to renderMessage.
 * renderMessage decodes the body, parses it with Jsoup and adds a TextView for each p element and
 * a Glide-loaded ImageView for each img element. updateData replaces the whole list and redraws
 * every row.
 */
package net.midemex.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.net.URLDecoder

import net.midemex.R
import net.midemex.model.MessageModel

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.select.Elements

class MessagesAdapter(private val messagesList: MutableList<MessageModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_messages_list_item, parent, false)

        return MessagesViewHolder(view)
    }

    override fun getItemCount(): Int {
        return messagesList.size
    }

    /**
     * Empties the list held by the adapter and refills it. The list is the one passed to the
     * constructor, so the caller's list changes too.
     */
    fun updateData(newMessages: ArrayList<MessageModel>){
        messagesList.clear()
        this.messagesList.addAll(newMessages)
        // No per-item diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MessagesViewHolder) {

            holder.bind(messagesList[position])
            // The listener is set again on each bind, replacing the one left on a reused holder.
            // The expanded state it reads and flips lives on the holder.
            holder.textViewMore.setOnClickListener {
                // Starts as the collapsed height of 250 pixels. The collapse branch keeps this
                // value, and the expand branch replaces it with wrap-content.
                var params: LinearLayout.LayoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 250)
                // When expanded, the tap collapses the row. Otherwise it expands the row, marks it
                // seen and switches the container to a white background.
                if (holder.expandaded) {
                    holder.textViewMore.setText(R.string.view_more)
                } else {
                    holder.seen = true
                    holder.textViewMore.setText(R.string.view_less)
                    holder.layoutMessageContainer.setBackgroundColor(Color.parseColor("#ffffff"))
                    params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                }
                holder.htmlContainer.layoutParams = params
                // The flag is flipped after the new size is applied, so the next tap takes the
                // other branch.
                holder.expandaded = !holder.expandaded
            }

            holder.layoutMessageContainer.setOnClickListener{
                // Runs the textViewMore listener, so a tap anywhere on the message toggles it the
                // same way.
                holder.textViewMore.callOnClick()
            }
        }
    }

    /**
     * The expanded and seen flags belong to the holder view, not to the message it currently
     * shows.
     */
    class MessagesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val messageTitle: TextView = itemView.findViewById(R.id.textMessageTitle)
        val textMessage: TextView = itemView.findViewById(R.id.textMessage)
        val textViewMore: TextView = itemView.findViewById(R.id.textViewMore)
        val htmlContainer: LinearLayout = itemView.findViewById(R.id.messageHtmlContainer)
        val layoutMessageContainer: LinearLayout = itemView.findViewById(R.id.layoutMessageContainer)
        var expandaded: Boolean = false
        var seen: Boolean = false

        fun bind(messageModel: MessageModel) {
            messageTitle.text = messageModel.dsTitulo
            // The raw body is stored but hidden, and the views built by renderMessage show it
            // instead.
            textMessage.visibility = View.GONE
            textMessage.text = messageModel.dsMensagem
            // The container is cleared first, so a rebound holder shows only this message's views.
            htmlContainer.removeAllViews()
            renderMessage(messageModel.dsMensagem, messageTitle.context, htmlContainer)
        }

        private fun renderMessage(
            html: String,
            context: Context,
            container: LinearLayout
        ) {
            // Turns '+' into a space and decodes %XX sequences as UTF-8. For example,
            // "Ol%C3%A1+mundo" becomes "Olá mundo". A malformed % sequence makes URLDecoder throw
            // IllegalArgumentException.
            val html = URLDecoder.decode(html, "UTF-8")
            val margins = 10
            // One params object with a 10-pixel bottom margin is shared by every view added below.
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.bottomMargin = margins

            val doc: Document = Jsoup.parse(html)
            val body: Element = doc.body()
            // select("*") returns body and all its descendants in document order, so p and img are
            // found at any depth. Other tags, and text outside p elements, add nothing.
            val elements: Elements = body.select("*")
            for (element in elements) {
                if(element.tagName() == "p") {
                    val textField = TextView(context)
                    // text() gives the element's combined, whitespace-normalized text, including
                    // nested tags, with all markup dropped.
                    textField.text = element.text()
                    // setTextSize with a plain float uses sp units.
                    textField.textSize = 16.toFloat()
                    textField.setTextColor(Color.parseColor("#737373"))
                    textField.layoutParams = params
                    container.addView(textField)
                } else if(element.tagName() == "img") {
                    val imageSource = element.attr("src")
                    val imageField = ImageView(context)
                    // The placeholder shows until Glide replaces it with the loaded image.
                    imageField.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.placeholder_image))
                    imageField.layoutParams = params
                    imageField.scaleType = ImageView.ScaleType.CENTER_CROP
                    // The src value is passed to Glide exactly as written in the HTML.
                    Glide.with(context).load(imageSource).into(imageField)
                    container.addView(imageField)
                }
            }
        }
    }
}
