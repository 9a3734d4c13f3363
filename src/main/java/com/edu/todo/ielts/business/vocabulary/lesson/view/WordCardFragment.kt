/*
 * Shows one vocabulary word card, plays its audio and toggles its favorite state. newInstance
 * packs the card, index and size into arguments, onCreate unpacks them and creates a main-thread
 * Handler, and initView fills the views and wires the listeners. A like tap sets starPending and
 * calls WordVM; the wordStarData observer then flips is_favorited, refreshes the icons and reposts
 * the result on LiveDataBus under UpdateStar. Playback runs through the Handler: delayStart plays
 * the word audio, then on completion delayAction plays the pair audio, and stopVoice pauses and
 * cancels both.
 */
package com.edu.todo.ielts.business.vocabulary.lesson.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.edu.todo.ielts.business.vocabulary.BaseFragment
import com.edu.todo.ielts.business.vocabulary.MediaPlayerMp3
import com.edu.todo.ielts.business.vocabulary.R
import com.edu.todo.ielts.business.vocabulary.StarResult
import com.edu.todo.ielts.business.vocabulary.lesson.VoiceHelper
import com.edu.todo.ielts.business.vocabulary.lesson.model.WordCard
import com.edu.todo.ielts.business.vocabulary.vm.WordVM
import com.lxj.androidktx.bus.LiveDataBus
import kotlinx.android.synthetic.main.fragment_word_card.*

class WordCardFragment : BaseFragment() {
    lateinit var mHandler : Handler
    private var index: Int = 0
    private var playUrl: String? = null
    private var size: Int = 1
    private var mWordCard: WordCard? = null
    // Set by a like tap and cleared by the observer, so a LiveData value delivered on registration
    // or without a pending request is ignored.
    private var starPending = false
    lateinit var wordVM: WordVM
    companion object {
        var UpdateStar = "UpdateStar"
        fun newInstance(wordCard: WordCard, index: Int, size: Int): WordCardFragment {
            val fragment = WordCardFragment()
            val bundle = Bundle().apply {
                putSerializable("wordCard", wordCard)
                putSerializable("index", index)
                putSerializable("size", size)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments mWordCard stays null and initView dereferences it with !!, so the
        // fragment must be built through newInstance.
        arguments?.let { it ->
            mWordCard = it.getSerializable("wordCard") as WordCard
            index = it.getSerializable("index") as Int
            size = it.getSerializable("size") as Int
        }
        mHandler = Handler(Looper.getMainLooper())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_word_card
    }

    override fun initView(view: View) {
        // The index is zero-based but displayed one-based, e.g. index 2 with size 10 shows "3 "
        // and "/ 10 "; size 0 hides the counter.
        if (size != 0) {
            indexView.text = "${index + 1} "
            sizeView.text = "/ $size "
        }else{
            indexView.visibility = View.INVISIBLE
            sizeView.visibility = View.INVISIBLE
        }
        word_tv.setup(mWordCard!!.is_favorited==1,mWordCard!!.status == 1,mWordCard!!.status==2)
        word_tv.text = mWordCard!!.word
        word_tag_widget.setWordTags(mWordCard!!.tags,mWordCard!!.score)
        phonetic_symbol_tv.text = mWordCard!!.phoneticSymbol
        translate_tv.text = mWordCard!!.explanation

        val pairContent = mWordCard!!.pairContent
        // A null or empty section hides both its text and its label; the same pattern applies to
        // the synonym and sentence sections.
        if (TextUtils.isEmpty(pairContent)) {
            pair_tv.visibility = View.GONE
            pair_lable_tv.visibility = View.GONE
        } else pair_tv.text = pairContent
        val synContent = mWordCard!!.synContent
        if (TextUtils.isEmpty(synContent)) {
            syn_tv.visibility = View.GONE
            syn_lable_tv.visibility = View.GONE
        } else syn_tv.text = synContent
        val senContent = mWordCard!!.sentenceContent
        if (TextUtils.isEmpty(senContent)) {
            sen_tv.visibility = View.GONE
            sen_lable_tv.visibility = View.GONE
        } else sen_tv.text = senContent
        ivLike.setBackgroundResource(if(mWordCard!!.is_favorited == 1) R.drawable.icon_btn_lesson_favorite_selected else R.drawable.icon_btn_lesson_favorite)
        wordVM = ViewModelProviders.of(this).get(WordVM::class.java)
        // Clearing observers first keeps a repeated initView on the same owner from registering a
        // second observer and toggling twice.
        wordVM.wordStarData.removeObservers(this)
        wordVM.wordStarData.observe(this, Observer<StarResult> {
            if (!starPending) return@Observer
            starPending = false
            // The local flag is flipped without inspecting the StarResult, which is only forwarded
            // on the bus.
            if (mWordCard!!.is_favorited == 1){
                mWordCard!!.is_favorited = 0
            }
            else{
                mWordCard!!.is_favorited = 1
            }
            ivLike.setBackgroundResource(if(mWordCard!!.is_favorited == 1) R.drawable.icon_btn_lesson_favorite_selected else R.drawable.icon_btn_lesson_favorite)
            word_tv.setup(mWordCard!!.is_favorited==1,mWordCard!!.status == 1,mWordCard!!.status==2)
            LiveDataBus.with(UpdateStar).postValue(it)
        })
        ivPlay.setOnClickListener {
            startPlay()
        }
        ivLike.setOnClickListener {
            starPending = true
            // The current favorited flag is passed so the view model knows which way to toggle.
            wordVM.starWords(mWordCard!!.id,mWordCard!!.is_favorited == 1)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // mWordCard is null until onCreate runs, so a visibility hint arriving earlier starts no
        // playback.
        if (mWordCard != null && isVisibleToUser)
            startPlay()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }


    override fun onStop() {
        super.onStop()
    }

    private fun removeDelayActions() {
        mHandler.removeCallbacks(delayStart)
        mHandler.removeCallbacks(delayAction)
    }

    fun startPlay() {
        // A zero delay still queues delayStart on the main looper instead of running it inline.
        mHandler.postDelayed(delayStart, 0L)
    }

    fun stopVoice() {
        if (playUrl == null)
            // If nothing has been played yet there is no URL, so the pause call is made with null
            // and a true flag.
            VoiceHelper.get().pause(null, true)
        else VoiceHelper.get().pause(playUrl)
        // Removing both runnables keeps a queued pair-audio playback from starting after the voice
        // was stopped.
        removeDelayActions()
    }


    private val delayAction = Runnable {
        playUrl = mWordCard!!.pairAudioUrl
        VoiceHelper.get().play(context, playUrl)
    }
    private val onCompleteListener = object : MediaPlayerMp3.OnCompleteListener {
        override fun complete() {
            // Leaves a 300 ms gap between the end of the word audio and the start of the pair
            // audio.
            mHandler.postDelayed(delayAction, 300)
        }
    }


    private val delayStart = Runnable {
        playUrl = mWordCard!!.wordVoiceUrl
        VoiceHelper.get().play(context, playUrl, onCompleteListener)
    }


}
