/*
 * Declares the chat callbacks of a live room. Its companion holds forwarders that deliver each
 * event to a listener on the Android main thread. A caller passes the event data and a listener
 * that may be null. The forwarder posts a task to a shared main-looper Handler and returns at
 * once. The listener's method then runs later on the main thread, in the order the tasks were
 * posted.
 */
package com.galdefen.lib.video.live.dwlive

import android.os.Handler
import android.os.Looper
import com.bokecc.sdk.mobile.live.pojo.Answer
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg
import com.bokecc.sdk.mobile.live.pojo.ChatMessage
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo
import com.bokecc.sdk.mobile.live.pojo.Question
import java.util.ArrayList

/**
 * 聊天相关接口回调
 *
 */
interface ChatListener {

    /**
     * 自定义消息
     *
     * 收到自定义消息时回调
     * @param msg 消息内容
     */
    fun onCustomMessage(msg: String)

    /**
     *直播间历史消息
     *
     * 进入直播间以后返回历史消息
     *
     * @param chatLogs 历史消息列表
     */
    fun onHistoryChatMessage(chatLogs: ArrayList<ChatMessage>)

    /**
     * 公聊消息
     *
     * 收到公聊消息时回调
     * @param chatMessage 公聊消息
     */
    fun onPublicChatMessage(chatMessage: ChatMessage?)

    /**
     * 发送公聊消息状态返回
     *
     * @param msgStatusJson 公聊消息状态等信息
     */
    fun onChatMessageStatus(msgStatusJson: String)

    /**
     * 特定用户聊天信息回调
     *
     * @param msg 消息内容
     */
    fun onSilenceUserChatMessage(msg: ChatMessage?)

    /**
     * 全体禁言回调
     */
    fun onBanChat(mode: Int)

    /**
     * 全体取消禁言回调
     */
    fun onUnBanChat(mode: Int)

    /**
     * 广播消息回调
     */
    fun onBroadcastMsg(msg: String)

    /**
     * 收到私聊消息回调
     */
    fun onPrivateChat(info: PrivateChatInfo)

    /**
     * 收到问题答案回调
     *
     * @param answer
     */
    fun onAnswer(answer: Answer?)

    /**
     * 领取问题回调
     */
    fun onQuestion(question: Question?)

    /**
     * 历史广播消息回调
     */
    fun onHistoryBroadcastMsg(msgs: java.util.ArrayList<BroadCastMsg>)

    companion object{
        // One Handler bound to the main looper serves every forwarder below, so all chat callbacks
        // queue on the main thread's message queue instead of running on the caller's thread.
        private val handler = Handler(Looper.getMainLooper())
        fun onCustomMessage(msg: String, listener: ChatListener?) {
            // A null listener drops the event and nothing is posted. A non-null listener is
            // captured now, so it still receives the event even if the caller replaces its
            // listener before the task runs.
            listener?.let {
                handler.post {
                    listener.onCustomMessage(msg)
                }
            }
        }

        fun onHistoryChatMessage(chatLogs: ArrayList<ChatMessage>, listener: ChatListener?) {
            listener?.let {
                handler.post {
                    // The list is handed over by reference, so any change the caller makes to it
                    // before this task runs is what the listener sees.
                    listener.onHistoryChatMessage(chatLogs)
                }
            }
        }

        // Accepts only a non-null message, while the interface method's parameter is nullable.
        fun onPublicChatMessage(chatMessage: ChatMessage, listener: ChatListener?) {
            listener?.let {
                handler.post {
                    listener.onPublicChatMessage(chatMessage)
                }
            }
        }

        fun onChatMessageStatus(msgStatusJson: String, listener: ChatListener?) {
            listener?.let {
                handler.post {
                    listener.onChatMessageStatus(msgStatusJson)
                }
            }
        }

        fun onSilenceUserChatMessage(msg: ChatMessage?, listener: ChatListener?) {
            listener?.let {
                handler.post {
                    listener.onSilenceUserChatMessage(msg)
                }
            }
        }

        // The mode value is passed through unchanged; this forwarder gives it no meaning.
        fun onBanChat(mode: Int, listener: ChatListener?) {
            listener?.let {
                handler.post {
                    listener.onBanChat(mode)
                }
            }
        }

        fun onUnBanChat(mode: Int, listener: ChatListener?) {
            listener?.let {
                handler.post {
                    listener.onUnBanChat(mode)
                }
            }
        }

        // The broadcast text arrives on the main thread some time after this call returns, never
        // during it.
        fun onBroadcastMsg(msg: String, listener: ChatListener?) {
            listener?.let {
                handler.post {
                    listener.onBroadcastMsg(msg)
                }
            }
        }

        fun onPrivateChat(info: PrivateChatInfo, listener: ChatListener?) {
            listener?.let {
                handler.post {
                    listener.onPrivateChat(info)
                }
            }
        }

        // Because the listener runs after this method has returned, an exception thrown by the
        // listener surfaces on the main thread, not in the caller.
        fun onHistoryBroadcastMsg(msgs: ArrayList<BroadCastMsg>, listener: ChatListener?) {
            listener?.let {
                handler.post {
                    listener.onHistoryBroadcastMsg(msgs)
                }
            }
        }
    }
}
