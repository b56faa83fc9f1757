/*
 * A RecyclerView view holder that inflates one address row and fills its title, description and
 * icon from an AddressModel. The three views are looked up once in init, and bind is called for
 * each row to refresh them.
 */
package net.midemex.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.midemex.R
import net.midemex.model.AddressModel

class AddressItemAdapter(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
    inflater.inflate(
        R.layout.fragment_address_item,
        parent,
        false
    )
) {
    private var mTitleView: TextView? = null
    private var mDescriptionView: TextView? = null
    private var mImageIcon: ImageView? = null

    init {
        this.mTitleView = itemView.findViewById(R.id.list_title)
        this.mDescriptionView = itemView.findViewById(R.id.list_description)
        this.mImageIcon = itemView.findViewById(R.id.list_image_icon)
    }

    fun bind(address: AddressModel) {
        // Favorites show the nickname as title; every other type shows the place.
        mTitleView?.text =
            (if (address.addressType == AddressType.FAVORITE) address.nickname else address.place)
        mDescriptionView?.text = (address.completeAddress)

        // Each branch below assigns a drawable, so -1 is never passed on; FAVORITE, NEAR and
        // PLACES all get the marker icon.
        var image = -1
        if (address.addressType === AddressType.HISTORIC)
            image = R.drawable.ic_access_time_black_24dp
        else if (address.addressType === AddressType.SEARCH)
            image = R.drawable.ic_search_grey_24dp
        else
            image = R.drawable.icon_marker_position
        mImageIcon?.setImageResource(image)

    }

}
