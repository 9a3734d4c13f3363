/*
 * Shows the word sets of one dictionary and score level in a two-way refreshable list, and opens a
 * lesson for the tapped set. Each pull or load-more asks WordVM for the list. The LiveData
 * observer then either replaces or extends the shared list, updates the progress labels and sets
 * whether more pages can load. The page field links these two steps: it must be 1 before a refresh
 * so that the next result replaces the old rows. The RecyclerView's clickable flag works as a
 * one-shot gate that the lifecycle methods reopen.
 */
package com.edu.todo.ielts.business.vocabulary

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.edu.todo.ielts.business.vocabulary.lesson.view.LessonActivity
import com.edu.todo.ielts.business.vocabulary.vm.WordVM
import com.edu.todo.ielts.service.statistics.ButtonClickEvent
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.edu.todo.widget.GuidePopupDialog
import com.google.gson.JsonObject
import com.lxj.androidktx.bus.LiveDataBus
import com.lxj.androidktx.core.appendColorSpan
import com.lxj.androidktx.core.bindData
import com.lxj.androidktx.core.drawable
import com.lxj.androidktx.core.itemClick
import com.lxj.androidktx.core.loge
import com.lxj.androidktx.core.putBoolean
import com.lxj.androidktx.core.sp
import com.lxj.androidktx.core.vertical
import com.lxj.androidktx.livedata.StateLiveData.State
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_word_list.*

class WordListActivity : BasicActivity(), OnRefreshLoadMoreListener {

    var dict_id = 0

    // A value of 1 makes the next result replace the list; any higher value appends to it.
    var page = 1

    // The adapter bound in initData holds this same instance, so it is changed in place and never
    // reassigned.
    val list: MutableList<WordPart> = ArrayList()

    var score = ""

    private lateinit var wordVM: WordVM

    private var buttonClickEvent : ButtonClickEvent = ButtonClickEvent("词汇set页面")

    override fun getContentId(): Int {
        return R.layout.activity_word_list
    }

    override fun initView() {
        super.initView()
        showContent()
        // The score comes in as a string and is sent as-is with every list request.
        score = intent.getStringExtra("score") ?: ""
        dict_id = intent.getIntExtra("dict_id", 0)
        pageTitle.text = "${score}分词汇"
        smartRefresh.setOnRefreshLoadMoreListener(this)
        // Starts the refresh animation after 200 ms, which calls onRefresh and sends the first
        // request.
        smartRefresh.autoRefresh(200)
    }


    override fun initData() {
        wordVM = ViewModelProviders.of(this).get(WordVM::class.java)
        wordVM.wordPartListData.state.observe(this, Observer {
            when (it) {
                State.Success -> {
                    showContent()
                }
                // Both footer and header are stopped here, because a failed request would
                // otherwise leave the spinner running.
                State.Error -> {
                    smartRefresh.finishLoadMore()
                    smartRefresh.finishRefresh()
                    showError()
                }
                else -> {
                }
            }
        })
        wordVM.wordPartListData.observe(this, Observer {
            // The page value set by onRefresh or onLoadMore decides between replace and append.
            if (page == 1) {
                list.clear()
            }
            // Throws if a successful response has no data.
            list.addAll(it.data!!)
            recyclerView.adapter?.notifyDataSetChanged()
            smartRefresh.finishLoadMore()
            smartRefresh.finishRefresh(0)
            if (list.isNotEmpty()) {
                showTipView()
            }
            val pageMeta = it.meta
            // Load-more stays on only when meta reports a page past the first. It ends with "no
            // more data" once has_more is false. A missing meta or a first page turns load-more
            // off.
            if (pageMeta != null && pageMeta.current_page > 1) {
                if (!pageMeta.has_more) {
                    smartRefresh.setNoMoreData(true)
                }
            } else {
                smartRefresh.setEnableLoadMore(false)
            }
            it.meta?.let { meta ->
                tvAlreadyLearn.text = ""
                tvAlreadyLearn.appendColorSpan(meta.learned_count.toString(), Color.BLACK)
                tvRightRating.text = ""
                tvRightRating.appendColorSpan(meta.rate.toString(), Color.BLACK)
            }

            // The listener is reassigned on each emission, and each copy opens the same screen.
            vocabularyBookLayout.setOnClickListener {
                val intent = Intent(this@WordListActivity, WordBookActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        })

        // Another screen can post on this bus key to force a reload from page 1.
        LiveDataBus.with("RefreshSet").observe(this, Observer {
            page = 1
            wordVM.getWordPartList(dict_id, score)
        })

        recyclerView.vertical(2)
            .bindData<WordPart>(list, R.layout.item_word_list) { holder, t, position ->
                val progressBar = holder.getView<ProgressBar>(R.id.progressBar)
                // Progress bar example: count 20, right 5, wrong 3 gives primary 5 and secondary 8
                // of 20, so the gap shows the wrong answers.
                progressBar.progressDrawable = progressBar.drawable(R.drawable.word_pb5)
                progressBar.max = t.count
                progressBar.progress = t.right_count
                progressBar.secondaryProgress = t.wrong_count + t.right_count
                holder.getView<TextView>(R.id.setName).text = t.display_name
            }.itemClick<WordPart> { data, holder, position ->
                if (!recyclerView.isClickable) {
                    return@itemClick
                }
                // Closing the gate blocks a second tap until onResume reopens it.
                recyclerView.isClickable = false
                // The helper is filled before the lesson starts, so LessonActivity can read the
                // dictionary, the set, its index and the full set list.
                VocabularyHelper.get().currentDictId = dict_id
                VocabularyHelper.get().currentPart = data[position]
                VocabularyHelper.get().partIndex = position
                VocabularyHelper.get().partList = (data)

                LessonActivity.startLesson(this,"")
                buttonClickEvent.track("进入set")
                val instance = DataStatistics.getInstance()
                val jsonObject = JsonObject()
                jsonObject.addProperty("score", score)
                // Falls back to an empty name if the position is no longer in the data.
                jsonObject.addProperty("set_name", data.getOrNull(position)?.display_name ?: "")
                instance.track("AppWordSetClick", jsonObject)
            }
    }

    fun showTipView() {
        var show_guide = false
        //检查是否显示过引导页
        show_guide = sp().getBoolean("show_guide", show_guide)
        // The flag is written before the popup shows, so the guide appears only once, even if
        // showing it fails.
        if (!show_guide) {
            //记录已显示
            sp().putBoolean("show_guide", true)
            // The 300 ms delay lets the first row get laid out. The highlight then takes window x,
            // y and the measured width and height of that row.
            recyclerView.postDelayed({
                val location = intArrayOf(0, 0)
                val view: View = recyclerView.getChildAt(0)
                view.getLocationInWindow(location)
                loge("location: ${location[0]} ${location[1]}")
                val rect: IntArray = intArrayOf(
                    location[0],
                    location[1],
                    view.measuredWidth,
                    view.measuredHeight
                );
                GuidePopupDialog.newInstance(rect).show(supportFragmentManager, "guidePopup")
            }, 300)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reopens the click gate when the user returns from the lesson.
        recyclerView.isClickable = true
    }

    override fun onPause() {
        super.onPause()
        // Blocks taps while the activity is in the background.
        recyclerView.isClickable = false
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        wordVM.getWordPartList(dict_id, score)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Only the page counter changes here, and the request uses the same arguments as a
        // refresh.
        page++
        wordVM.getWordPartList(dict_id, score)
    }


}
