/*
 * Wraps the DWLive live-streaming SDK singleton so the rest of the app deals only with four
 * optional listener fields: chat, function, room and video. startConnect registers one anonymous
 * DWLiveListener with the SDK and only then starts it. Each handled SDK callback passes its data,
 * together with the matching listener field, to a companion helper on that listener type.
 * Room-init, question and answer events are first moved to the main thread through
 * runOnMainThread. setPlayDocView, docApplyNewConfig and sendPublicChatMsg hand their input
 * straight to the same singleton.
 */
package com.galdefen.lib.video.live.dwlive

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.Answer
import com.bokecc.sdk.mobile.live.pojo.BanChatBroadcast
import com.bokecc.sdk.mobile.live.pojo.BroadCastAction
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg
import com.bokecc.sdk.mobile.live.pojo.ChatMessage
import com.bokecc.sdk.mobile.live.pojo.LiveLineAudioParams
import com.bokecc.sdk.mobile.live.pojo.LiveLineVideoParams
import com.bokecc.sdk.mobile.live.pojo.LotteryAction
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo
import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo
import com.bokecc.sdk.mobile.live.pojo.Question
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireStatisInfo
import com.bokecc.sdk.mobile.live.pojo.SettingInfo
import com.bokecc.sdk.mobile.live.pojo.TeacherInfo
import com.bokecc.sdk.mobile.live.pojo.UserRedminAction
import com.bokecc.sdk.mobile.live.widget.DocView
import org.json.JSONObject
import timber.log.Timber
import java.util.ArrayList

/**
 * Description:Live客户端
 *
 */
class CCLiveClient {
    /**
     * 聊天功能监听
     */
    internal var chatListener: ChatListener? = null
    /**
     * 点名 问卷 投票 抽奖功能监听
     */
    internal var functionListener: FunctionListener? = null
    /**
     * 直播间状态回调监听
     */
    internal var roomListener: RoomListener? = null
    /**
     * 直播流信息监听
     */
    internal var videoListener: VideoListener? = null

    /**
     * 开始连接
     */
    fun startConnect(context: Context) {
        // The anonymous listener captures this client and reads the listener fields each time an
        // event fires, not when startConnect runs. A listener assigned or replaced after
        // connecting therefore receives the next callback. The SDK receives the context alongside
        // the listener.
        DWLive.getInstance().setDWLivePlayParams(object : DWLiveListener {
            override fun onSwitchSource(source: String?) {
            }

            // The setting info is only logged. Its arrival is what signals the start of room
            // initialisation to the room listener, and that call is made on the main thread.
            override fun onRoomSettingInfo(settingInfo: SettingInfo?) {
                Timber.tag(LOG_TAG).d("onRoomSettingInfo(:$settingInfo)")
                runOnMainThread {
                    roomListener?.onRoomInitStart()
                }
            }

            /**
             * 直播状态信息
             */
            override fun onLiveStatus(status: DWLive.PlayStatus) {
                Timber.tag(LOG_TAG).d("onLiveStatus(:$status)")
                // Only the ordinal of PlayStatus is forwarded, so the integer the video listener
                // sees depends on the declaration order of the enum constants.
                VideoListener.onLiveStatus(status.ordinal, videoListener)
            }

            override fun onLivePlayedTime(playedTime: Int) {
                Timber.tag(LOG_TAG).d("onLivePlayedTime:$playedTime")
            }

            override fun onLivePlayedTimeException(exception: Exception?) {
            }

            override fun onStreamEnd(isNormal: Boolean) {
                // isNormal is passed through unchanged so the video listener can tell a normal end
                // from an abnormal one.
                VideoListener.onStreamEnd(isNormal, videoListener)
            }

            override fun onStreamStart() {
                // This callback logs under its own tag instead of LOG_TAG, so filtering logs by
                // LOG_TAG will not show it.
                Timber.tag("直播回调").d("onStreamStart")
                VideoListener.onStreamStart(videoListener)
            }

            override fun isPlayedBack(played: Boolean) {
            }

            /**
             * 房间基础信息加载完成
             */
            override fun onInitFinished() {
                Timber.tag(LOG_TAG).d("onInitFinished")
                // onRoomInitStart and onRoomInitFinished both go through runOnMainThread. When
                // either is called off the main thread, both are posted to the same main Handler,
                // so the room listener sees them in the order the SDK raised them.
                runOnMainThread {
                    roomListener?.onRoomInitFinished()
                }
            }

            override fun onAnnouncement(isRemoved: Boolean, announcement: String?) {
                // A null announcement becomes an empty string, so the helper always receives a
                // non-null text along with the isRemoved flag.
                RoomListener.onAnnouncement(isRemoved, announcement ?: "", roomListener)
            }

            override fun onNotification(notification: String?) {
            }

            override fun onKickOut(type: Int) {
                RoomListener.onKickOut(type, roomListener)
            }

            override fun onBanChat(mode: Int) {
                ChatListener.onBanChat(mode, chatListener)
            }

            override fun onUnBanChat(mode: Int) {
                ChatListener.onUnBanChat(mode, chatListener)
            }


            override fun onBanDeleteChat(chatId: String?) {
            }

            override fun onBanStream(streamId: String?) {
            }

            override fun onUnbanStream() {
            }

            override fun onChatMessageStatus(status: String?) {
            }

            override fun onInformation(msg: String?) {
                // A null information message becomes an empty string before it reaches the room
                // listener helper.
                RoomListener.onInformation(msg ?: "", roomListener)
            }

    /**
     * 问答
     */
    override fun onQuestion(question: Question?) {
        Timber.tag(LOG_TAG).d("onQuestion($question)")
        // The null check sits inside the main-thread block. A null question is still posted but
        // reaches no listener, and chatListener is read when the block runs, not when the SDK
        // called.
        runOnMainThread {
            question?.let {
                chatListener?.onQuestion(it)

            }
        }
    }

            override fun onPublishQuestion(question: String?) {
            }

    /**
     * 回答
     */
    override fun onAnswer(answer: Answer?) {
        Timber.tag(LOG_TAG).d("onAnswer($answer)")
        // Same pattern as onQuestion: a null answer is dropped on the main thread, and a non-null
        // one goes straight to chatListener rather than through a companion helper.
        runOnMainThread {
            answer?.let {
                chatListener?.onAnswer(it)
            }
        }
    }

            override fun onPrivateChat(info: PrivateChatInfo?) {
                // apply serves only as a null guard here: a null info never reaches the
                // ChatListener helper.
                info?.apply {
                    ChatListener.onPrivateChat(this, chatListener)
                }
            }

            override fun onPrivateChatSelf(info: PrivateChatInfo?) {
            }

            override fun onCustomMessage(msg: String?) {
                msg?.apply {
                    ChatListener.onCustomMessage(this, chatListener)
                }
            }

            override fun onUserCountMessage(userCount: Int) {
                RoomListener.onUserCountMessage(userCount, roomListener)
            }

            override fun onPublicChatMessage(msg: ChatMessage?) {
                // Inside the anonymous object, this refers to the DWLiveListener instance, not to
                // CCLiveClient, so the log shows the SDK-facing listener.
                Timber.tag(LOG_TAG).d("onPublicChatMessage msg:$msg,this:${this}")
                msg?.apply {
                    ChatListener.onPublicChatMessage(this, chatListener)
                }
            }


            override fun onSilenceUserChatMessage(chatMessage: ChatMessage?) {
                // Unlike the other chat callbacks, a null chatMessage is forwarded as is instead
                // of being filtered out.
                ChatListener.onSilenceUserChatMessage(chatMessage, chatListener)
            }

            override fun onHistoryChatMessage(msgList: ArrayList<ChatMessage>?) {
                // A null history list is replaced by a fresh empty ArrayList, so the helper always
                // receives a list, possibly with zero messages.
                ChatListener.onHistoryChatMessage(msgList ?: ArrayList(), chatListener)
            }

            override fun onPageChange(
                docId: String?,
                docName: String?,
                docWidth: Int,
                docHeight: Int,
                pageNum: Int,
                docTotalPage: Int
            ) {
                Timber.tag(LOG_TAG)
                    .e("onPageChange docId:$docId,docWidth:${docWidth},docHeight:$docHeight,pageNum:$pageNum,docTotalPage:$docTotalPage")
                // All six document values are forwarded unchanged, including docId and docName,
                // which may be null.
                RoomListener.onPageChange(
                    docId,
                    docName,
                    docWidth,
                    docHeight,
                    pageNum,
                    docTotalPage,
                    roomListener
                )
            }


            /**
             * 广播消息
             */
            override fun onBroadcastMsg(msg: String?) {
                msg?.apply {
                    ChatListener.onBroadcastMsg(this, chatListener)
                }
            }

            override fun onBroadcastMsgAction(broadCastAction: BroadCastAction?) {
            }

            override fun onBroadcastMsg(broadCastMsg: BroadCastMsg?) {
            }

            override fun onHistoryQuestionAnswer(
            questions: MutableList<Question>?,
            answers: MutableList<Answer>?
    ) {
    }

            override fun onHistoryBroadcastMsg(broadCastMsgs: ArrayList<BroadCastMsg>) {
                // The SDK declares this list non-null, so it is passed straight through without a
                // fallback.
                ChatListener.onHistoryBroadcastMsg(broadCastMsgs, chatListener)
            }

    /**
     * 点名功能(开始)
     */
    override fun onRollCall(duration: Int) {
        FunctionListener.onRollCall(duration, functionListener)
    }

    /**
     * 模板问卷(发布）
     */
    override fun onQuestionnairePublish(info: QuestionnaireInfo) {
        FunctionListener.onQuestionnairePublish(info, functionListener)
    }

    /**
     * 模板问卷(结束)
     */
    override fun onQuestionnaireStop(questionnaireId: String?) {
        // A null questionnaire id becomes an empty string before it is forwarded.
        FunctionListener.onQuestionnaireStop(questionnaireId ?: "", functionListener)
    }

            override fun onExeternalQuestionnairePublish(url: String?, title: String?) {
            }

            override fun onQuestionnaireStatis(statisInfo: QuestionnaireStatisInfo?) {
            }

            override fun onStatisticsParams(params: MutableMap<String, String>?) {
            }

    /**
     * 测试成绩结果发布通知
     */
    override fun onPracticeSubmitResult(submitResultInfo: PracticeSubmitResultInfo?) {
    }

    /**
     * 测试发布通知
     */
    override fun onPracticePublish(practiceInfo: PracticeInfo?) {
    }

    /**
     * 测试排名通知
     */
    override fun onPracticRanking(rankInfo: PracticeRankInfo?) {
    }

    /**
     * 测试统计通知
     */
    override fun onPracticStatis(statisInfo: PracticeStatisInfo?) {
    }

    /**
     * 测试结束
     */
    override fun onPracticeClose(practiceId: String?) {
    }

    /**
     * 停止测试
     */
    override fun onPracticeStop(practiceId: String?) {
    }

    /**
     * 开始投票
     */
    override fun onVoteStart(voteCount: Int, voteType: Int) {
        // Both vote values are passed through raw, with no range checks.
        FunctionListener.onVoteStart(voteCount, voteType, functionListener)
    }

    /**
     * 投票结果
     */
    override fun onVoteResult(result: JSONObject?) {
        result?.run {
            // run acts only as a null guard. The call names result, the same object as this inside
            // the block, so a null result is dropped.
            FunctionListener.onVoteResult(result, functionListener)
        }
    }

    /**
     * 结束投票
     */
    override fun onVoteStop() {
        FunctionListener.onVoteStop(functionListener)
    }

    /**
     * 开始抽奖
     */
    override fun onStartLottery(lotteryId: String?) {
        Timber.tag(LOG_TAG).d("横屏onStartLottery方法")
        Timber.tag(LOG_TAG).d("横屏onStartLottery:${lotteryId ?: ""}")
        // A null lotteryId is both logged and forwarded as an empty string, so the function
        // listener never sees null here.
        FunctionListener.onStartLottery(lotteryId ?: "", functionListener)
    }

    /**
     * 停止抽奖
     */
    override fun onStopLottery(lotteryId: String?) {
        Timber.tag(LOG_TAG).d("横屏onStopLottery方法")
        Timber.tag(LOG_TAG).d("横屏onStopLottery:${lotteryId ?: ""}")
        FunctionListener.onStopLottery(lotteryId ?: "", functionListener)
    }

    /**
     * 发布中奖名单
     */
    override fun onLottery(lotteryAction: LotteryAction?) {
        Timber.tag(LOG_TAG).d("横屏onLottery方法")
        Timber.tag(LOG_TAG).d("横屏onLottery:${lotteryAction?.lotteryWinInfo?.isWinner}")
        lotteryAction?.run {
            // A null lotteryAction is dropped. The log line above uses safe calls, so it prints
            // null rather than throwing.
            FunctionListener.onLottery(lotteryAction, functionListener)
        }
    }

    /**
     * 中奖结果
     */
    override fun onLotteryResult(
        isWinner: Boolean,
        prize: String?,
        lotteryId: String,
        winnerName: String?
    ) {
        Timber.tag(LOG_TAG).d("横屏onLotteryResult方法")
        Timber.tag(LOG_TAG).d("横屏onLotteryResult:${winnerName ?: ""}")
        // Only lotteryId is non-null in this signature; prize and winnerName may be null and are
        // passed through without a fallback.
        FunctionListener.onLotteryResult(isWinner, prize, lotteryId, winnerName, functionListener)
    }

            override fun onPrizeSend(
                prizeType: Int,
                prizeName: String?,
                expiredTime: String?
            ) {
            }

            override fun onOnlineTeachers(teachers: MutableList<TeacherInfo>?) {
            }

            override fun onSwitchVideoDoc(isVideoMain: Boolean) {
                RoomListener.onSwitchVideoDoc(isVideoMain, roomListener)
            }

            override fun HDUserRemindWithAction(userRemindAction: UserRedminAction?) {
            }

            override fun HDBanChatBroadcastWithData(banChatBroadcast: BanChatBroadcast?) {
            }

            override fun HDReceivedVideoAudioLines(
                videoLines: MutableList<LiveLineVideoParams>?,
                audioLine: LiveLineAudioParams?
            ) {
            }

            override fun onException(exception: DWLiveException?) {
                Timber.tag(LOG_TAG).e(exception)
                // The full exception goes to the log, while the room listener receives only its
                // message. That message is an empty string if the exception or its message is
                // null.
                RoomListener.onException(exception?.message ?: "", roomListener)
            }
        }, context)

        // Starting comes after the listener is registered above, so the callbacks raised once the
        // SDK starts already have a receiver.
        DWLive.getInstance().start(null)
    }


    /**
     * 展示decument view
     */
    fun setPlayDocView(docView: DocView) {
        // Gives the SDK the view in which documents are drawn; page changes are then reported
        // through onPageChange.
        DWLive.getInstance().setDWLivePlayDocView(docView)
    }

    /**
     * Created once per client when the object is constructed and bound to the main Looper; only
     * runOnMainThread uses it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 在主工作线程中执行
     */
    internal fun runOnMainThread(callback: () -> Unit) {
        // On the main thread the callback runs at once and finishes before runOnMainThread
        // returns. From any other thread it is posted and runs later, so the calling thread may
        // continue before the listener is invoked.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            callback()
        } else {
            mainHandler.post {
                callback()
            }
        }
    }

    fun docApplyNewConfig(newConfig: Configuration) {
        // Forwards a configuration change, such as a rotation, to the SDK's document handling.
        DWLive.getInstance().docApplyNewConfig(newConfig)
    }

    /**
     * 发送公聊消息
     */
    fun sendPublicChatMsg(message: String?) {
        // A null or empty message is silently ignored. For example, "" has length 0 and is not
        // sent, while " " has length 1 and is sent, because only the length is checked.
        message?.run {
            if (length > 0) {
                DWLive.getInstance().sendPublicChatMsg(this)
            }
        }
    }

    companion object {
        private const val LOG_TAG = "LiveClient"
    }
}
