/*
 * Turns an answersheet/current message URI into a shown question. It reads id and pcode, and
 * ignores a repeat of the question already held in the answer sheet view model. It then finds the
 * matching question in the room's loaded list, stores the built PushQuestion in that view model
 * and passes it to onShowQuestion.
 */
package com.galdefen.lib.video.live.answersheet

import android.net.Uri
import com.galdefen.lib.video.live.LiveCustomMessageHandler
import com.galdefen.lib.video.live.RoomResourceViewModel
import timber.log.Timber

class AnswerSheetHandler(
	private val roomResourceViewModel: RoomResourceViewModel,
	private val answerSheetViewModel: AnswerSheetViewModel,
	private val onShowQuestion: (PushQuestion) -> Unit,
) : LiveCustomMessageHandler {

	private companion object {
		const val LOG_TAG = "显示答题卡"
	}

	override fun handleMessage(uri: Uri) {
		if (uri.host != "answersheet") return
		when (uri.path) {
			"/current" -> showAnswerSheet(uri)
		}
	}

	private fun showAnswerSheet(uri: Uri) {
		val id = uri.getQueryParameter("id")
		val pcode = uri.getQueryParameter("pcode")
		// Both parameters are required; if either is missing or empty, the URI is logged and
		// nothing is shown.
		if (id.isNullOrEmpty() || pcode.isNullOrEmpty()) {
			Timber.tag(LOG_TAG).e("参数错误," + uri)
			return
		}
		answerSheetViewModel.pushQuestion.value?.data?.code?.let {
			if (id == it) { // 连续推送的相同的题目不再显示
				Timber.tag(LOG_TAG).i("重复推送相同题目")
				return
			}
		}
		// The warning runs only when the list or its content is null; an id with no match returns
		// silently.
		roomResourceViewModel.questionList?.content?.let {
			for (question in it) {
				if (question.code == id) {
					Timber.tag(LOG_TAG).i("显示题目:" + question)
					PushQuestion(
						question,
						question.options.map { op -> OptionWrapper(op) },
						pcode,
					).also { answerSheetViewModel.pushQuestion.value = it }.also(onShowQuestion)
					break
				}
			}
		} ?: Timber.tag(LOG_TAG).w("答题卡数据未拉取成功")
	}
}
