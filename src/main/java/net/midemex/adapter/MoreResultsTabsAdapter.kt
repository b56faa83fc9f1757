/*
 * Pages through three tabs built for one address: more results, nearby places and a Google search.
 * All three fragments are created once in init and held in a list. instantiateItem swaps in the
 * fragments the pager really shows. getStartFunction is called with a page position and starts
 * loading the nearby or search tab only if that fragment has not loaded yet. Position 0 triggers
 * nothing.
 */
package net.midemex.adapter

import android.app.Activity
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import java.util.ArrayList

import net.midemex.R
import net.midemex.fragments.GoogleSearchFragment
import net.midemex.fragments.MoreResultsFragment
import net.midemex.fragments.NearFragment
import net.midemex.model.AddressModel

class MoreResultsTabsAdapter(fm: FragmentManager, private val address: AddressModel, private val activity: Activity) : FragmentPagerAdapter(fm) {

    /**
     * The order of this list sets page positions 0, 1 and 2, and getPageTitle and getStartFunction
     * depend on it.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()

    init {
        fragments.add(MoreResultsFragment(address, activity))
        fragments.add(NearFragment(address, "query", activity))
        fragments.add(GoogleSearchFragment(address, activity))
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * After a configuration change the pager shows the fragments it kept, not those built above,
     * so the list takes the fragment each page really shows.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position).also { fragments[position] = it as Fragment }
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Any position above 1 gets the fixed "Google" label.
        return when (position) {
            0 -> activity.resources.getString(R.string.more_results_title)
            1 -> activity.resources.getString(R.string.locations)
            else -> "Google"
        }
    }

    fun getStartFunction(position: Int) {
        when (position) {
            // The casts hold only while the init order is unchanged. The isLoaded check stops a
            // reselected tab from loading again.
            1 -> { if(!(fragments[position] as NearFragment).isLoaded) (fragments[position] as NearFragment).getNearbyPlaces() }
            2 -> { if(!(fragments[position] as GoogleSearchFragment).isLoaded) (fragments[position] as GoogleSearchFragment).getPlaces() }
        }
    }
}
