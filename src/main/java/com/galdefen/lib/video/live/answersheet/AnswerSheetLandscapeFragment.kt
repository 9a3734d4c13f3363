/*
 * Landscape answer sheet that slides in from the right and shows the question held in the
 * activity-scoped AnswerSheetViewModel. Choosing an option posts the answer, starts a new
 * SheetDelayDismissHelper, sends the option text as a chat message and records the click. Tapping
 * the background, tapping the close button or pressing back removes the fragment. Every removal
 * ends in onDestroy, which sends the view model's dismiss event.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.lib.video.live.LiveRoom
import com.galdefen.lib.video.live.R
import com.galdefen.lib.video.live.databinding.LiveAnswerSheetLandscapeFragmentBinding

@Deprecated("已过时", ReplaceWith("com.galdefen.lib.video.answersheet.ASLandscapeFragment"))
class AnswerSheetLandscapeFragment : Fragment() {

	companion object {
		private const val SHOW_BY_CLICK = "show_by_click"

		fun newInstance(showByClick: Boolean) = AnswerSheetLandscapeFragment().apply {
			arguments = bundleOf(SHOW_BY_CLICK to showByClick)
		}
	}

	/**
	 * Falls back to true when the fragment was built without newInstance arguments.
	 */
	private val showByClick by lazy { arguments?.getBoolean(SHOW_BY_CLICK) ?: true }

	private lateinit var binding: LiveAnswerSheetLandscapeFragmentBinding
	private var question: PushQuestion? = null

	private lateinit var answerSheetViewModel: AnswerSheetViewModel
	private lateinit var liveRoom: LiveRoom
	private var dismissHelper: SheetDelayDismissHelper? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		liveRoom = requireActivity() as LiveRoom
		answerSheetViewModel = ViewModelProvider(requireActivity())[AnswerSheetViewModel::class.java]
		question = answerSheetViewModel.pushQuestion.value
		// The removal commits later, so the view may still be created; question stays null, so
		// onViewCreated then sets up only the two dismiss click listeners.
		if (question == null) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		binding = LiveAnswerSheetLandscapeFragmentBinding.inflate(inflater, container, false)
		return binding.root
	}

	/**
	 * On enter, the sheet moves from one sheet width off to the right back to 0; on exit, it moves
	 * from 0 to that width.
	 */
	override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator {
		return if (enter) {
			ObjectAnimator.ofFloat(
				view,
				View.TRANSLATION_X,
				resources.getDimension(R.dimen.live_answer_sheet_landscape_width),
				0f
			)
		} else {
			ObjectAnimator.ofFloat(
				view,
				View.TRANSLATION_X,
				0f,
				resources.getDimension(R.dimen.live_answer_sheet_landscape_width)
			)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		view.setOnClickListener {
			dismiss()
		}
		binding.closeButton.setOnClickListener {
			dismiss()
		}
		question?.let { question ->
			binding.titleText.text = question.data.title
			binding.recyclerView.apply {
				addItemDecoration(OptionItemDecoration())
				layoutManager = LinearLayoutManager(requireContext())
				adapter = OptionAdapter(question) { option ->
					onOptionClick(question, option)
				}
			}
			// The callback is bound to this fragment's lifecycle, so back presses go elsewhere
			// once it is removed.
			requireActivity().onBackPressedDispatcher.addCallback(
				this,
				object : OnBackPressedCallback(true) {
					override fun handleOnBackPressed() {
						dismiss()
					}
				}
			)
		}
	}

	private fun onOptionClick(question: PushQuestion, option: QuestionList.Option) {
		answerSheetViewModel.postAnswerResult(question.pushCode, question.data, option)
		// Cancels any earlier helper so that only the one from the latest click stays pending.
		dismissHelper?.cancel()
		dismissHelper = SheetDelayDismissHelper(this)
		dismissHelper?.start()
		liveRoom.sendChatMsg(option.text)
		trackOptionClick(this, showByClick, question, option)
	}

	override fun onPause() {
		super.onPause()
		// Stops the pending helper while the fragment is not in the foreground.
		dismissHelper?.cancel()
	}

	override fun onDestroy() {
		super.onDestroy()
		// Runs on every removal path, including the self-removal in onCreate.
		answerSheetViewModel.sendDismissEvent()
	}

	fun dismiss() {
		// Commits immediately and tolerates state loss, so dismiss still works after the activity
		// has saved its state.
		parentFragmentManager.beginTransaction()
			.remove(this@AnswerSheetLandscapeFragment)
			.commitNowAllowingStateLoss()
	}
}
