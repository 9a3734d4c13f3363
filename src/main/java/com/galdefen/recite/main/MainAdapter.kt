/*
 * Backs a ViewPager with a fixed list of title-to-fragment pairs, where list order sets page
 * position. Only the current page's fragment is resumed; the others stop at started.
 */
package com.galdefen.recite.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

internal class MainAdapter(
    fm: FragmentManager,
    private val fragmentPairs: List<Pair<String, Fragment>>,
) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return fragmentPairs[position].second
    }

    override fun getCount(): Int {
        return fragmentPairs.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return fragmentPairs[position].first
    }
}
