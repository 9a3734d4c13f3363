/*
 * Shows one pushed question as a portrait answer sheet that rises from the bottom to a height set
 * by the caller. The caller passes the question, the sheet height and callbacks. An option tap
 * posts the answer through the fragment-scoped ASViewModel, hands the option to optionClick,
 * restarts a SheetDelayDismissHelper and logs a tracking event. The close button, a tap on the
 * root or a back press removes the fragment synchronously, and onDestroy then calls onDismiss.
 */
package com.galdefen.lib.video.answersheet

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.galdefen.lib.video.databinding.VideoAnswerSheetPortraitFragmentBinding
import com.galdefen.lib.video.datastatstics.LessonRecordEvent

const val ANSWER_BOARD_DIALOG = "answer_board_dialog"

internal class ASPortraitFragment(
    private val question: PushQuestion,
    private val lessonType: Int,
    private val viewHeight: Int,
    private val showByClick: Boolean,
    private val lessonRecordEvent: LessonRecordEvent?,
    private val optionClick: (options: List<QuestionList.Option>) -> Unit,
    private val onDismiss: () -> Unit
) : Fragment() {

    /**
     * Scoped to this fragment through ViewModelProvider(this).
     */
    private lateinit var viewModel: ASViewModel
    /**
     * Null until the first option click; afterwards it holds only the most recently started
     * helper.
     */
    private var dismissHelper: SheetDelayDismissHelper? = null
    private lateinit var binding: VideoAnswerSheetPortraitFragmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ASViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VideoAnswerSheetPortraitFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator {
        // The slide distance equals viewHeight, the same value given to bottomContainer. With
        // viewHeight 600, entering runs translationY 600 → 0 and leaving runs 0 → 600, so the
        // panel moves exactly its own height.
        return if (enter) { // 显示动画
            ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, viewHeight.toFloat(), 0f)
        } else { // 隐藏动画
            ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, viewHeight.toFloat())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(binding)
        // Tied to this fragment's lifecycle, so back is intercepted only while the sheet is
        // started and the callback is dropped with it.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                dismiss()
            }
        })
    }

    private fun initView(binding: VideoAnswerSheetPortraitFragmentBinding) {
        // A tap on the root that no child consumes closes the sheet.
        binding.root.setOnClickListener {
            dismiss()
        }
        binding.closeButton.setOnClickListener {
            dismiss()
        }
        // Fixes the panel to the height used by the slide animator so that the two stay in step.
        binding.bottomContainer.updateLayoutParams<ViewGroup.LayoutParams> { height = viewHeight }
        binding.titleText.text = question.data.title
        val recyclerView = binding.recyclerView
        recyclerView.addItemDecoration(OptionItemDecoration())
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = OptionAdapter(question) { option ->
            onOptionClick(option)
        }
    }

    private fun onOptionClick(option: QuestionList.Option) {
        viewModel.postAnswer(question.pushCode, question.data, option, lessonType)
        // The single option is wrapped in a list for the list-typed callback.
        optionClick(listOf(option))
        // The previous helper is cancelled before a new one starts, so repeated taps never leave
        // two running.
        dismissHelper?.cancel()
        dismissHelper = SheetDelayDismissHelper(this).apply {
            start()
        }
        // Skipped when no LessonRecordEvent was passed in.
        lessonRecordEvent?.trackOptionClick(showByClick, question.data, option)
    }

    override fun onPause() {
        super.onPause()
        // Any pending helper is cancelled once the sheet pauses.
        dismissHelper?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called for every destroy, not only for taps on close.
        onDismiss()
    }

    fun dismiss() {
        // Synchronous removal that also works after the host has saved its state.
        parentFragmentManager.beginTransaction().remove(this).commitNowAllowingStateLoss()
    }
}
