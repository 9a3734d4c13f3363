/*
 * Loads a live room's resources for a room id and exposes them. init requests the room resource
 * and publishes a successful, non-null result through roomResource. It then starts separate
 * requests for the preset comments and the question list when their URLs are non-empty. Those two
 * results go into plain mutable properties, not LiveData, so they stay null until loaded and
 * nobody is notified when they arrive. Each subscription joins one CompositeDisposable that is
 * cleared in onCleared, and failures are only logged.
 */
package com.galdefen.lib.video.live

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.lib.video.live.answersheet.QuestionList
import com.galdefen.lib.video.live.presetcommend.PreSetCommend

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import timber.log.Timber

/**
 * @Desc 获取直播间资源（预制的评论，问题列表和试听课的url）
 */
class RoomResourceViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Built lazily on the first init call, using the HTTP host the host config holds at that
     * moment.
     */
    private val apiService by lazy {
        RetrofitProvider.getInstance(getApplication()).getServiceKt(
                HostConfigManager.getHostConfig().httpHost,
                LiveApiService::class.java
        )
    }
    private val _roomResource = MutableLiveData<RoomResource>()
    val roomResource: LiveData<RoomResource> = _roomResource
    private val disposables = CompositeDisposable()
    /**
     * Stays null until loadChats succeeds; callers must check it when they read it.
     */
    var preSetCommend: PreSetCommend? = null
    var questionList: QuestionList? = null

    /**
     * Calling this again starts new requests without cancelling earlier ones, so whichever
     * response arrives last sets the values.
     */
    fun init(roomId: String) {
        // retry(3) resubscribes up to three more times after an error, giving up to four attempts
        // before the error handler logs.
        apiService.getRoomResource(roomId)
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ httpResult ->
                    val entity = httpResult.data
                    // An unsuccessful result is dropped even when it carries data, and
                    // roomResource is then never set.
                    if (!httpResult.isSuccess) {
                        Timber.tag(LOG_TAG).e("获取直播资源" + "失败," + httpResult.msg)
                    } else if (entity == null) {
                        Timber.tag(LOG_TAG).e("获取直播资源" + "失败,为空")
                    } else {
                        // Setting LiveData's value must happen on the main thread, which the
                        // observeOn above ensures.
                        _roomResource.value = entity
                        Timber.tag(LOG_TAG).i("获取直播资源" + "成功,data:$entity")
                        // A null or empty URL skips the request, so preSetCommend keeps its
                        // previous value.
                        entity.chatUrl?.takeIf { it.isNotEmpty() }?.let { chatUrl ->
                            loadChats(chatUrl)
                        }

                        entity.questionUrl?.takeIf { it.isNotEmpty() }?.let { questionUrl ->
                            loadQuestion(questionUrl)
                        }
                    }
                }, { error ->
                    Timber.tag(LOG_TAG).e(error, "获取直播资源" + "失败,网络错误")
                }).also { disposables.add(it) }
    }

    private fun loadChats(chatUrl: String) {
        apiService.getPreSetCommend(chatUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3)
                .subscribe({ httpResult ->
                    val entity = httpResult.data
                    if (!httpResult.isSuccess) {
                        Timber.tag(LOG_TAG).e("获取预制评论列表" + "失败," + httpResult.msg)
                    } else if (entity == null) {
                        Timber.tag(LOG_TAG).e("获取预制评论列表" + "失败,为空")
                    } else {
                        Timber.tag(LOG_TAG).i("获取预制评论列表" + "成功")
                        preSetCommend = entity

                    }
                }, { error ->
                    Timber.tag(LOG_TAG).e(error, "获取预制评论列表" + "失败,网络错误")
                }).also { disposables.add(it) }
    }

    private fun loadQuestion(questionUrl: String) {
        apiService.getQuestionList(questionUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3)
                .subscribe({ httpResult ->
                    val entity = httpResult.data
                    if (!httpResult.isSuccess) {
                        Timber.tag(LOG_TAG).e("获取题目列表" + "失败," + httpResult.msg)
                    } else if (entity == null) {
                        Timber.tag(LOG_TAG).e("获取题目列表" + "失败,为空")
                    } else {
                        // Logs "null" as the count when the question list has no content.
                        Timber.tag(LOG_TAG).i("获取题目列表" + "成功," + "共${entity.content?.size}题")
                        questionList = entity
                    }
                }, { error ->
                    Timber.tag(LOG_TAG).e(error, "获取题目列表" + "失败,网络错误")
                }).also { disposables.add(it) }
    }

    override fun onCleared() {
        // Disposes every pending request so no callback writes to a cleared ViewModel.
        disposables.clear()
        super.onCleared()
    }

    companion object {
        private const val LOG_TAG = "直播间资源"
    }
}
