/*
 * Declares callbacks for in-class features of a live room, such as roll call, voting, lotteries,
 * prize sending and questionnaires. Its companion holds forwarders that hand each event to a
 * listener on the Android main thread. Every forwarder here skips a null listener, posts a task to
 * one shared main-looper Handler and returns. The listener method runs later on the main thread,
 * in posting order. Arguments, including the JSONObject and SDK objects, are passed along as they
 * are.
 */
package com.galdefen.lib.video.live.dwlive

import android.os.Handler
import android.os.Looper
import com.bokecc.sdk.mobile.live.pojo.LotteryAction
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo
import org.json.JSONObject

/**
 * 课程功能相关接口回调
 *
 */
interface FunctionListener {

    /**
     * 发奖更新
     *
     * @param type 发奖类型
     * @param viewerId 奖品接受人id
     * @param viewerName 奖品接受人name
     */
    fun onPrizeSend(type: Int, viewerId: String?, viewerName: String?)

    /**
     * 正常点名回调
     */
    fun onRollCall(duration: Int)

       /**
         * 外部抽奖回调
         */
        fun onLotteryResult(
            isWin: Boolean,
            lotteryCode: String?,
            lotteryId: String,
            winnerName: String?
        )

        /**
         * 问卷数据回调
         */
        fun onQuestionnairePublish(info: QuestionnaireInfo)

        /**
         * 停止问卷回调
         */
        fun onQuestionnaireStop(questionnaireId: String)


    /**
     * 投票数据回调
     */
    fun onVoteResult(jsonObject: JSONObject)

    /**
     * 开始投票回调
     */
    fun onVoteStart(voteCount:Int,voteType:Int)

    /**
     * 停止投票回调
     */
    fun onVoteStop()

    /**
     * 开始内部抽奖回调
     */
    fun onStartLottery(lotteryId: String)

    /**
     * 停止内部抽奖回调
     */
    fun onStopLottery(lotteryId: String)

    /**
     * 内部抽奖回调
     */
    fun onLottery(lotteryAction: LotteryAction)

    companion object{
        // Bound to the main looper and created once with the companion. It is separate from the
        // Handler in ChatListener, but both post to the same main queue.
        private val handler = Handler(Looper.getMainLooper())
        fun onRollCall(duration:Int, listener: FunctionListener?) {
            // When the listener is null, the roll call is dropped and nothing is queued. The
            // duration travels unchanged.
            listener?.let {
                handler.post {
                    listener.onRollCall(duration)
                }
            }
        }

        fun onVoteStart(voteCount: Int, voteType: Int, listener: FunctionListener?) {
            listener?.let {
                handler.post {
                    listener.onVoteStart(voteCount,voteType)
                }
            }
        }

        // No data travels with this event, so only whether a listener is present decides if a task
        // is posted.
        fun onVoteStop(listener: FunctionListener?) {
            listener?.let {
                handler.post {
                    listener.onVoteStop()
                }
            }
        }

        fun onVoteResult(jsonObject: JSONObject, listener: FunctionListener?) {
            listener?.let {
                handler.post {
                    // The JSONObject is not copied, so changes the caller makes before the task
                    // runs are visible to the listener.
                    listener.onVoteResult(jsonObject)
                }
            }
        }

        fun onStartLottery(lotteryId: String, listener: FunctionListener?) {
            listener?.let {
                handler.post {
                    listener.onStartLottery(lotteryId)
                }
            }
        }

        fun onLotteryResult(
            isWin: Boolean,
            lotteryCode: String?,
            lotteryId: String,
            winnerName: String?,
            listener: FunctionListener?
        ) {
            // All four lottery values are captured at posting time and passed in the same order.
            // lotteryCode and winnerName may be null and reach the listener as null.
            listener?.let {
                handler.post {
                    listener.onLotteryResult(isWin, lotteryCode, lotteryId, winnerName)
                }
            }
        }

        fun onStopLottery(lotteryId: String, listener: FunctionListener?) {
            listener?.let {
                handler.post {
                    listener.onStopLottery(lotteryId)
                }
            }
        }

        fun onLottery(lotteryAction: LotteryAction, listener: FunctionListener?) {
            listener?.let {
                handler.post {
                    // An exception thrown by the listener surfaces on the main thread after this
                    // method has returned, not in the caller.
                    listener.onLottery(lotteryAction)
                }
            }
        }

        fun onQuestionnairePublish(info: QuestionnaireInfo, listener: FunctionListener?) {
            listener?.let {
                handler.post {
                    listener.onQuestionnairePublish(info)
                }
            }
        }

        // Questionnaire stop events posted after a publish event are delivered after it, since
        // both go through the same Handler queue.
        fun onQuestionnaireStop(questionnaireId: String, listener: FunctionListener?) {
            listener?.let {
                handler.post {
                    listener.onQuestionnaireStop(questionnaireId)
                }
            }
        }
    }
}
