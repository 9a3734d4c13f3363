/*
 * Shows a portrait answer sheet that slides up from the bottom for the question held in the
 * activity-scoped AnswerSheetViewModel, and removes itself if there is no question at creation.
 * Picking an option posts the answer through the view model, sends the option text to chat through
 * the hosting LiveRoom, records tracking and starts a SheetDelayDismissHelper, which is cancelled
 * on pause. Tapping the root view, pressing the close button or pressing back removes the fragment
 * at once. onDestroy then emits the view model's dismiss event, so observers learn the sheet is
 * gone.
 */
package com.galdefen.lib.video.live.answersheet

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.galdefen.lib.video.live.LiveRoom
import com.galdefen.lib.video.live.databinding.LiveAnswerSheetPortraitFragmentBinding

/**
 * 答题卡竖屏版本
 */
@Deprecated("已过时", ReplaceWith("com.galdefen.lib.video.answersheet.ASPortraitFragment"))
internal class AnswerSheetPortraitFragment: Fragment() {
    companion object {
        private const val VIEW_HEIGHT = "view_height"
        private const val SHOW_BY_CLICK = "show_by_click"

        /**
         * Arguments are read lazily, and viewHeight sets both the slide distance and the bottom
         * container height; newInstance(600, true) slides the view from 600 pixels below into
         * place.
         */
        fun newInstance(viewHeight: Int, showByClick:Boolean): AnswerSheetPortraitFragment {
            return AnswerSheetPortraitFragment().apply {
                arguments = bundleOf(
                    VIEW_HEIGHT to viewHeight,
                    SHOW_BY_CLICK to showByClick
                )
            }
        }
    }

    /**
     * With no arguments, the height falls back to 0, so there is no slide and the container has
     * zero height, and showByClick falls back to true.
     */
    private val viewHeight: Int by lazy { arguments?.getInt(VIEW_HEIGHT) ?: 0 }
    private val showByClick: Boolean by lazy { arguments?.getBoolean(SHOW_BY_CLICK) ?: true }
    private lateinit var liveRoom: LiveRoom
    private lateinit var answerSheetViewModel: AnswerSheetViewModel

    private lateinit var binding: LiveAnswerSheetPortraitFragmentBinding

    private var question: PushQuestion? = null
    private var dismissHelper: SheetDelayDismissHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the hosting activity does not implement LiveRoom.
        liveRoom = requireActivity() as LiveRoom
        // Scoping the view model to the activity shares the question and the dismiss events with
        // the code that pushed the question.
        answerSheetViewModel = ViewModelProvider(requireActivity())
            .get(AnswerSheetViewModel::class.java)
        // This is a snapshot taken at creation, so later changes to pushQuestion do not update
        // this sheet.
        question = answerSheetViewModel.pushQuestion.value
        // The removal is committed asynchronously, so view creation may still run; onViewCreated
        // then skips the list and back handling because question is null.
        if (question == null) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            LiveAnswerSheetPortraitFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The animator acts on the root view: entering moves it from viewHeight below back to its
     * place, and exiting does the reverse.
     */
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator {
        return if (enter) {
            //从bottom到top,yDelta正数
            ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, viewHeight.toFloat(), 0f)
        } else {
            ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, viewHeight.toFloat())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener {
            dismiss()
        }
        // Assigning the params back makes the container lay out again at viewHeight.
        binding.bottomContainer.layoutParams.apply {
            height = viewHeight
        }.let {
            binding.bottomContainer.layoutParams = it
        }
        binding.closeButton.setOnClickListener { dismiss() }
        // When question is null, nothing in this block runs, so back presses are not intercepted.
        question?.let { pushQuestion ->
            binding.titleText.text = pushQuestion.data.title
            binding.recyclerView.addItemDecoration(OptionItemDecoration())
            binding.recyclerView.layoutManager =
                LinearLayoutManager(requireContext())
            binding.recyclerView.adapter =
                OptionAdapter(pushQuestion) { onOptionClick(pushQuestion, it) }
            // The callback is bound to this fragment's lifecycle, so it stops intercepting back
            // once the fragment is destroyed.
            val onBackPressedCallback = object : OnBackPressedCallback(true){
                override fun handleOnBackPressed() {
                    dismiss()
                }
            }
            requireActivity().onBackPressedDispatcher.addCallback(
                this,
                onBackPressedCallback
            )
        }
    }

    /**
     * The answer is posted first, then any pending delayed dismissal is replaced by a new one, so
     * choosing a second option restarts the delay.
     */
    private fun onOptionClick(pushQuestion: PushQuestion, option: QuestionList.Option) {
        answerSheetViewModel.postAnswerResult(
            pushQuestion.pushCode,
            pushQuestion.data,
            option
        )
        dismissHelper?.cancel()
        dismissHelper = SheetDelayDismissHelper(this).apply { start() }
        liveRoom.sendChatMsg(option.text) //发送选项到聊天

        //选项点击埋点
        trackOptionClick(this, showByClick, pushQuestion, option)
    }

    /**
     * A pending delayed dismissal is dropped here and is not restarted on resume.
     */
    override fun onPause() {
        super.onPause()
        dismissHelper?.cancel()
    }

    /**
     * This runs on every destroy, including when the fragment removed itself because there was no
     * question.
     */
    override fun onDestroy() {
        super.onDestroy()
        answerSheetViewModel.sendDismissEvent()
    }

    fun dismiss() {
        // Removes synchronously and works even after state is saved.
        parentFragmentManager.beginTransaction().remove(this)
            .commitNowAllowingStateLoss()
    }
}
