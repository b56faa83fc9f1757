/*
 * Shows chat messages as cards that are 80% of the screen width. Messages whose cdStatus is 17 are
 * indented by 10% of the screen width, drawn in primary colours and labelled with the sender's
 * name. All other messages sit flush left in grey with black text and are labelled with the "you"
 * string. updateData appends one message to the list and redraws every row.
 */
package net.midemex.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import net.midemex.R
import net.midemex.model.ChatModel
import net.midemex.util.Utils

/**
 * chatList is the caller's own ArrayList, so messages appended through updateData also appear in
 * the caller's list.
 */
class ChatListAdapter(val chatList: ArrayList<ChatModel>, private val activity: Activity) :
        RecyclerView.Adapter<ChatListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(layout: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(layout.context).inflate(R.layout.fragment_chat_item, layout, false)
        return ViewHolder(view)
    }


    override fun getItemCount(): Int {
        return chatList.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The cast relies on cardChat's layout params having been supplied by the RecyclerView,
        // which means the card has to be the row's root view.
        val params = holder.cardChat.layoutParams as RecyclerView.LayoutParams

        val bgColor: Int
        val textColor: Int

        // On a 1080 px screen this branch gives a 108 px left margin, and every card is 864 px
        // wide.
        if (chatList[position].cdStatus == 17) {
            params.marginStart = (Utils.getScreenWidth(activity) * 0.10).toInt()
            bgColor = ContextCompat.getColor(activity, R.color.colorPrimary)
            textColor = ContextCompat.getColor(activity, R.color.textPrimaryColor)
        } else {
            // The margin is reset explicitly because a recycled card may still carry the indent
            // from a status-17 message.
            params.marginStart = 0
            bgColor = ContextCompat.getColor(activity, R.color.quantum_grey300)
            textColor = ContextCompat.getColor(activity, R.color.Black)
        }

        holder.cardChat.setCardBackgroundColor(bgColor)
        holder.textSender.setTextColor(textColor)
        holder.textMessage.setTextColor(textColor)
        holder.textHour.setTextColor(textColor)

        params.width = (Utils.getScreenWidth(activity) * 0.80).toInt()
        holder.cardChat.layoutParams = params

        holder.textSender.text = if (chatList[position].cdStatus == 17) {
            chatList[position].dsUsuario
        } else {
            activity.resources.getString(R.string.you)
        }

        holder.textMessage.text = chatList[position].dsMsg
        holder.textHour.text = chatList[position].hrMsg
    }

    /**
     * Appends the message and refreshes every row rather than inserting only the new item.
     */
    fun updateData(data: ChatModel) {
        this.chatList.add(data)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {

        val textSender: TextView = itemView.findViewById(R.id.textSender)
        val textMessage: TextView = itemView.findViewById(R.id.textMessage)
        val textHour: TextView = itemView.findViewById(R.id.textHour)
        val cardChat: CardView = itemView.findViewById(R.id.cardChat)
    }
}
