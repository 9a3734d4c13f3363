/*
 * Holds answer sheet state shared at activity scope: pushQuestion holds the current question and
 * sheetDismissEvent signals dismissals. postAnswerResult builds a QuestionResultForm and sends it
 * through a lazily created LiveApiService. It only logs the outcome and returns nothing to
 * callers.
 */
package com.galdefen.lib.video.live.answersheet

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.lib.video.live.LiveApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import timber.log.Timber

class AnswerSheetViewModel(application: Application) :
    AndroidViewModel(application) {
    val pushQuestion = MutableLiveData<PushQuestion?>(null)
    /**
     * The service is built on the first submission, using the host config read at that moment.
     */
    private val apiService: LiveApiService by lazy {
        RetrofitProvider.getInstance(getApplication<Application>())
            .getServiceKt(HostConfigManager.getHostConfig().httpHost, LiveApiService::class.java)
    }

    /**
     * Each dismissal stores a new timestamp; because it is assigned through value,
     * sendDismissEvent must be called on the main thread.
     */
    val sheetDismissEvent = MutableLiveData<Long?>()

    /**
     * 答题卡消失，发送事件，外部监听
     */
    fun sendDismissEvent() {
        sheetDismissEvent.value = System.currentTimeMillis()
    }


    fun postAnswerResult(
        publicCode: String,
        question: QuestionList.Question,
        option: QuestionList.Option
    ) {
        val form = QuestionResultForm(
            publicCode,
            question.code,
            option.option
        )
        val job = "提交答题卡"
        // retry(3) resubscribes up to three more times on error, so one click can send up to four
        // requests, and only the last error reaches the error consumer.
        apiService.postQuestionResult(form)
            .observeOn(AndroidSchedulers.mainThread())
            .retry(3)
            .subscribe(Consumer {
                // A successful response with a null payload is still logged as a failure.
                val data: Any? = (it as? HttpResult<Any>)?.data
                if (!it.isSuccess) {
                    Timber.tag(LOG_TAG).e("${job}失败,${it.msg}")
                } else {
                    if (data == null) {
                        Timber.tag(LOG_TAG).e("${job}失败,为空")
                    } else {
                        Timber.tag(LOG_TAG).i("${job}成功")
                    }
                }
            }, Consumer {
                Timber.tag(LOG_TAG).e("${job}失败,网络错误")
            })
    }

    companion object {
        private const val LOG_TAG = "答题卡"
    }
}
