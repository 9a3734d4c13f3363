/*
 * Builds the pages of a tabbed pager of video points. It holds one tab showing the user's own
 * points, or two tabs with a teacher tab first. Each child fragment reports a picked point through
 * onClick, together with that tab's title as the type string.
 */
package com.galdefen.lib.video.videoPoint

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

internal class VideoPointAdapter(
    isShowTeacherWindow: Boolean,
    courseId: Int,
    lessonId: Int,
    onClick: (type: String, point: VideoPointList.Point) -> Unit,
    fm: FragmentManager,
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Parallel to titles: index i of each list describes the same page, and getCount reads only
     * this list, so the two must always grow together.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    private val titles: MutableList<String> = mutableListOf()

    init {
        // Both fragments are always built, but the teacher one is only added when
        // isShowTeacherWindow is true; each wrapper passes the same literal used as its page
        // title.
        val teacherTab = VideoPointTeacherFragment(courseId, lessonId) {
            onClick("老师标记", it)
        }

        val mineTab = VideoPointMineFragment(courseId, lessonId) {
            onClick("我的标记", it)
        }

        // With the teacher tab shown the mine tab sits at position 1, so a given position maps to
        // different tabs depending on this flag.
        if (isShowTeacherWindow) {
            fragments.add(0, teacherTab)
            fragments.add(1, mineTab)
            titles.add(0, "老师标记")
            titles.add(1, "我的标记")
        } else {
            fragments.add(0, mineTab)
            titles.add(0, "我的标记")
        }
    }

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
