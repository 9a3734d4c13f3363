/*
 * Shows live chat entries in a RecyclerView with one of four layouts: the local viewer, a
 * publisher or teacher role, any other viewer, or a system broadcast. Single messages are inserted
 * in time order by walking back from the newest entry, and the list is capped at 300 by dropping
 * its head. A whole list can replace the data instead. getItemViewType and onBindViewHolder apply
 * the same broadcast test, so a change to one must be mirrored in the other.
 */
package com.galdefen.lib.video.live

import android.content.Context
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bokecc.sdk.mobile.live.DWLive
import com.bumptech.glide.Glide
import com.galdefen.lib.video.live.emoji.EmojiUtil
import com.galdefen.lib.video.live.entity.ChatEntity
import com.galdefen.lib.video.live.widget.HeadView
import java.util.ArrayList

class LivePublicChatAdapter(private val mContext: Context) : RecyclerView.Adapter<LivePublicChatAdapter.ChatViewHolder>() {
    private val mInflater: LayoutInflater
    /**
     * These codes come from getItemViewType and are mapped back to layouts in onCreateViewHolder.
     */
    private val selfType = 1
    private val teacherType = 3
    private var otherType = 0
    private val systemType = 2
    /**
     * Captured once at construction; it becomes an empty string when DWLive has no viewer yet.
     */
    private var selfId: String? = null
    var chatEntities: ArrayList<ChatEntity>? = ArrayList<ChatEntity>()
        private set

    init {
        mInflater = LayoutInflater.from(mContext)
        val dwLive = DWLive.getInstance()
        val viewer = dwLive.viewer
        selfId = if (viewer == null) "" else viewer.id
    }

    fun add(mChatEntities: ArrayList<ChatEntity>) {
        // The adapter keeps the caller's list object itself, so later single adds change that list
        // too.
        chatEntities = mChatEntities
        notifyDataSetChanged()
    }

    fun add(chatEntity: ChatEntity) {
        addAndSortChatEntities(chatEntity)
        // An insert raises the size to at most 301, so one removal brings it back to 300, dropping
        // the earliest-ordered entry.
        if (chatEntities!!.size > 300) {
            chatEntities!!.removeAt(0)
        }
        notifyDataSetChanged()
    }

    private fun addAndSortChatEntities(chatEntity: ChatEntity) {
        val chatMsgTime: String
        if (chatEntities!!.isEmpty()) {
            chatEntities!!.add(chatEntity)
        } else {
            // An entry without a time, such as a system broadcast, goes last.
            chatMsgTime = chatEntity.time!!
            if (chatMsgTime.isEmpty()) {
                chatEntities!!.add(chatEntity)
                return
            }
            var inserted = false
            // Walk back from the newest entry and insert after the first one older than the new message
            for (i in chatEntities!!.size - 1 downTo 0) {
                // Entries without a time are passed over.
                if (chatEntities!![i].time!!.isEmpty()) continue
                // This is true when the new time's number is larger than entry i's. For example,
                // with entries 10:00:05 and 10:00:20 and a new message at 10:00:10, i=1 fails and
                // i=0 matches, so the message lands at index 1. An equal time does not match, so
                // the walk continues past entries with the same time.
                if (newMsgIsEarlier(chatEntities!![i].time!!, chatMsgTime)) {
                    if (i == chatEntities!!.size - 1) {
                        chatEntities!!.add(chatEntity)
                    } else {
                        chatEntities!!.add(i + 1, chatEntity)
                    }
                    inserted = true
                    break
                }
            }
            // No timed entry is older, or none has a time, so the message goes to the front.
            if (!inserted) {
                chatEntities!!.add(0, chatEntity)
            }
        }
    }

    private fun newMsgIsEarlier(chatMsgTime: String, newMsgTime: String): Boolean {
        return timeFieldToLong(newMsgTime) > timeFieldToLong(chatMsgTime)
    }

    // Turns a time like "HH:mm:ss" into a comparable number
    private fun timeFieldToLong(chatMsgTime: String): Long {
        // For example, "12:03:45" becomes 120345. Ordering holds only for equal, zero-padded field
        // widths. Across midnight, 23:59:59 (235959) sorts after 00:00:01 (1). A non-numeric time
        // throws NumberFormatException.
        return chatMsgTime.replace(":", "").trim().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        // Any type other than 1, 3 or 0 falls through to the broadcast layout.
        return if (viewType == selfType) {
            val view: View = mInflater.inflate(R.layout.live_portrait_chat_single_self, parent, false)
            ChatViewHolder(view)
        } else if (viewType == teacherType) {
            val view: View = mInflater.inflate(R.layout.live_portrait_chat_single_teacher, parent, false)
            ChatViewHolder(view)
        } else if (viewType == otherType) {
            val view: View = mInflater.inflate(R.layout.live_portrait_chat_single_other, parent, false)
            // Returning true consumes every touch on other-viewer rows.
            view.setOnTouchListener { _, _ -> true }
            ChatViewHolder(view)
        } else {
            val view: View = mInflater.inflate(R.layout.live_protrait_system_broadcast, parent, false)
            ChatViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val userId: String?
        val entity = chatEntities!![position]
        // An entry without user, time and avatar from the publisher is a system broadcast
        if (entity.userId!!.isEmpty() && entity.userName!!.isEmpty() && !entity.isPrivate && entity.isPublisher && entity.time!!.isEmpty() && entity.userAvatar!!.isEmpty()) {
            // The broadcast layout only has this view, which is why binding returns right after
            // setting the text.
            val conver = holder.containerView.findViewById<TextView>(R.id.pc_chat_system_broadcast)!!
            userId = entity.msg
            conver.text = userId
            return
        }
        val msg = entity.msg
        val value = SpannableString(msg)
        val textView = holder.containerView.findViewById<TextView>(R.id.pc_chat_single_msg)!!
        textView.text = EmojiUtil.parseFaceMsg(mContext, value)
        val avatar = entity.userAvatar
        val imageUrl = ImageUrlUtil.getUrl(avatar)
        val isPublisher = "publisher" == entity.role || "teacher" == entity.role
        // Publisher and teacher rows load no avatar. Every other row needs an id_private_head view
        // in its layout, or the non-null assertion throws.
        if (isPublisher) {
            val msg2 = entity.msg
            val value2 = SpannableString(msg2)
            val textView2 = holder.containerView.findViewById<TextView>(R.id.pc_chat_single_msg)!!
            textView2.text = EmojiUtil.parseFaceMsg(mContext, value2)
        } else {
            Glide.with(mContext).load(imageUrl).placeholder(R.drawable.laoshitouxiang)
                .into(holder.containerView.findViewById<HeadView>(R.id.id_private_head)!!)
        }
        // Looked up as nullable, so layouts without a name view are simply skipped.
        val userName: AppCompatTextView? = holder.containerView.findViewById(R.id.userName)
        if (userName != null) {
            userName.text = entity.userName
        }
    }

    override fun getItemCount(): Int {
        return if (chatEntities == null) 0 else chatEntities!!.size
    }

    override fun getItemViewType(position: Int): Int {
        var userType: Int
        val entity = chatEntities!![position]
        userType = if (entity.userId!!.isEmpty() && entity.userName!!.isEmpty() && !entity.isPrivate && entity.isPublisher &&
            entity.time!!.isEmpty() && entity.userAvatar!!.isEmpty()
        ) {
            systemType
        } else {
            // An entry whose userId equals the viewer id captured at construction counts as the
            // local viewer's own message.
            if (entity.userId == selfId) {
                selfType
            } else {
                (if ("publisher" == entity.role || "teacher" == entity.role) teacherType else otherType).also { userType = it }
            }
        }
        return userType
    }

    inner class ChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val containerView: View = itemView
    }
}
