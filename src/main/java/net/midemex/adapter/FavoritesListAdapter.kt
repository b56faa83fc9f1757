/*
 * Shows saved favorites in a RecyclerView, one row per entry with a nickname and an origin
 * address. Row taps, edit taps and remove taps go to three caller-supplied callbacks, each of
 * which receives the bound item. The list is read as given and is not changed here.
 */
package net.midemex.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.midemex.R
import net.midemex.model.FavoritesModel

class FavoritesListAdapter(
        private val favoritesList:  List<FavoritesModel>,
        private val activity: Activity,
        private val onClickListener: (FavoritesModel) -> Unit,
        private val onClickListenerEdit: (FavoritesModel) -> Unit,
        private val onClickListenerRemove: (FavoritesModel) -> Unit
): RecyclerView.Adapter<FavoritesListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(layout: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(layout.context).inflate(R.layout.fragment_favorite_item, layout, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = favoritesList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = favoritesList[position]

        // The number is appended only when present: street "Main St" with number "12" shows "Main
        // St, 12", while a null or empty number shows just "Main St".
        val address =
            if (item.dsNumeroOrigem == "" || item.dsNumeroOrigem == null) item.dsLogradouroOrigem
            else "${item.dsLogradouroOrigem}, ${item.dsNumeroOrigem}"
        holder.listTitle.setText(item.dsApelido)
        holder.listDescription.setText(address)
        // Listeners are set again on every bind, so a recycled row reports the item it now shows.
        holder.itemView.setOnClickListener { onClickListener.invoke(item) }
        holder.btnEditFav.setOnClickListener{onClickListenerEdit.invoke(item)}
        holder.btnRemoveFav.setOnClickListener {onClickListenerRemove.invoke(item)}
    }

    /**
     * Looks up the row's views once per inflated row, so binds reuse them.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val listTitle: TextView = itemView.findViewById(R.id.list_title)
        val listDescription: TextView = itemView.findViewById(R.id.list_description)
        val btnEditFav: ImageButton = itemView.findViewById(R.id.btnEditFav)
        val btnRemoveFav: Button = itemView.findViewById(R.id.btnRemoveFav)
    }

}
