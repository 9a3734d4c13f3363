/*
 * Shows a vocabulary part's word cards in a ViewPager, split into groups of ten, and sends the
 * current group into a test. Cards come from the "words" intent extra, from a word list cached in
 * shared preferences, or from LessonPresenter, which calls back into showWordCards. showWordCards
 * saves the filter, segment id and words, then splitGroup and showGroup build a fresh
 * CardPageAdapter for the selected group. The group index and card position are saved per part so
 * a later open resumes there. LiveDataBus events advance the group, close the screen, or update
 * favourite flags.
 */
package com.edu.todo.ielts.business.vocabulary.lesson.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.edu.todo.ielts.business.vocabulary.BaseActivity
import com.edu.todo.ielts.business.vocabulary.CustomPagerTransformer
import com.edu.todo.ielts.business.vocabulary.EmptyException
import com.edu.todo.ielts.business.vocabulary.LoadViewUtil
import com.edu.todo.ielts.business.vocabulary.NetworkConnectionException
import com.edu.todo.ielts.business.vocabulary.R
import com.edu.todo.ielts.business.vocabulary.StarResult
import com.edu.todo.ielts.business.vocabulary.VocabularyHelper
import com.edu.todo.ielts.business.vocabulary.WordFilterActivity
import com.edu.todo.ielts.business.vocabulary.lesson.LessonContract
import com.edu.todo.ielts.business.vocabulary.lesson.VoiceHelper
import com.edu.todo.ielts.business.vocabulary.lesson.model.SetFilter
import com.edu.todo.ielts.business.vocabulary.lesson.model.WordCard
import com.edu.todo.ielts.business.vocabulary.lesson.presenter.LessonPresenter
import com.edu.todo.ielts.business.vocabulary.testing.model.Testing
import com.edu.todo.ielts.business.vocabulary.testing.view.TestingActivity
import com.google.gson.reflect.TypeToken
import com.lxj.androidktx.bus.LiveDataBus
import com.galdefen.android.framework.user.UserManager
import kotlinx.android.synthetic.main.activity_words_lesson.*
import org.xutils.common.util.DensityUtil

class LessonActivity : BaseActivity(), LessonContract.View {

    private val loginUser = UserManager.getInstance(Utils.getApp()).user
    /**
     * Card shown in the pager, updated on each page change and whenever showGroup rebuilds the
     * pager.
     */
    internal var mCurrentWord: WordCard? = null
    /**
     * Index inside currentGroup, not inside totalWords; it starts from the "index" extra and may
     * be replaced by the saved position.
     */
    internal var mCurrentPosition = 0

    private var groupIndex = 0
    private var segmentId = 0
    private var currentPartId = 0
    /**
     * Set when the test button fires and cleared 500 ms later, so a quick second tap starts no
     * second TestingActivity.
     */
    private var hasTestBtnClicked = false
    private var wordCardsCount = 0
    lateinit var currentFragment: WordCardFragment
    lateinit var mCardPageAdapter: CardPageAdapter
    private lateinit var totalWords: List<WordCard>
    internal var currentGroup: List<WordCard>? = null
    /**
     * Each entry holds at most ten cards and is filled only by splitGroup.
     */
    private var groups: MutableList<ArrayList<WordCard>> = ArrayList()
    private lateinit var mLessonPresenter: LessonPresenter
    private var handler = Handler(Looper.getMainLooper())
    private var setFilter: SetFilter = SetFilter()
    /** The words to show (a JSON list of ids: the set result's retry); null or empty for the whole set. */
    private val wordIds by lazy { intent.getStringExtra("wordIds") }
    /**
     * Reads mCurrentPosition and the adapter when it runs, not when it is posted, so it plays the
     * card that is current after the delay.
     */
    private var playTask = object : Runnable {
        override fun run() {
            mCardPageAdapter.mFragments[mCurrentPosition].startPlay()
        }
    }
    /**
     * These four key groups are lateinit and are assigned in onCreate before any of the accessors
     * below can run.
     */
    private lateinit var lastIndexKey: String
    private lateinit var lastPositionKey: String
    /**
     * The -1 check in initData treats a stored position of -1 as "nothing saved".
     */
    private fun getLastGroupIndex() = SPStaticUtils.getInt(lastIndexKey)
    private fun updateLastGroupIndex(index: Int) = SPStaticUtils.put(lastIndexKey, index)
    private fun getLastPosition() = SPStaticUtils.getInt(lastPositionKey)
    private fun updateLastPosition(pos: Int) = SPStaticUtils.put(lastPositionKey, pos)

    private lateinit var setFilterKey: String
    private fun getLocalStorageFilter(): String? = SPUtils.getInstance().getString(setFilterKey)
    private fun updateLocalStorageFilter(filter: String) {
        SPUtils.getInstance().put(setFilterKey, filter)
    }

    private lateinit var segmentIdKey: String
    private fun getSegmentId(): Int = SPUtils.getInstance().getInt(segmentIdKey)
    private fun updateSegmentId(segmentId: Int) {
        SPUtils.getInstance().put(segmentIdKey, segmentId)
    }

    private lateinit var cachedWordsKey: String
    private fun getCachedWords() = SPUtils.getInstance().getString(cachedWordsKey)
    private fun updateCachedWords(words: String) {
        SPUtils.getInstance().put(cachedWordsKey, words)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_words_lesson
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        currentPartId = VocabularyHelper.get().currentPart?.id ?: 0
        // Group, position and filter keys depend only on the part id, while segment and
        // cached-word keys also carry the username. For example, part 12 and user u1 give
        // "set-group-12" and "u1-set-wordcards-12".
        lastIndexKey = "set-group-$currentPartId"
        lastPositionKey = "set-word-$currentPartId"
        setFilterKey = "set-$currentPartId"
        segmentIdKey = "${loginUser.username}-set-segment-$currentPartId";
        cachedWordsKey = "${loginUser.username}-set-wordcards-$currentPartId";
        // The keys are assigned before super.onCreate, so they are ready for anything it triggers.
        super.onCreate(savedInstanceState)
        // With no current part the id falls back to 0 and the activity closes.
        if (VocabularyHelper.get().currentPart == null) {
            finish()
        }
    }

    override fun initData() {
        intent.let {
            mCurrentPosition = it.getIntExtra("index", 0)
            mCurrentWord = it.getParcelableExtra("wordCard")
        }
        // Moves to the next group and saves the new index. If the index passes the last group,
        // nothing is shown; for example, with 3 groups index 2 becomes 3, and showGroup later
        // clamps it back to 2.
        LiveDataBus.with<String>("NextGroup").observe(this) {
            ++groupIndex
            updateLastGroupIndex(groupIndex)
            card_viewpager.currentItem = 0
            if (groupIndex <= groups.size - 1) {
                showGroup()
            }
        }
        LiveDataBus.with<String>("CloseSelf").observe(this) {
            finish()
        }
        // Matches cards by the first component of StarResult. is_favorited 1 becomes 0 and any
        // other value becomes 1; the list is then written back to the cached-words key that the
        // next open reads.
        LiveDataBus.with<StarResult>(WordCardFragment.UpdateStar).observe(this) { starResult: StarResult ->
            val (wordId) = starResult
            totalWords.forEach {
                if (it.id == wordId) it.is_favorited = if (it.is_favorited == 1) 0 else 1
            }
            currentGroup!!.forEach {
                if (it.id == wordId) {
                    it.is_favorited = if (it.is_favorited == 1) 0 else 1
                }
            }
            val json = GsonUtils.toJson(totalWords)
            updateCachedWords(json)
        }

        val pos = getLastPosition()
        val index = getLastGroupIndex()
        // A saved position replaces both the intent index and the group index, and the values are
        // written back at once.
        if (pos != -1) {
            mCurrentPosition = pos
            groupIndex = index
        }
        updateLastGroupIndex(groupIndex)
        updateLastPosition(mCurrentPosition)

        getLocalStorageFilter()?.let {
            if (it.isNotEmpty()) {
                setFilter = GsonUtils.fromJson(it, SetFilter::class.java)
            }
        }

        mLessonPresenter = LessonPresenter()
        mLessonPresenter.attachView(this)
        // A non-empty "words" extra wins over cache and network. It is shown with segment id -1,
        // which makes the next open skip the cache at the segId check below.
        intent.getParcelableArrayListExtra<WordCard>("words")?.apply {
            if (this.size > 0) {
                showWordCards(-1, this)
                return
            }
        }
        if (VocabularyHelper.get().currentPart != null) {
            getSegmentId().let { segId ->
                if (segId != -1 && getCachedWords().isNotEmpty() && wordIds.isNullOrEmpty()) {
                    val words = GsonUtils.fromJson<ArrayList<WordCard>>(
                        getCachedWords(),
                        object : TypeToken<ArrayList<WordCard>>() {}.type
                    )
                    showWordCards(segId, words!!)
                } else {
                    mLessonPresenter.loadWords(currentPartId, setFilter, wordIds)
                }
            }
        }
    }

    override fun initView() {
        viewUtil = LoadViewUtil.init(this)
        pageTitle.text = getString(R.string.word_card_num, 0, 0)
        card_viewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // This takes the fragment at the old mCurrentPosition, before it is updated, so
                // currentFragment is the page being left.
                currentFragment = mCardPageAdapter.getItem(mCurrentPosition) as WordCardFragment
                mCurrentPosition = position
                mCurrentWord = currentGroup!![mCurrentPosition]
                showTitle()
                updateLastPosition(mCurrentPosition)
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Dragging to another card pauses any audio that is playing.
                    if (VoiceHelper.get().isPlaying) VoiceHelper.get().pause(null, true)
                }
            }
        })
        card_viewpager.apply {
            // Groups hold at most ten cards, so a limit of ten keeps every card fragment of a
            // group alive while swiping.
            offscreenPageLimit = 10
        }
        initOnClickEvents()
    }

    private fun checkPermission(activity: Activity, permission: Array<String>, code: Int): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissionList = arrayListOf<String>()
            for (p in permission) {
                if (ContextCompat.checkSelfPermission(
                        activity,
                        p
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissionList.add(p)

                }
            }
            if (permissionList.size > 0) {
                activity.requestPermissions(permissionList.toTypedArray(), code)
                return false
            }
        }
        return true
    }


    companion object {
        const val REQUEST_CODE_FILTER = 1
        /**
         * Opens a lesson limited to the given word ids; the JSON list is passed through to
         * loadWords.
         */
        fun startLesson(context: Context, wordIds: String) {
            context.startActivity(Intent(context, LessonActivity::class.java).apply {
                putExtra("wordIds", wordIds)
            })
        }

        /**
         * Shows the given cards directly, starting at position, without going through cache or
         * network.
         */
        fun start(context: Context, position: Int, wordCards: ArrayList<WordCard>) {
            context.startActivity(Intent(context, LessonActivity::class.java).apply {
                putParcelableArrayListExtra("words", wordCards)
                putExtra("index", position)
            })
        }

        fun start(context: Context, index: Int) {
            context.startActivity(Intent(context, LessonActivity::class.java).apply {
                putExtra("index", index)
            })
        }
    }


    /**
     * An empty list only switches to the empty view and returns, so the saved filter, segment and
     * cache stay as they were.
     */
    override fun showWordCards(segmentId: Int, wordCards: List<WordCard>) {
        if (wordCards.isEmpty()) {
            pageTitle.text = ""
            emptyGroup.visibility = View.VISIBLE
            wordsListGroup.visibility = View.GONE
            return
        }
        emptyGroup.visibility = View.GONE
        wordsListGroup.visibility = View.VISIBLE
        // The filter, segment id and word list are saved together, and initData reads them back as
        // one cached state.
        updateLocalStorageFilter(GsonUtils.toJson(setFilter))
        updateSegmentId(segmentId)
        updateCachedWords(GsonUtils.toJson(wordCards))
        card_viewpager.visibility = View.VISIBLE
        this.segmentId = segmentId
        totalWords = wordCards
        splitGroup()
        showGroup()
    }

    private fun startWordFilterPage() {
        val intent = Intent(this, WordFilterActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_FILTER)


    }

    private fun showGroup() {
        // The caller must ensure groups is non-empty; an index past the end is clamped to the last
        // group and a position past the group's end falls back to 0.
        if (groupIndex >= groups.size) {
            groupIndex = groups.size - 1
        }
        currentGroup = groups[groupIndex]
        if (mCurrentPosition > currentGroup!!.size - 1) {
            mCurrentPosition = 0
        }
        mCurrentWord = currentGroup!![mCurrentPosition]
        wordCardsCount = currentGroup!!.size
        // A new adapter is made for each group, so mFragments always holds the fragments of the
        // group on screen.
        mCardPageAdapter = CardPageAdapter(currentGroup!!, supportFragmentManager)
        card_viewpager.adapter = mCardPageAdapter

        card_viewpager.currentItem = mCurrentPosition
        card_viewpager.setPageTransformer(false, CustomPagerTransformer(this)) //设置滑动特效
        card_viewpager.clipToPadding = false

        val bottomMargin = DensityUtil.dip2px(45f)
        val topMargin = DensityUtil.dip2px(25f)

        // measuredHeight is only known after layout, so the card sizing runs in a posted block.
        card_viewpager.post {
            val pagerHeight = card_viewpager.measuredHeight
            // Card width keeps a 296:470 ratio to the pager height minus the margins. For example,
            // a 1000 px pager with 90 px bottom and 50 px top gives 860 * 296 / 470 = 541 px; on a
            // 1080 px screen the side padding is 269 and pageMargin is 239.
            val cardWidth = (pagerHeight - bottomMargin - topMargin) * 296 / 470


            var leftMargin = (DensityUtil.getScreenWidth() - cardWidth) / 2

            // Side padding never goes below 75 px, so pageMargin is at least 45.
            if (leftMargin <= 75) {
                leftMargin = 75
            }
            card_viewpager.pageMargin = leftMargin - 30
            card_viewpager.setPadding(leftMargin, topMargin, leftMargin, bottomMargin)
            card_viewpager.invalidate()

        }

        showTitle()
        if (mCurrentPosition > 0) {
            card_viewpager.currentItem = mCurrentPosition
        }

        // Playback of the shown card starts 100 ms later; the test button and onDestroy remove
        // this callback.
        handler.postDelayed(playTask, 100)
        currentFragment = mCardPageAdapter.getItem(mCurrentPosition) as WordCardFragment
    }

    private fun showTitle() {
        pageTitle.text = transformTitleText()
    }

    /**
     * Strips spaces from the part name, upper-cases it, and appends the 1-based group number and
     * group count; for example "Set A" in group 2 of 5 becomes "SETA  2/5组".
     */
    private fun transformTitleText(): String {
        val builder = StringBuilder()
        builder.append(
            (VocabularyHelper.get().currentPart?.display_name ?: "").replace(
                " ",
                ""
            ).toUpperCase()
        ).append("  ")
            .append(groupIndex + 1)
            .append("/")
            .append(groups.size)
            .append("组")
        return builder.toString()
    }

    private fun splitGroup() {
        groups.clear()
        // Group count is the size divided by ten, rounded up: 23 cards give 3 groups of 10, 10 and
        // 3, while 20 give 2.
        val groupCount: Int = if (totalWords.size % 10 == 0) {
            totalWords.size / 10
        } else {
            totalWords.size / 10 + 1
        }

        for (i in 0 until groupCount) {
            val group = ArrayList<WordCard>()
            if (i == groupCount - 1) {
                group.addAll(totalWords.subList(i * 10, totalWords.size))
            } else {
                group.addAll(totalWords.subList(i * 10, (i + 1) * 10))
            }
            groups.add(group)
        }
    }

    override fun showLoading() {
        viewUtil?.startLoading()
    }

    override fun hideLoading() {
        viewUtil?.stopLoading()
    }

    override fun onError(error: Throwable) {
        // Network and empty errors get their own load views and anything else gets the generic
        // error view. Refresh repeats the same load with the current filter and word ids.
        val errorCode = when (error) {
            is NetworkConnectionException -> LoadViewUtil.LOADING_NONET_VIEW
            is EmptyException -> LoadViewUtil.LOADING_EMPTY_VIEW
            else -> LoadViewUtil.LOADING_ERROR_VIEW
        }
        viewUtil?.showLoadingErrorView(errorCode, object : LoadViewUtil.LoadingErrorListener {
            override fun onClickRefresh() {
                mLessonPresenter.loadWords(currentPartId, setFilter, wordIds)
            }
        })
    }

    class CardPageAdapter(
        private var mWordCards: List<WordCard>?,
        fm: FragmentManager
    ) : FragmentStatePagerAdapter(fm) {
        internal var mFragments: MutableList<WordCardFragment> = ArrayList()

        /**
         * All fragments are created up front, each with its word, its index and the group size.
         * getItem returns these same instances, so playTask and currentFragment act on the
         * fragments the pager shows.
         */
        init {
            var index = 0
            mWordCards?.forEach {
                mFragments.add(WordCardFragment.newInstance(it, index, mWordCards!!.size))
                index++
            }
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            // A null list gives an empty pager.
            return mWordCards?.size ?: 0
        }
    }

    private fun initOnClickEvents() {
        test_btn.setOnClickListener {
            currentGroup?.let { group ->
                if (hasTestBtnClicked) return@let
                hasTestBtnClicked = true
                // Any pending auto-play is cancelled before testing starts.
                handler.removeCallbacks(playTask)
                val tests = ArrayList<Testing>()
                group.forEach {
                    tests.addAll(it.tests)
                }
                // Tests that share sets_word_relation_id are ordered by word_card_template_id; all
                // others are ordered by id.
                tests.sortWith(Comparator { testing1: Testing, testing2: Testing ->
                    if (testing1.sets_word_relation_id == testing2.sets_word_relation_id) {
                        return@Comparator testing1.word_card_template_id - testing2.word_card_template_id
                    } else {
                        return@Comparator testing1.id - testing2.id
                    }
                })
                TestingActivity.startTesting(
                    context,
                    tests,
                    segmentId,
                    groupIndex == groups.size - 1
                )
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        hasTestBtnClicked = false
                    }
                }, 500)
            }
        }
        reselectBtn.setOnClickListener {
            startWordFilterPage()
        }
        vocabularyFilter.setOnClickListener {
            currentFragment.stopVoice()
            startWordFilterPage()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the filter request is handled, and resultCode is not checked. An unchanged filter
        // does nothing; a null filter resets to a default SetFilter. Otherwise the list restarts
        // at the first card of the first group and reloads.
        if (requestCode == REQUEST_CODE_FILTER && data != null) {
            val filter: SetFilter? = data.getParcelableExtra("filter")
            if (setFilter == filter) return
            setFilter = filter ?: SetFilter()
            mCurrentPosition = 0
            groupIndex = 0
            mLessonPresenter.loadWords(currentPartId, setFilter, wordIds)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        VoiceHelper.get().stop()
        // Passing null clears every pending callback, including playTask and the 500 ms tap reset.
        handler.removeCallbacksAndMessages(null)
    }
}

/**
 * Ranks tests by type in the order spell, choice, fill, then pronounce. For example, choice
 * against spell returns 1, so the spell test sorts first. A null argument throws at the !! checks.
 */
internal val comparator = object: Comparator<Testing>{
    override fun compare(o1: Testing?, o2: Testing?): Int {
        if (o1!!.type==Testing.TYPE_SPELL)
        {
            if (o2!!.type!= Testing.TYPE_SPELL)
            {
                return -1;
            }
            else
            {
                return 0;
            }
        }
        else if (o1.type== Testing.TYPE_CHOICE)
        {
            if (o2!!.type!= Testing.TYPE_SPELL && o2.type!= Testing.TYPE_CHOICE)
            {
                return -1;
            }
            else if (o2.type!= Testing.TYPE_CHOICE)
            {
                return 1;
            }
            else if (o2.type== Testing.TYPE_CHOICE)
            {
                return 0;
            }
        }
        else if (o1.type== Testing.TYPE_FILL)
        {
            if (o2!!.type== Testing.TYPE_PRONOUNCE)
            {
                return -1;
            }
            else if (o2.type== Testing.TYPE_FILL)
            {
                return 0;
            }
        }
        else
        {
            if (o2!!.type== Testing.TYPE_PRONOUNCE)
            {
                return 0;
            }
        }
        return 1;
    }

}
