/*
 * Shows one page per score in the vocabulary home data in a horizontal pager, then scrolls to the
 * page for the last test's level. The fragment-scoped view model loads the data. Each emission
 * builds a new list of LevelItemFragment pages, passes them to the adapter created in onAttach,
 * and picks the page through positionMap. The pager itself is set up only once.
 */
package com.edu.todo.ielts.business.vocabulary

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.edu.todo.ielts.business.vocabulary.vm.WordVM
import org.xutils.common.util.DensityUtil

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [ChooseLevelFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class ChooseLevelFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    lateinit var viewPagerAdapter: LevelViewPagerAdapter
    lateinit var wordVM: WordVM
    /**
     * Maps a level string to its page index. The transformer holds the inverse table, so the two
     * must change together.
     */
    private val positionMap = ArrayMap<String, Int>().apply {
        put("5.0", 0)
        put("5.5", 1)
        put("6.0", 2)
        put("6.5", 3)
        put("7.0", 4)
        put("7.5", 5)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_choose_level, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        wordVM = ViewModelProviders.of(this).get(WordVM::class.java)
        // Every emission rebuilds all pages. A null dictionary makes the !! throw, and a missing
        // last test selects level 5.0.
        wordVM.wordHomeData.observe(viewLifecycleOwner, Observer {
            val itemFragments = ArrayList<Fragment>()
            it.scores.forEachIndexed { index, score ->
                val item = LevelItemFragment.newInstance(score, it.dictionary!!.id)
                item.tag
                itemFragments.add(item)
            }
            showLevelItems(itemFragments, it.last_test?.level ?: "5.0")
        })
        refreshVocabularyLevel()
    }

    /**
     * Public so the data can be reloaded later. The result arrives through the observer, and
     * wordVM is assigned in onActivityCreated, so that must have run first.
     */
    fun refreshVocabularyLevel() {
        wordVM.getWordHome()
    }

    private fun showLevelItems(fragments: ArrayList<Fragment>, level: String) {
        // Setup runs only while the pager has no adapter, so later emissions just replace the
        // pages. Setting offscreenPageLimit to the page count keeps every page attached for the
        // transformer, and clipToPadding false lets neighbours show inside the padding.
        if (view!!.findViewById<ViewPager>(R.id.levelViewPager).adapter == null) {
            view!!.findViewById<ViewPager>(R.id.levelViewPager).adapter = viewPagerAdapter
            view!!.findViewById<ViewPager>(R.id.levelViewPager).pageMargin =
                DensityUtil.dip2px(40F)
            view!!.findViewById<ViewPager>(R.id.levelViewPager)
                .setPageTransformer(false, ChooseLevelPagerTransformer(context!!))
            view!!.findViewById<ViewPager>(R.id.levelViewPager).clipToPadding = false
            view!!.findViewById<ViewPager>(R.id.levelViewPager).offscreenPageLimit = fragments.size
            // This centres a 212dp page: on a 1080px screen at density 3, 212dp is 636px, so
            // offsetX is (1080 - 636) / 2 = 222px per side.
            val offsetX = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(212F)) / 2
            view!!.findViewById<ViewPager>(R.id.levelViewPager)
                .setPadding(offsetX, 0, offsetX, 0)
        }
        // onAttach runs before onActivityCreated, so the lateinit adapter is set by now.
        viewPagerAdapter.setData(fragments)
        viewPagerAdapter.notifyDataSetChanged()
        view!!.findViewById<ViewPager>(R.id.levelViewPager).setCurrentItem(
            getPositionByLevel(
                fragments.size, level
            ), true
        )
    }

    /**
     * Level "6.5" gives 3, but with only 3 pages 3 > 2, so page 0 is used. An unknown level also
     * gives 0.
     */
    private fun getPositionByLevel(pageSize: Int, level: String): Int {
        var pos = positionMap[level] ?: 0
        pos = if (pos <= pageSize - 1) pos else 0
        return pos
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewPagerAdapter = LevelViewPagerAdapter(childFragmentManager)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ChooseLevelFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                ChooseLevelFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
