/*
 * Shows two pages, each a NetworkFragment built with the activity. Page 0 uses "near" and page 1
 * uses "all", and their titles come from string resources.
 */
package net.midemex.adapter

import android.app.Activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import net.midemex.R
import net.midemex.fragments.NetworkFragment

class NetworkTabsAdapter(fm: FragmentManager, private val activity: Activity) : FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        return 2
    }

    /**
     * A new fragment is built on every call. FragmentPagerAdapter calls this only when it has no
     * kept fragment for the position.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> NetworkFragment(activity, "near")
            else -> NetworkFragment(activity, "all")
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> activity.resources.getString(R.string.near_you)
            else -> activity.resources.getString(R.string.all)
        }
    }

}
