/*
 * Builds one CourseIntroFragment per recommended course for a ViewPager, and only the visible page
 * is resumed.
 */
package com.edu.todo.ielts.business.target.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.edu.todo.ielts.business.target.ScoreTargetApiService

class CourseIntroAdapter(
    val list: List<ScoreTargetApiService.RecommendCourse>,
    fm: FragmentManager
) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        return CourseIntroFragment.newInstance(list[position])
    }

    override fun getCount() = list.size

    /**
     * With POSITION_NONE, every page is rebuilt from the list on each data-set change
     * notification.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
