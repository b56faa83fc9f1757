/*
 * Supplies a pager with three profile tabs: a personal-information fragment and two password
 * fragments that differ only by the "portal" or "aut" string. Fragments and titles sit in two
 * parallel lists filled in the same order, so index i of one always matches index i of the other,
 * and remove() must shrink both together.
 */
package net.midemex.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import net.midemex.R
import net.midemex.fragments.PersonalInfFragment
import net.midemex.fragments.PersonalPassFragment
import net.midemex.model.PersonalDataModel
import net.midemex.service.UserService

class PerfilTabsAdapter(fm: FragmentManager, activity: Activity, userData: PersonalDataModel, userService: UserService)
    : FragmentPagerAdapter(fm) {

    private val fragments = ArrayList<Fragment>()
    private val tabNames: ArrayList<String> = ArrayList()

    init {
        fragments.add(PersonalInfFragment(activity, userData, userService))
        fragments.add(PersonalPassFragment(activity, userData, userService, "portal"))
        fragments.add(PersonalPassFragment(activity, userData, userService, "aut"))
        tabNames.add(activity.resources.getString(R.string.personal_info))
        tabNames.add(activity.resources.getString(R.string.app_password))
        tabNames.add(activity.resources.getString(R.string.aut_password))
    }

    /**
     * Titles are removed before fragments because count reads fragments.size: with 3 tabs both
     * calls remove index 2, but with the order swapped the second call would see count 2 and
     * remove title 1, misaligning the lists; on empty lists the index is -1 and removeAt throws.
     */
    fun remove() {
        tabNames.removeAt(this.count - 1)
        fragments.removeAt(this.count - 1)
        // Tells the pager that count changed so it drops the last page.
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabNames[position]
    }
}
