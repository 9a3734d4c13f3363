/*
 * Feeds a ViewPager a replaceable list of fragments. setData swaps the list, and getItemPosition
 * makes the pager rebuild every page on the next notifyDataSetChanged.
 */
package com.edu.todo.ielts.business.vocabulary

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

class LevelViewPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
    private val fragments: MutableList<Fragment> = mutableListOf()

    /**
     * An empty list is ignored, so the previous pages stay.
     */
    fun setData(list: List<Fragment>) {
        if (list.isNotEmpty()) {
            fragments.clear()
            fragments.addAll(list)
        }
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount() = fragments.size

    override fun getItemPosition(`object`: Any) = PagerAdapter.POSITION_NONE
}
