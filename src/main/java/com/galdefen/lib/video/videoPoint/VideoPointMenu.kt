/*
 * Shows a sliding menu whose pager, filled by VideoPointAdapter from the constructor values and
 * click callback, is mirrored by a row of custom tabs. The views are looked up lazily through
 * requireView, so they work only once the fragment's view exists. onViewCreated sets the adapter
 * before building the tabs, which read their count and titles from it.
 */
package com.galdefen.lib.video.videoPoint

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.galdefen.lib.video.R
import com.galdefen.lib.video.view.SlideMenuFragment

class VideoPointMenu(
    private val isShowTeacherWindow: Boolean,
    private val courseId: Int,
    private val lessonId: Int,
    private val onItemClick: (String, VideoPointList.Point) -> Unit
) : SlideMenuFragment(R.layout.video_point_menu) {

    private val content: View by lazy {
        requireView().findViewById(R.id.content)
    }
    private val tabLayout: TabLayout by lazy {
        requireView().findViewById(R.id.tab_layout)
    }
    private val viewPager: ViewPager by lazy {
        requireView().findViewById(R.id.video_point_view_pager)
    }

    /**
     * Equals the content view's current width, so it is 0 if content has not been laid out yet.
     */
    override fun getAnimDistance(): Long = content.width.toLong()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager.adapter = VideoPointAdapter(
            isShowTeacherWindow,
            courseId,
            lessonId,
            onItemClick,
            childFragmentManager
        )
        setupTabLayout(viewPager)
    }

    private fun setupTabLayout(pager: ViewPager) {
        val adapter = pager.adapter
            ?: throw IllegalArgumentException("Required value was null.")
        tabLayout.setupWithViewPager(pager)
        // setupWithViewPager fills default tabs from the adapter, and these are removed so each
        // page gets one custom tab instead, titled by getPageTitle.
        tabLayout.removeAllTabs()
        for (i in 0 until adapter.count) {
            tabLayout.newTab().apply {
                setCustomView(R.layout.video_point_tab_item)
                val textView = customView?.findViewById<TextView>(R.id.textView)
                textView?.text = adapter.getPageTitle(i)
            }.also { tab ->
                tabLayout.addTab(tab)
            }
        }
    }

    fun hide() {
        this.dismiss()
    }
}
