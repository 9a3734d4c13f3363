/*
 * Turns comments/append custom messages into chat batches for onNewMessages: type 2 fetches
 * real-time comments from the live API and replays each after its own delay on a main-looper
 * Handler, while any other type emits the preset group whose code equals the id parameter. The
 * Handler and the CompositeDisposable are shared state that release() tears down.
 */
package com.galdefen.lib.video.live.presetcommend

import android.net.Uri
import android.os.Handler
import android.os.Looper

import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.lib.video.live.LiveApiService
import com.galdefen.lib.video.live.LiveCustomMessageHandler
import com.galdefen.lib.video.live.RoomResourceViewModel
import com.galdefen.lib.video.livechat.LiveChat

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import timber.log.Timber

import java.util.concurrent.TimeUnit

/**
 * 处理预制评论的消息
 */
class PreSetCommendHandler(
    private val roomResourceViewModel: RoomResourceViewModel,
    private val onNewMessages: (messages: List<LiveChat>) -> Unit
) : LiveCustomMessageHandler {

    /**
     * Created on first use, so only the real-time path builds the Retrofit service.
     */
    private val apiService: LiveApiService by lazy {
        RetrofitProvider.getInstance(roomResourceViewModel.getApplication())
                .getServiceKt(HostConfigManager.getHostConfig().httpHost, LiveApiService::class.java)
    }

    /**
     * Nullable so release() can drop it; later ?. calls on it then do nothing.
     */
    private var messageHandler: Handler? = Handler(Looper.getMainLooper())

    private val disposables = CompositeDisposable()

    override fun handleMessage(uri: Uri) {
        if (uri.host != "comments") return
        when (uri.path) {
            "/append" -> appendComments(uri)
            else -> {}
        }
    }

    /**
     * 添加评论
     */
    private fun appendComments(uri: Uri) {
        //type 2：实时评论，其他为预制评论
        val type = uri.getQueryParameter("type")
        // A missing type gives null and falls to the preset branch.
        if (type == "2") {
            requestRealTimeComments(uri)
        } else {
            appendPresetComments(uri)
        }

    }

    /**
     * 添加预制评论
     */
    private fun appendPresetComments(uri: Uri) {
        val id = uri.getQueryParameter("id")
        val contents = roomResourceViewModel.preSetCommend?.content
        // Null until the view model holds a loaded preset list; nothing is emitted then.
        if (contents == null) {
            Timber.tag(LOG_TAG).w("预制评论列表未拉取成功")
            return
        }
        // Stops at the first group whose code equals id, even if its contents are null; a null id
        // never matches a non-null code.
        contents.forEach { commendList ->
            if (commendList.code == id) {
                commendList.contents?.let {
                    Timber.tag(LOG_TAG).i("添加${commendList.contents.size}条预置评论")
                    onNewMessages(commendList.contents.map { it.toLiveChat() })
                }
                return
            }
        }

    }

    /**
     * 添加实时评论,需要请求接口
     */
    private fun requestRealTimeComments(uri: Uri) {
        val id = uri.getQueryParameter("id") ?: return
        // Observed on the main thread so the Handler posts happen there; kept in disposables so
        // release() can cancel it.
        disposables.add(apiService.getRealTimeCommend(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    val contents = it.data?.content
                    if (!it.isSuccess) {
                        Timber.tag(LOG_TAG).e("请求即时评论" + "失败," + it.msg)
                    } else if (contents.isNullOrEmpty()) {
                        Timber.tag(LOG_TAG).i("请求即时评论" + "为空")
                    } else {
                        Timber.tag(LOG_TAG).i("请求即时评论" + "成功,共" + contents.size + "条")
                        appendRealTimeComments(contents)
                    }
                }, Consumer { t -> Timber.tag(LOG_TAG).e(t, "请求即时评论" + "失败") }))
    }

    /**
     * 添加实时评论
     */
    private fun appendRealTimeComments(commends: List<RealTimeCommend.Commend>) {
        // Drops callbacks left from an earlier batch, so a new response replaces the pending
        // schedule.
        messageHandler?.removeCallbacksAndMessages(null)
        commends.forEach { commend ->
            val delay = commend.time
            val secondTime = TimeUnit.MILLISECONDS.toSeconds(delay)
            Timber.tag(LOG_TAG).i("${secondTime}s后发送:$commend")
            // Each comment is posted alone: times 0 and 3000 give two one-item batches about 3 s
            // apart; negative times are clamped to 0 and run at once.
            messageHandler?.postDelayed({
                onNewMessages(arrayListOf(commend.toLiveChat()))
                Timber.tag(LOG_TAG).i("添加实时评论:$commend")
            }, delay.coerceAtLeast(0))
        }
    }

    /**
     * After this, preset comments still flow but real-time responses post nothing.
     */
    fun release() {
        messageHandler?.removeCallbacksAndMessages(null)
        messageHandler = null
        disposables.clear()
    }

    companion object {
        private const val LOG_TAG = "直播预制评论处理"
    }
}
