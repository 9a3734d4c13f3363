/*
 * Shows three OrderListFragment pages in a ViewPager, created with the arguments "0", "1" and "2",
 * with a FixViewPagerIndicator bound to the same pager for its tabs; other screens open it through
 * start.
 */
package com.galdefen.android.order.orderlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.galdefen.android.design.FixViewPagerIndicator
import com.galdefen.android.order.R

class MyOrderActivity : FragmentActivity() {
    /**
     * Filled once in onCreate and handed to OrderPagerAdapter, so its size also sets the offscreen
     * page limit below.
     */
    private var fragments = ArrayList<Fragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_my_orders)
        fragments.add(OrderListFragment.newInstance("0"))
        fragments.add(OrderListFragment.newInstance("1"))
        fragments.add(OrderListFragment.newInstance("2"))
        findViewById<ViewPager>(R.id.viewpager)!!.apply {
            adapter = OrderPagerAdapter(supportFragmentManager, fragments)
        }
        // Bound only after the pager's adapter is set, so the indicator gets a pager that already
        // has its pages.
        findViewById<FixViewPagerIndicator>(R.id.tablayout)!!.setupWithViewPager(findViewById(R.id.viewpager))
        // With the limit equal to the page count (3), pages already created stay alive when swiped
        // away instead of being destroyed.
        findViewById<ViewPager>(R.id.viewpager)!!.offscreenPageLimit = fragments.size

    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, MyOrderActivity::class.java)
            context.startActivity(intent)
        }
    }



}
