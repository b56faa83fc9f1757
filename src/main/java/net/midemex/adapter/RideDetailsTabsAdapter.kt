/*
 * Feeds a two-page pager for one ride: position 0 gives the ride details fragment, which also gets
 * the rating flag and driver phone visibility, and any other position gives the ride history
 * fragment. getCount fixes the pages at two, and the titles follow the same position-0 split.
 */
package net.midemex.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import net.midemex.R
import net.midemex.enums.DriverPhoneVisibility
import net.midemex.fragments.RideDetailsFragment
import net.midemex.fragments.RideHistoricFragment
import net.midemex.model.RidesModel

class RideDetailsTabsAdapter(fm: FragmentManager, private val ride: RidesModel, private val canRating: Boolean,
                             private val driverPhoneType: DriverPhoneVisibility, private val activity: Activity)
    : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return if (position == 0) {
            RideDetailsFragment(ride, activity, canRating, driverPhoneType)
        } else  {
            RideHistoricFragment(ride, activity)
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position == 0) {
            activity.resources.getString(R.string.ride)
        } else {
            activity.resources.getString(R.string.historic)
        }
    }

    override fun getCount(): Int {
        return 2
    }
}
