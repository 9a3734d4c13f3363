/*
 * Shows one pushed question as a landscape answer sheet that slides in from the side. Tapping an
 * option posts the answer through the fragment-scoped ASViewModel, passes the option to
 * optionClick, restarts a SheetDelayDismissHelper and records a tracking event. A back press, the
 * close button or a tap on the root removes the fragment at once. onDismiss is called from
 * onDestroy, so the caller hears about every teardown, whatever caused it.
 */
package com.galdefen.lib.video.answersheet

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.galdefen.lib.video.R
import com.galdefen.lib.video.databinding.VideoAnswerSheetLandscapeFragmentBinding
import com.galdefen.lib.video.datastatstics.LessonRecordEvent

internal class ASLandscapeFragment(
    private val question: PushQuestion,
    private val lessonType: Int,
    private val showByClick: Boolean,
    private val lessonRecordEvent: LessonRecordEvent?,
    private val optionClick: (options: List<QuestionList.Option>) -> Unit,
    private val onDismiss: () -> Unit
) : Fragment() {

    /**
     * Obtained with ViewModelProvider(this), so it is scoped to this fragment rather than to the
     * host activity.
     */
    private lateinit var viewModel: ASViewModel
    /**
     * Holds the helper started by the latest option click and stays null until the first click.
     */
    private var dismissHelper: SheetDelayDismissHelper? = null
    private lateinit var binding: VideoAnswerSheetLandscapeFragmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ASViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VideoAnswerSheetLandscapeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator {
        // getDimension returns pixels, so a value of 360f makes the enter animator run
        // translationX 360 → 0, sliding in from the right, and the exit animator run 0 → 360.
        val width = resources.getDimension(R.dimen.video_answer_sheet_landscape_width)
        return if (enter) { // 显示动画
            ObjectAnimator.ofFloat(view, View.TRANSLATION_X, width, 0f)
        } else { // 隐藏动画
            ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, width)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(binding)
        // Registered against this fragment's lifecycle, so it catches back presses only while the
        // sheet is started and goes away with the sheet.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                dismiss()
            }
        })
    }

    private fun initView(binding: VideoAnswerSheetLandscapeFragmentBinding) {
        // A tap on the root that no child consumes closes the sheet.
        binding.root.setOnClickListener {
            dismiss()
        }
        binding.closeButton.setOnClickListener {
            dismiss()
        }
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
        // The single chosen option is wrapped in a list to match the callback's list type.
        optionClick(listOf(option))
        // Cancelling before replacing keeps at most one helper alive when options are tapped again
        // and again.
        dismissHelper?.cancel()
        dismissHelper = SheetDelayDismissHelper(this).apply {
            start()
        }
        // Runs only when a LessonRecordEvent was supplied; showByClick tells the tracker how the
        // sheet was opened.
        lessonRecordEvent?.trackOptionClick(showByClick, question.data, option)
    }

    override fun onPause() {
        super.onPause()
        // Stops any pending helper while the sheet is paused.
        dismissHelper?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Fires on every destroy, whether from dismiss, a back press or the host tearing down.
        onDismiss()
    }

    fun dismiss() {
        // commitNow removes the fragment synchronously, and AllowingStateLoss keeps it from
        // throwing after the host has saved its state.
        parentFragmentManager.beginTransaction().remove(this).commitNowAllowingStateLoss()
    }
}
