/*
 * Serves a fixed list of fragments to a view pager and titles each page from a three-entry array,
 * matched by position.
 */
package com.galdefen.android.order.orderlist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class OrderPagerAdapter(supportFragmentManager: FragmentManager, private val fragmentList:ArrayList<Fragment>)
    : FragmentPagerAdapter(supportFragmentManager){
    var title = arrayOf("待支付", "已支付","已关闭")
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
       return fragmentList.size
    }
    override fun getPageTitle(position: Int): CharSequence? {
        // Titles are indexed by position, so the fragment list must follow this order and hold no
        // more than three entries.
        return title[position]
    }
}
