/*
 * Shows the live room's question-and-answer tab. It binds a chat list, replays the questions
 * already held by the shared view model, and appends questions and answers pushed in from outside
 * through addQuestion and addAnswer. A running count in LiveData hides the empty-state view once
 * anything has been added. The ask button opens the input panel only while the live status is
 * NORMAL; otherwise it shows a toast. The host activity must implement LiveRoom, because onCreate
 * casts it and the input panel sends questions through it.
 */
package com.galdefen.lib.video.live.chatquestion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.bokecc.sdk.mobile.live.DWLive
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject
import com.galdefen.lib.video.LiveAnswer
import com.galdefen.lib.video.LiveQuestion
import com.galdefen.lib.video.live.LiveInputPanel
import com.galdefen.lib.video.live.LiveRoom
import com.galdefen.lib.video.live.LiveRoomInfo2
import com.galdefen.lib.video.live.LiveStatus
import com.galdefen.lib.video.live.LiveViewModel
import com.galdefen.lib.video.live.PortraitInputLayout
import com.galdefen.lib.video.live.databinding.LivePortraitInputLayoutBinding
import com.galdefen.lib.video.live.databinding.LiveQuestionTabLayoutBinding
import com.galdefen.lib.video.livechat.BaseQuestionItem

class QuestionTabFragment : Fragment() {

    /**
     * Notified from [onViewCreated] once the view model is available.
     */
    var loadFinishListener: IFragmentListener? = null

    private lateinit var binding: LiveQuestionTabLayoutBinding
    /**
     * Starts at 0 and is only ever raised by updateCount, so clearing the list does not lower it.
     */
    private val questionsSizeLiveData = MutableLiveData(0)
    private lateinit var liveViewModel: LiveViewModel
    private lateinit var inputPanel: LiveInputPanel
    private lateinit var liveRoom: LiveRoom

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the hosting activity is not a LiveRoom.
        liveRoom = requireActivity() as LiveRoom
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LiveQuestionTabLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so this tab shares live status, login and question state with
        // the activity and its other fragments.
        liveViewModel = ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
        // Runs after binding has been inflated but before any observers are registered, so the
        // listener can already call addQuestion or addAnswer.
        loadFinishListener?.loadFinished(this)
        // Each status change replaces the button's click listener, so only the latest status
        // decides what a tap does.
        liveViewModel.liveStatusData.observe(viewLifecycleOwner, Observer {
            if (it == LiveStatus.NORMAL) {
                binding.askQuestionButton.setOnClickListener {
                    onAskQuestionClick()
                }
            } else {
                binding.askQuestionButton.setOnClickListener {
                    ToastUtils.showShort("上课后才能提问哦")
                }
            }
        })

        liveViewModel.loginLiveStateData.observe(viewLifecycleOwner, Observer {
            it?.data?.let {
                onLoginSuccess(it)
            }
        })

        // Earlier questions are added without animation, and the count rises by the list's size.
        addQuestions(liveViewModel.liveQuestions, false)
        questionsSizeLiveData.observe(viewLifecycleOwner, Observer {
            if (it > 0) {
                binding.liveNoQuestionView.root.visibility = View.GONE
            }
        })
        val inputLayout = PortraitInputLayout(LivePortraitInputLayoutBinding.inflate(layoutInflater))
        // The panel calls liveRoom.sendQuestion when a question is submitted; its result comes
        // back through sendQuestionState.
        inputPanel = LiveInputPanel(this, liveViewModel, inputLayout, liveRoom::sendQuestion)
        // The question leaves the box once the filter lets it through; a refused one stays there.
        liveViewModel.sendQuestionState.observe(viewLifecycleOwner) {
            // Checks the state object's current value, not the emitted item.
            if (liveViewModel.sendQuestionState.isLoadSuccess()) {
                inputLayout.editText.setText(null)
                KeyboardUtils.hideSoftInput(requireActivity())
            }
        }
    }

    internal fun onAskQuestionClick() {
        inputPanel.show(false)
        // 埋点： 点击我要提问
        DataStatistics.getInstance().track("AppButtonClick", JsonObject().apply {
            addProperty("page_title", "直播间")
            addProperty("button_name", "我要提问")
        })
    }

    private fun addQuestions(liveQuestions: ArrayList<BaseQuestionItem>, anim: Boolean) {
        binding.liveChatLayout.addMessages(liveQuestions, anim)
        updateCount(liveQuestions.size)
    }

    private fun onLoginSuccess(it: LiveRoomInfo2) {
        // Does nothing if there is no viewer; a null viewer id becomes an empty string.
        DWLive.getInstance().viewer?.let { viewer -> setUserId(viewer.id ?: "") }
    }

    fun onClearAllMessage() {
        binding.liveChatLayout.clearMessages()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // inputPanel is set in onViewCreated, which runs before this.
        inputPanel.dismiss()
    }

    private fun setUserId(userId: String) {
        binding.liveChatLayout.setUserId(userId)
    }

    fun addQuestion(liveQuestion: LiveQuestion) {
        binding.liveChatLayout.addMessage(BaseQuestionItem.QuestionItem(liveQuestion))
        updateCount(1)
    }

    fun addAnswer(liveAnswer: LiveAnswer) {
        binding.liveChatLayout.addMessage(BaseQuestionItem.AnswerItem(liveAnswer))
        updateCount(1)
    }

    private fun updateCount(increase: Int) {
        // A null value counts as 0. For example, 3 replayed questions followed by one answer gives
        // 3 + 1 = 4.
        val currentSize = questionsSizeLiveData.value ?: 0
        val size = currentSize + increase
        questionsSizeLiveData.value = size
    }

    interface IFragmentListener {
        fun loadFinished(questionTabFragment: QuestionTabFragment)
    }
}
