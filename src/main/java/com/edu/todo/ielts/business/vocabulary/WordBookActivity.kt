/*
 * Shows a word book screen with three tabs and a pager of three BookListFragment pages that differ
 * only in their "type" argument. initData gets a WordVM, watches its overview data to rebuild the
 * three tab views with their word counts on each emission, binds the pager to the fragments and
 * titles, then asks the view model for the overview of the current dictionary and score. Tapping
 * the explanation row flips showExplain, redraws its icon and posts the new value on the
 * LiveDataBus channel keyed by ShowExplain. customViews holds the tab views so the tab listener
 * can hide the indicator on every collected view except the selected one.
 */
package com.edu.todo.ielts.business.vocabulary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.edu.todo.ielts.business.vocabulary.fragment.BookListFragment
import com.edu.todo.ielts.business.vocabulary.vm.WordVM
import com.google.android.material.tabs.TabLayout
import com.lxj.androidktx.bus.LiveDataBus
import com.lxj.androidktx.core.bindFragment

class WordBookActivity : BasicActivity() {
    lateinit var wordVM: WordVM

    /**
     * One fragment per tab, in the same order as the titles given to bindFragment, so index 0 is
     * "all", 1 is "wrong" and 2 is "favorite".
     */
    val frags =
        listOf(
            Bundle().let {
                it.putString("type", "all")
                BookListFragment().apply {
                    arguments = it
                }
            },
            Bundle().let {
                it.putString("type", "wrong")
                BookListFragment().apply {
                    arguments = it
                }
            },
            Bundle().let {
                it.putString("type", "favorite")
                BookListFragment().apply {
                    arguments = it
                }
            },
        )
    /**
     * Starts true; each tap on the explanation row inverts it, so the first tap posts false.
     */
    var showExplain = true

    override fun getContentId(): Int = R.layout.activity_word_book

    /**
     * 视图初始化
     */
    override fun initView() {
        super.initView()
        showContent()
        // The title is the current score as text.
        setActivityTitle(VocabularyHelper.get().currentScore.toString())
        showRightText()
        findViewById<LinearLayout>(R.id.explanationLayout).setOnClickListener {
            showExplain = !showExplain
            showRightText()
            // Posted after the icon is redrawn, so the value on the bus always matches the icon.
            LiveDataBus.with(ShowExplain).postValue(showExplain)
        }
        findViewById<TabLayout>(
            R.id.tabLayout,
        ).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The non-null assertion throws if the listener is ever handed a null tab.
                val customView = tab!!.customView
                if (customView != null) {
                    // tabIndicator
                    val tabIndicator = customView.findViewById<View>(R.id.tabIndicator)
                    tabIndicator.visibility = View.VISIBLE
                    // Views are compared by reference, so only the selected tab's own view keeps
                    // its indicator.
                    customViews.forEach {
                        if (it != customView) {
                            val tabIndicator = it.findViewById<View>(R.id.tabIndicator)
                            tabIndicator.visibility = View.GONE
                        }
                    }
                }
            }
        },)
    }

    /**
     * 数据初始化
     */
    override fun initData() {
        wordVM = ViewModelProviders.of(this)[WordVM::class.java]
        wordVM.wordBookOverViewData.observe(this, Observer {
            // 绑定数据
            // Tabs are rebuilt on every overview emission so the counts stay current. The first
            // tab added to an empty TabLayout becomes selected, so its indicator is made visible
            // here directly.
            findViewById<TabLayout>(R.id.tabLayout).removeAllTabs()
            val tab = findViewById<TabLayout>(R.id.tabLayout).newTab()
            // Each tab shows its label and the matching count from the overview, for example a
            // count of 120 shows "120" under "全部".
            val view = getCustomView("全部", it.count)
            val tabIndicator = view.findViewById<View>(R.id.tabIndicator)
            tabIndicator.visibility = View.VISIBLE
            tab.customView = view
            findViewById<TabLayout>(R.id.tabLayout).addTab(tab, 0)
            val tab2 = findViewById<TabLayout>(R.id.tabLayout).newTab()
            val view2 = getCustomView("答错", it.wrong_count)
            tab2.customView = view2
            findViewById<TabLayout>(R.id.tabLayout).addTab(tab2, 1)
            val tab3 = findViewById<TabLayout>(R.id.tabLayout).newTab()
            val view3 = getCustomView("收藏", it.favorited_count)
            tab3.customView = view3
            findViewById<TabLayout>(R.id.tabLayout).addTab(tab3, 2)
            customViews.add(view)
            customViews.add(view2)
            customViews.add(view3)
        })

        // Titles here must stay in the same order as frags, or tab labels and pages would not line
        // up.
        findViewById<ViewPager>(
            R.id.pager,
        ).bindFragment(supportFragmentManager, frags, listOf("全部", "答错", "收藏"))
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.pager))

        // The reply arrives through the wordBookOverViewData observer registered above, which then
        // builds the tabs.
        wordVM.getWordbookOverview(
            VocabularyHelper.get().currentDictId,
            VocabularyHelper.get().getCurrentScore(),
        )
    }

    val customViews = ArrayList<View>()
    /**
     * Inflated without a parent, so the view has no layout params until the tab attaches it.
     */
    private fun getCustomView(
        name: String,
        count: Int,
    ): View {
        // 获取view对象
        val view = LayoutInflater.from(this).inflate(
            R.layout.layout_word_book_tab_item, null,
        )
        view.findViewById<AppCompatTextView>(R.id.tabName).text = name
        view.findViewById<AppCompatTextView>(R.id.tabWordsCount).text = count.toString()
        return view
    }

    /**
     * When explanations are shown the closed-eye icon is used, and the open-eye one when hidden;
     * the label text never changes.
     */
    fun showRightText() {
        findViewById<AppCompatImageView>(R.id.explanationIcon).setImageResource(
            if (showExplain) {
                R.drawable.icon_word_book_eye_close
            } else {
                R.drawable.icon_word_book_eye_open
            },
        )
        val textView = findViewById<AppCompatTextView>(R.id.explanationTv)
        textView.text = "释义"
    }

    companion object {
        /**
         * Key of the LiveDataBus channel that carries the show-explanation flag.
         */
        const val ShowExplain = "ShowExplain"
    }
}
