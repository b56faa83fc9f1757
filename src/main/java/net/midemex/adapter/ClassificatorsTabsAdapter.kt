/*
 * Backs a ViewPager2 with a list of form fragments that callers append, replace by position or pop
 * from the end. Each change edits the list first and then notifies the pager, which gets the
 * stored instances back from createFragment.
 */
package net.midemex.adapter

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import net.midemex.fragments.ClassificatorFormFragment

class ClassificatorsTabsAdapter(val fm: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fm, lifecycle) {

    private val fragments = arrayListOf<ClassificatorFormFragment>()

    fun add(fragment: ClassificatorFormFragment) {
        fragments.add(fragment)
        // After the add, itemCount - 1 is the new last index, for example 3 for a fourth tab.
        notifyItemInserted(itemCount - 1)
    }

    fun update(fragment: ClassificatorFormFragment, position: Int) {
        fragments[position] = fragment
        notifyItemChanged(position)
    }

    fun remove() {
        // Drops only the last tab, so the list must not be empty.
        val count = itemCount-1

        fragments.removeAt(count)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = fragments.size

    // Items are identified by the hash code of their fragment.
    override fun containsItem(itemId: Long): Boolean {
        return fragments.any { it.hashCode().toLong() == itemId }
    }

    override fun getItemId(position: Int): Long {
        // The id comes from the hash code of the stored fragment, so replacing a position in
        // update gives that position a new id.
        return fragments[position].hashCode().toLong()
    }

    override fun createFragment(position: Int): ClassificatorFormFragment {
        return fragments[position]
    }
}
