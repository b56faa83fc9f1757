/*
 * Supplies a three-page tab pager for choosing an address: page 0 is NearFragment, 1
 * FavoritesFragment and 2 HistoricFragment, with titles taken from string resources in the same
 * order. All pages receive the same AddressModel and Activity given to the constructor.
 */
package net.midemex.adapter

import android.app.Activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import net.midemex.R
import net.midemex.fragments.FavoritesFragment
import net.midemex.fragments.HistoricFragment
import net.midemex.fragments.NearFragment
import net.midemex.model.AddressModel

class AddressTabsAdapter(
    fm: FragmentManager,
    private val address: AddressModel,
    private val activity: Activity
) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int = 3

    /**
     * Any position above 1 falls to the historic page, so getCount must stay in step with these
     * branches and with getPageTitle.
     */
    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> return NearFragment(address, "ll", activity)
            1 -> return FavoritesFragment(address, activity)
            else -> return HistoricFragment(address, activity)
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        when (position) {
            0 -> return activity.resources.getString(R.string.relevant)
            1 -> return activity.resources.getString(R.string.favorites)
            else -> return activity.resources.getString(R.string.historic)
        }
    }
}
