/*
 * Supplies a two-page FragmentPagerAdapter for sharing. Page 0 holds the user's own schedules and
 * page 1 the other schedules, and each fragment is built with the activity and the DataManager.
 */
package net.midemex.adapter

import android.app.Activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.fragments.ShareOthersScheduleFragment
import net.midemex.fragments.ShareScheduleFragment

class ShareListAdapter(
    fm: FragmentManager,
    private val mActivity: Activity,
    private val dataManager: DataManager
) :
    FragmentPagerAdapter(fm) {
    /**
     * Any position other than 0 gives the others' schedule page, matching the count of 2.
     */
    override fun getItem(position: Int): Fragment {
        return if (position == 0) ShareScheduleFragment(mActivity, dataManager)
        else ShareOthersScheduleFragment(mActivity, dataManager)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position == 0) mActivity.resources.getString(R.string.your_schedules)
        else mActivity.resources.getString(R.string.other_schedules)
    }

    override fun getCount(): Int {
        return 2
    }
}
