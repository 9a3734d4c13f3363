/*
 * Shows playback chat messages in a RecyclerView, with one of four row layouts for each message.
 * getItemViewType sorts each message by its sender, compared with the userId given at
 * construction. onCreateViewHolder turns that type into a layout. onBindViewHolder fills in the
 * text with emoji rendering, and adds name and avatar for non-system rows. add appends a batch and
 * clear empties the list, and both then refresh the whole list.
 */
package com.galdefen.lib.video.playback

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galdefen.android.framework.util.ImageUrlUtil
import com.galdefen.lib.video.playback.bokecc.BokeccEmojiUtil
import com.galdefen.lib.video.playback.bokecc.ChatMessage
import de.hdodenhof.circleimageview.CircleImageView

class PlaybackChatAdapter(private val userId: String) : RecyclerView.Adapter<ChatViewHolder>() {
    /**
     * This list is created in init, and only add and clear change it.
     */
    private val chatEntities: MutableList<ChatMessage>
    fun add(mChatEntities: List<ChatMessage>) {
        chatEntities.addAll(mChatEntities)
        notifyDataSetChanged()
    }

    fun clear() {
        chatEntities.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val layout = when (viewType) {
            OTHER_MESSAGE -> {
                R.layout.pb_portrait_chat_single_other
            }
            SELF_MESSAGE -> {
                R.layout.pb_portrait_chat_single_self
            }
            TEACHER_MESSAGE -> {
                R.layout.pb_portrait_chat_single_teacher
            }
            else -> {
                R.layout.pb_protrait_system_broadcast
            }
        }
        return ChatViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val entity = chatEntities[position]
        // If the emoji helper returns null, the raw content is shown instead.
        holder.contentTextView.text =
            BokeccEmojiUtil.getRuchText(holder.itemView.context, entity.content) ?: entity.content
        // System rows skip the name and avatar binding entirely.
        if (getItemViewType(position) != SYSTEM_MESSAGE) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.userName).text = entity.userName
            // With no avatar, the default icon is set explicitly, so a recycled row never keeps
            // the previous sender's picture.
            if (!TextUtils.isEmpty(entity.avatar)) {
                Glide.with(holder.itemView.context)
                    .load(ImageUrlUtil.getUrl(entity.avatar))
                    .placeholder(R.drawable.pb_default_user_icon)
                    .into(holder.itemView.findViewById<View>(R.id.id_private_head) as CircleImageView)
            } else {
                (holder.itemView.findViewById<View>(R.id.id_private_head) as CircleImageView).setImageResource(
                    R.drawable.pb_default_user_icon
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val entity = chatEntities[position]
        // The checks run in order. An empty id and an empty name mean system. A match with the
        // current user means self, whatever the role. A role of "student" means other. Any other
        // role, including null, means teacher.
        return if (entity.userId!!.isEmpty() && entity.userName!!.isEmpty()) {
            SYSTEM_MESSAGE
        } else if (entity.userId == userId) {
            SELF_MESSAGE
        } else if (TextUtils.equals(entity.userRole, "student")) {
            OTHER_MESSAGE
        } else {
            TEACHER_MESSAGE
        }
    }

    override fun getItemCount(): Int {
        return chatEntities.size
    }

    companion object {
        private const val OTHER_MESSAGE = 0
        private const val SELF_MESSAGE = 1
        private const val SYSTEM_MESSAGE = 2
        private const val TEACHER_MESSAGE = 3
    }

    init {
        chatEntities = ArrayList()
    }
}
