/*
 * Declares the callbacks a live room reports (init, title, announcement, online count, video/doc
 * switch, page turn, kick-out, errors). Companion helpers let code on any thread deliver most of
 * them on the main thread through one shared Handler. Each helper takes the event data plus a
 * nullable listener; a null listener means nothing is posted. The callback runs later, so it has
 * not run yet when the helper returns. onRoomInitStart and onRoomInitFinished have no helper and
 * run on whatever thread calls them.
 */
package com.galdefen.lib.video.live.dwlive

import android.os.Handler
import android.os.Looper

internal interface RoomListener {

    /**
     * 初始化开始
     */
    fun onRoomInitStart()

    /**
     * 初始化完成
     */
    fun onRoomInitFinished()

    /**
     * 显示直播间标题
     * @param title
     */
    fun showRoomTitle(title: String?)

    /**
     * 公告变化
     * @param isRemoved
     */
    fun onAnnouncement(isRemoved: Boolean, announcement: String?)

    /**
     * 房间在线人数
     */
    fun onUserCountMessage(number: Int)

    /**
     * RoomService自定义
     * @param msg
     */
    fun onInformation(msg: String?)

    /**
     * 切换视频主流和文档
     * @param isVideoMain
     */
    fun onSwitchVideoDoc(isVideoMain: Boolean)

    /**
     * PPT翻页信息
     * @param docId
     * @param docName
     * @param docWidth
     * @param docHeight
     * @param pageNum
     * @param docTotalPage
     */
    fun onPageChange(
        docId: String?,
        docName: String?,
        docWidth: Int,
        docHeight: Int,
        pageNum: Int,
        docTotalPage: Int
    )

    /**
     * 踢人相关
     * @param type
     */
    fun onKickOut(type: Int)

    /**
     * 未知异常
     * @param message
     */
    fun onException(message: String?)

    /**
     * 在主线程回调监听器
     */
    companion object {
        // Created on first use of the companion; the main Looper always exists, so this works from
        // any thread. One handler serves all helpers, so callbacks run in the order they were
        // posted.
        private val handler = Handler(Looper.getMainLooper())

        // The helpers take a non-null String even though the callback accepts null, so callers
        // must supply a value.
        fun onException(message: String, listener: RoomListener?) {
            // apply makes the listener the receiver, so the one-argument call inside the lambda
            // resolves to the listener's member and not to this two-argument companion function.
            listener?.apply {
                // post only queues the call; even when called on the main thread, the callback
                // runs after the current message instead of inline.
                handler.post {
                    onException(message)
                }
            }
        }

        fun onAnnouncement(isRemoved: Boolean, announcement: String, listener: RoomListener?) {
            listener?.apply {
                handler.post {
                    onAnnouncement(isRemoved, announcement)
                }
            }
        }

        fun onSwitchVideoDoc(isVideoMain: Boolean, listener: RoomListener?) {
            listener?.apply {
                handler.post {
                    onSwitchVideoDoc(isVideoMain)
                }
            }
        }

        fun showRoomTitle(title: String, listener: RoomListener?) {
            listener?.apply {
                handler.post {
                    showRoomTitle(title)
                }
            }
        }

        fun onUserCountMessage(number: Int, listener: RoomListener?) {
            listener?.apply {
                handler.post {
                    onUserCountMessage(number)
                }
            }
        }

        fun onKickOut(type: Int, listener: RoomListener?) {
            listener?.apply {
                handler.post {
                    onKickOut(type)
                }
            }
        }

        fun onInformation(msg: String, listener: RoomListener?) {
            listener?.apply {
                handler.post {
                    onInformation(msg)
                }
            }
        }

        // This is the only helper that takes nullable strings; docId and docName pass through
        // unchanged.
        fun onPageChange(
            docId: String?,
            docName: String?,
            docWidth: Int,
            docHeight: Int,
            pageNum: Int,
            docTotalPage: Int,
            listener: RoomListener?
        ) {
            listener?.apply {
                handler.post {
                    onPageChange(docId, docName, docWidth, docHeight, pageNum, docTotalPage)
                }
            }
        }
    }

}
