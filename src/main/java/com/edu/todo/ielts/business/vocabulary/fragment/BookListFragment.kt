/*
 * Shows a word book list one page at a time, filtered by the type argument, with each word's
 * explanation shown or hidden on demand. onRefresh and onLoadMore ask WordVM for a page using the
 * current dictionary and score from VocabularyHelper. The wordBookData observer then replaces or
 * extends the shared list and ends the refresh and load-more states. onRefresh uses wordVM, so
 * initData must have run before it.
 */
package com.edu.todo.ielts.business.vocabulary.fragment

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.edu.todo.ielts.business.vocabulary.R
import com.edu.todo.ielts.business.vocabulary.VocabularyHelper
import com.edu.todo.ielts.business.vocabulary.WordView
import com.edu.todo.ielts.business.vocabulary.WordbookItem
import com.edu.todo.ielts.business.vocabulary.vm.WordVM
import com.lxj.androidktx.base.PagerLazyFragment
import com.lxj.androidktx.bus.LiveDataBus
import com.lxj.androidktx.core.bindData
import com.lxj.androidktx.core.gone
import com.lxj.androidktx.core.vertical
import com.lxj.androidktx.core.visible
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_book_list.*

class BookListFragment : PagerLazyFragment(), OnRefreshLoadMoreListener {
    companion object {
        /**
         * Argument key for the filter; only Favorite or Wrong set a request flag, so All, a
         * missing value or anything else loads the full book.
         */
        const val Type = "type"
        const val All = "all"
        const val Favorite = "favorite"
        const val Wrong = "wrong"
    }

    lateinit var wordVM: WordVM
    override fun getLayoutId(): Int = R.layout.fragment_book_list
    var page = 1
    var type = ""
    val list = mutableListOf<WordbookItem>()

    override fun initData() {
        type = arguments?.getString(Type) ?: ""
        wordVM = ViewModelProviders.of(this)[WordVM::class.java]
        wordVM.wordBookData.observe(this, Observer {
            // A first-page response comes from a refresh, so the old items are dropped; for
            // example, refreshing after page 3 leaves only page 1's words.
            if (it.meta!!.current_page == 1)
                list.clear()
            list.addAll(it.data!!)
            recyclerView.adapter?.notifyDataSetChanged()
            smartRefresh.finishLoadMore()
            smartRefresh.finishRefresh()
            // An empty page ends paging; page has already been advanced past it.
            if (it.data.isNullOrEmpty()) {
                smartRefresh.setNoMoreData(true)
            }
        })
        LiveDataBus.with("ShowExplain").observe(this, Observer {
            showExplain = it as Boolean
            recyclerView.adapter?.notifyDataSetChanged()
        })
        recyclerView.vertical(2)
            .bindData<WordbookItem>(list, R.layout.item_word_book) { holder, t, position ->
                holder.getView<WordView>(R.id.tvWord).apply {
                    setText(t.chars)
                    setup(t.is_favorited == 1, t.status == 1, t.status == 2)
                }
                if (showExplain) {
                    holder.getView<View>(R.id.tvExplain).visible()
                    holder.getView<TextView>(R.id.tvExplain).setText(t.explanation)
                } else {
                    holder.getView<View>(R.id.tvExplain).gone()
                }
            }
    }

    // Read by the binding lambda at bind time; it starts true, so explanations show until a
    // ShowExplain event turns them off.
    var showExplain = true

    override fun initView() {
        smartRefresh.setOnRefreshLoadMoreListener(this)
        smartRefresh.autoRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advanced before the request, so the first load-more after a refresh asks for page 2.
        page++
        wordVM.getWordbookList(VocabularyHelper.get().currentDictId,VocabularyHelper.get().currentScore, page,type == Favorite,type == Wrong)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        wordVM.getWordbookList(VocabularyHelper.get().currentDictId,VocabularyHelper.get().currentScore,page,type == Favorite,type == Wrong)
    }


}
