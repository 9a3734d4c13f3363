/*
 * Shows the results of a finished vocabulary set: score with set name, word count, time spent,
 * right and wrong counts, plus a two-tab pager listing all words and the wrongly answered ones.
 * initData reads the SubmitResult passed as the "result" extra, collects the status-2 cards into
 * wrongList, builds one PartListFragment per tab and swaps the default tabs for custom ones. The
 * retry button restarts the lesson with the word ids of the visible tab, while the continue button
 * moves VocabularyHelper's shared part index and current part forward. Both buttons finish this
 * screen in every branch except the empty-wrong-list toast.
 */
package com.edu.todo.ielts.business.vocabulary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.edu.todo.ielts.business.vocabulary.bean.SubmitResult
import com.edu.todo.ielts.business.vocabulary.fragment.PartListFragment
import com.edu.todo.ielts.business.vocabulary.lesson.model.WordCard
import com.edu.todo.ielts.business.vocabulary.lesson.view.LessonActivity
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.lxj.androidktx.core.bindFragment
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.toJson
import com.lxj.androidktx.core.toast
import com.galdefen.recite.service.util.ToastUtil
import kotlinx.android.synthetic.main.activity_part_complete.*

class PartCompleteActivity : BasicActivity() {

    var result: SubmitResult? = null
    private val fragments = ArrayList<Fragment>()
    val customViews = ArrayList<View>()
    var wrongList = ArrayList<WordCard>()

    override fun getContentId(): Int {
        return R.layout.activity_part_complete
    }

    override fun initView() {
        super.initView()
        setActivityTitle("练习结果")

        showContent()

        tvRetry.click {
            // Retrying from the wrong-words tab with no wrong words only shows a toast and keeps
            // the screen open; on the all-words tab an empty list still starts a lesson.
            if (wrongList.isEmpty() && pager.currentItem == 1) {
                ToastUtil.show(this, "你太棒了，没有错词")
                return@click
            }
            // Page 0 is the all-words tab, so every word id of the result is sent again.
            if (pager.currentItem == 0){
                LessonActivity.startLesson(this, result!!.words.map { it.id }.toJson())
            } else {
                // Same selection as wrongList, taken straight from the result, serialized as a
                // JSON list of ids.
                LessonActivity.startLesson(this, result!!.words.filter { it.status == 2 }.map { it.id }.toJson())
            }
            finish()
        }

        tvGoOn.click {
            val partList = VocabularyHelper.get().partList
            if (partList == null) {
                finish()
                return@click
            }

            // With 5 parts and partIndex 4 there is no next set, so only the toast shows; finish()
            // below still closes the screen.
            if (VocabularyHelper.get().partIndex == partList.size - 1) {
                toast("当前是最后一个Set了！")
            } else {
                // The index is raised before it is read back, so currentPart becomes the next
                // entry in partList.
                VocabularyHelper.get().partIndex = VocabularyHelper.get().partIndex + 1
                VocabularyHelper.get().currentPart =
                    partList[VocabularyHelper.get().partIndex]
                // The next set opens whole, as from the set list: this set's word ids are none of its words.
                LessonActivity.startLesson(this, "")
            }
            finish()
        }
    }

    override fun initData() {
        result = intent.getSerializableExtra("result") as SubmitResult
        learnRange.text = result?.score?.score.toString() + "-" + VocabularyHelper.get().currentPart?.display_name

        wordCount.text = result?.words?.size.toString()
        // The result time is multiplied by 1000, so 90 becomes 90000 before formatting.
        learnTime.text = getFormatTime(result!!.time!! * 1000L).toString()

        tvWrong.text = result?.wrong_count.toString()
        tvRight.text = result?.right_count.toString()

        DataStatistics.getInstance().track("AppWordSetFinish", JsonObject().apply {
            addProperty("score", result?.score?.score ?: "")
            // The set name is the range with the score text and every hyphen removed: range
            // "80-Set 1" with score "80" gives "Set 1".
            addProperty("set_name", result?.range?.replace(result?.score?.score ?: "", "")?.replace("-","") ?: "")
            // Reported as true only when the part's status equals 2.
            addProperty("is_first", result?.part?.status == 2)
        })
        // cards with status 2 were answered wrong
        result?.words?.forEach {
            if (it.status == 2) {
                wrongList.add(it)
            }
        }
        fragments.add(PartListFragment().apply {
            arguments = Bundle().apply {
                putSerializable("data", result?.words)
            }
        })
        fragments.add(PartListFragment().apply {
            arguments = Bundle().apply {
                putSerializable("data", wrongList)
            }
        })
        pager.bindFragment(supportFragmentManager, fragments)
        tabLayout.setupWithViewPager(pager)
        // setupWithViewPager creates one plain tab per page; they are removed so the two custom
        // tabs below take their places at indices 0 and 1.
        tabLayout.removeAllTabs()
        tabLayout.newTab().also {
            val customView = getCustomView("全部")
            // The first tab starts selected, so only its indicator is visible at first.
            customView.findViewById<View>(R.id.tabIndicator).visibility = View.VISIBLE

            it.customView = customView
            tabLayout.addTab(it, 0)
        }
        tabLayout.newTab().also {
            val customView = getCustomView("答错")
            it.customView = customView
            tabLayout.addTab(it, 1)
        }

        // Both tab views are kept so the selection listener can hide the indicators of the tabs
        // not chosen.
        customViews.add(tabLayout.getTabAt(0)!!.customView!!)
        customViews.add(tabLayout.getTabAt(1)!!.customView!!)

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val view = tab!!.customView ?: return
                view.findViewById<View>(R.id.tabIndicator).visibility = View.VISIBLE
                customViews.forEach {
                    // Skips the selected view so its indicator, just made visible, stays shown.
                    if (it == view) return@forEach
                    it.findViewById<View>(R.id.tabIndicator).visibility = View.GONE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun getCustomView(name: String): View {
        val customView =
            LayoutInflater.from(this).inflate(R.layout.layout_word_book_tab_item, null)
        customView.findViewById<AppCompatTextView>(R.id.tabName).text = name
        // The count field is cleared, so each tab shows only its name.
        customView.findViewById<AppCompatTextView>(R.id.tabWordsCount).text = ""
        return customView
    }
}
