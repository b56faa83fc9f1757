/*
 * Extends the address screen with a toolbar action that closes it without choosing an address and
 * returns RESULT_SET_DESTINATION_MAP instead.
 */
package net.midemex.ui.addressNew

import android.os.Bundle
import android.view.MenuItem
import net.midemex.R
import net.midemex.ui.address.AddressActivity
import net.midemex.util.Constants

/**
 * The address screen as the main map opens it: AddressActivity (result 5 with the address extras)
 * plus "choose on the map", which answers result 49 so the map picks the destination.
 */
class AddressNew : AddressActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added after super.onCreate, which sets up the binding whose toolbar is used here. The
        // action shows as an icon when the toolbar has room.
        binding.toolbarAddress.menu.add(R.string.choose_on_map)
                .setIcon(R.drawable.icon_map)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                .setOnMenuItemClickListener {
                    setResult(Constants.RESULT_SET_DESTINATION_MAP)
                    finish()
                    true
                }
    }
}
