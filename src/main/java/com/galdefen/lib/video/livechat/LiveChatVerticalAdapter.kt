/*
 * Shows a vertical live-room chat feed as a RecyclerView list of welcome, chat, question and
 * answer items kept in one list. getItemViewType maps each item to a view type, and
 * onCreateViewHolder uses it to build a holder. onBindViewHolder then picks a bind method by item
 * kind, and each bind method fills a TextView with colored spans, inline icons and emoji-rendered
 * content. Answers use a holder with separate answer and question text views, and every other kind
 * shares the single-TextView holder. userId is compared with message senders to mark the current
 * user's own messages.
 */
package com.galdefen.lib.video.livechat

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.galdefen.lib.video.LiveAnswer
import com.galdefen.lib.video.LiveMessageItem
import com.galdefen.lib.video.LiveQuestion
import com.galdefen.lib.video.R

class LiveChatVerticalAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Styling kinds for chat messages, returned by getMessageType and used only inside
     * bindChatData; they are never used as view types.
     */
    private val SYSTEM_MESSAGE = 0
    private val OTHER_MESSAGE = 1
    private val SELF_MESSAGE = 2
    private val TEACHER_MESSAGE = 3
    private val ASSISTANT_MESSAGE = 4
    private val PRIVATE_MESSAGE = 5

    /**
     * View types returned by getItemViewType; only MESSAGE_ANSWER gets its own holder class, but
     * the distinct values keep recycled holders of each kind apart.
     */
    private val MESSAGE_CHAT = 256
    private val MESSAGE_QUESTION = 257
    private val MESSAGE_ANSWER = 258
    private val MESSAGE_WELCOME = 259

    /**
     * Sender id of the current user, compared against chat and question sender ids to pick the
     * self styling and the "[我]" marker; it should be set before items are bound.
     */
    var userId: String = ""
    private var showWelcomeMessage: Boolean = true

    companion object {
        /**
         * A single shared instance, so disableWelcomeMessage can find and remove the exact object
         * that init or clear inserted.
         */
        private val WELCOME_MESSAGE: LiveMessageItem.LiveWelcomeItem = LiveMessageItem.LiveWelcomeItem("欢迎来到直播间[em2_13]")
    }

    private val liveChatEntities = ArrayList<LiveMessageItem>()

    /**
     * showWelcomeMessage is always true at construction, so every new adapter starts with the
     * welcome item at position 0.
     */
    init {
        if (showWelcomeMessage) {
            liveChatEntities.add(WELCOME_MESSAGE)
        }
    }

    /**
     * Only changes the backing list; the caller must call a notify method afterwards, or the
     * RecyclerView will not show the new items.
     */
    fun addAll(liveMessageItems: List<LiveMessageItem>) {
        liveChatEntities.addAll(liveMessageItems)
    }

    fun add(liveMessageItem: LiveMessageItem) {
        liveChatEntities.add(liveMessageItem)
    }

    /**
     * The welcome item is put back unless disableWelcomeMessage has run, so a cleared list still
     * holds one item by default; as with add, the caller must notify.
     */
    fun clear() {
        liveChatEntities.clear()
        if (showWelcomeMessage) {
            liveChatEntities.add(WELCOME_MESSAGE)
        }
    }

    /**
     * Clearing the flag also stops later clear() calls from adding the welcome item back.
     */
    fun disableWelcomeMessage() {
        liveChatEntities.remove(WELCOME_MESSAGE)
        showWelcomeMessage = false
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // This mapping is what makes the casts in onBindViewHolder hold: answers get a
            // RichViewHolder and all other view types get a TextViewHolder.
            MESSAGE_ANSWER -> RichViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.video_live_question_portrait_layout, parent, false)
            )
            else -> TextViewHolder(parent.context)
        }
    }

    private fun bindWelcomeData(holder: TextViewHolder, welcome: String) {
        with(holder.textView) {
            gravity=Gravity.CENTER_VERTICAL
            textSize = 13f
            setLineSpacing(ConvertUtils.dp2px(5f).toFloat(), 1f)
            // Holders are recycled, so the text is reset before appending, or the new content
            // would be added after the old.
            text = null
            // The background is dropped before the welcome background is set; the other bind
            // methods also null it so a holder reused from a welcome row does not keep its bubble.
            background = null
            setBackgroundResource(R.drawable.video_live_chat_welcome_bg)
            setPadding(ConvertUtils.dp2px(15f), ConvertUtils.dp2px(4f), ConvertUtils.dp2px(15f), ConvertUtils.dp2px(4f))
            setTextColor(Color.WHITE)
            // getRichText can return null, in which case the raw string, including any emoji
            // codes, is shown unchanged.
            append(with(holder) { BokeccEmojiUtil.getRichText(itemView.context, welcome, 0.8f) } ?: welcome)
        }
    }

    private fun bindQuestionData(holder: TextViewHolder, question: LiveQuestion) {
        with(holder.textView) {
            gravity = Gravity.CENTER_VERTICAL
            textSize = 13f
            setLineSpacing(ConvertUtils.dp2px(5f).toFloat(), 1f)
            text = null
            val chatUserName = question.userName
            background = null
            append(SpannableString("$chatUserName ").apply {
                setSpan(ForegroundColorSpan(0xff93f0ff.toInt()), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            })
            if (userId == question.userId) {
                append(SpannableString("[我] ").apply {
                    setSpan(
                        ForegroundColorSpan(0xffff5858.toInt()),
                        0,
                        length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                })
            }
            // Icons are appended at the current end of the text, so here the icon follows the name
            // and any "[我]" marker and comes before the colon.
            appImageDrawable(holder, R.drawable.video_live_put_question_icon)
            append(SpannableString(": ").apply {
                setSpan(ForegroundColorSpan(0xff93f0ff.toInt()), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            })
            append(with(holder) { BokeccEmojiUtil.getRichText(itemView.context, question.content, 0.8f) } ?: question.content)
            setTextColor(Color.WHITE)
        }
    }


    /**
     * Builds the line in the order icon, name with separator, content; e.g. a private message from
     * userA gives icon, then "userA 对你说：" in the private color, then the content.
     */
    private fun bindChatData(holder: TextViewHolder, liveChat: LiveChat) {
        with(holder.textView) {
            gravity = Gravity.CENTER_VERTICAL
            textSize = 13f
            setLineSpacing(ConvertUtils.dp2px(5f).toFloat(), 1f)
            text = null
            var chatUserName = liveChat.userName ?: ""
            // name color and message text color
            var fontColor = Color.WHITE
            var textColor = Color.WHITE
            background = null
            // Role icons are appended here, before the name, so they appear at the start of the
            // line.
            when (getMessageType(liveChat)) {
                SYSTEM_MESSAGE -> {
                    // System messages replace whatever sender name was given.
                    chatUserName = "系统消息"
                    fontColor = Color.RED
                    textColor = Color.RED
                }
                OTHER_MESSAGE -> {
                    fontColor = 0xff93f0ff.toInt()
                }
                SELF_MESSAGE -> {
                    fontColor = 0xff93f0ff.toInt()
                    chatUserName = "[我] $chatUserName"
                }
                TEACHER_MESSAGE -> {
                    textColor = 0xfffbde00.toInt()
                    fontColor = textColor
                    appImageDrawable(holder, R.drawable.video_live_chat_teacher)
                }
                ASSISTANT_MESSAGE -> {
                    textColor = 0xfffbde00.toInt()
                    fontColor = textColor
                    appImageDrawable(holder, R.drawable.video_live_chat_assistant)
                }
                PRIVATE_MESSAGE -> {
                    chatUserName = "$chatUserName 对你说"
                    textColor = 0xffff5858.toInt()
                    fontColor = textColor
                    appImageDrawable(holder, R.drawable.video_live_chat_private)
                }
            }

            // This sets the color of the content part; the name part keeps fontColor through its
            // own span.
            setTextColor(textColor)
            // With an empty name no separator is added, so the line starts straight with the
            // content.
            val chatContent = if (chatUserName.isNotEmpty()) "$chatUserName：" else chatUserName
            append(
                SpannableString(chatContent).apply {
                    setSpan(
                        ForegroundColorSpan(fontColor),
                        0,
                        length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                })
            append(with(holder) { BokeccEmojiUtil.getRichText(itemView.context, liveChat.content, 0.8f) } ?: liveChat.content)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Long-press feedback is attached only for chat and question items, using the sender id
        // and content of that item.
        when (val messageItem = liveChatEntities[position]) {
            is LiveMessageItem.LiveWelcomeItem -> bindWelcomeData(holder as TextViewHolder, messageItem.welcome)
            is LiveMessageItem.LiveChatItem -> {
                val textHolder = holder as TextViewHolder
                setLongPressFeedBack(textHolder, messageItem.liveChat.userId, messageItem.liveChat.content)
                bindChatData(textHolder, messageItem.liveChat)
            }
            is LiveMessageItem.LiveQuestionItem -> {
                val textHolder = holder as TextViewHolder
                setLongPressFeedBack(textHolder, messageItem.liveQuestion.userId, messageItem.liveQuestion.content)
                bindQuestionData(textHolder, messageItem.liveQuestion)
            }
            is LiveMessageItem.LiveAnswerItem -> bindAnswerData(holder as RichViewHolder, messageItem.liveAnswer)
        }
    }

    private fun bindAnswerData(holder: RichViewHolder, answer: LiveAnswer) {
        with(holder.answerTextView) {
            // Both text views are emptied first because this holder may be recycled from an
            // earlier answer.
            text = ""
        }
        with(holder.questionTextView) {
            text = ""
        }
        holder.answerTextView.setLineSpacing(ConvertUtils.dp2px(5f).toFloat(), 1f)
        holder.questionTextView.setLineSpacing(ConvertUtils.dp2px(5f).toFloat(), 1f)

        // Teacher icon, then the answerer's name span, then the answer icon, then ": " and the
        // answer content, all appended in that order to answerTextView.
        appImageDrawable(holder, R.drawable.video_live_chat_teacher)
        val chatUserName = answer.userName
        val fontColor = 0xffff5858.toInt()
        holder.answerTextView.append(SpannableString("$chatUserName ").apply {
            setSpan(
                ForegroundColorSpan(fontColor),
                0,
                length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        })
        appImageDrawable(holder, R.drawable.video_live_answer_icon)
        val chatContent = ": ${answer.content}"
        holder.answerTextView.append(chatContent)

        val question = answer.question
        // The quoted question is built separately; "[我]" is added right after the asker's name,
        // with no space, and colored only when the asker is the current user.
        holder.questionTextView.text = SpannedString(SpannableStringBuilder().apply {
            append(question.userName)
            if (userId == question.userId) {
                val start = length
                append("[我]")
                setSpan(
                    ForegroundColorSpan(fontColor),
                    start,
                    length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            append(":")
            append(question.content)
        })
    }

    /**
     * Appends "a  " with an image span over the first character only, so the drawable takes the
     * place of the "a" and the two spaces separate it from the next text. Holders of any other
     * type are left unchanged.
     */
    private fun appImageDrawable(holder: RecyclerView.ViewHolder, drawableRes: Int) {
        when (holder) {
            is TextViewHolder -> {
                val right = holder.textView.resources.getDrawable(drawableRes)
                holder.textView.append(SpannableString("a  ").apply {
                    setSpan(CenterAlignImageSpan(right), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                })
            }
            is RichViewHolder -> {
                val right = holder.answerTextView.resources.getDrawable(drawableRes)
                holder.answerTextView.append(SpannableString("a  ").apply {
                    setSpan(CenterAlignImageSpan(right), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                })
            }
        }

    }

    private fun setLongPressFeedBack(holder: RecyclerView.ViewHolder, liveChatUserId: String?, liveChatMsg: String) {
        holder.itemView.setOnLongClickListener {
            // Returning true consumes the long press so no other long-click handling runs.
            FeedBackDialog(it.context, liveChatUserId, liveChatMsg).show()
            true
        }
    }

    override fun getItemCount(): Int {
        return liveChatEntities.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (liveChatEntities[position]) {
            is LiveMessageItem.LiveChatItem -> {
                MESSAGE_CHAT
            }
            is LiveMessageItem.LiveQuestionItem -> {
                MESSAGE_QUESTION
            }
            is LiveMessageItem.LiveAnswerItem -> {
                MESSAGE_ANSWER
            }
            else -> MESSAGE_WELCOME
        }
    }

    /**
     * The private flag is checked first and overrides the sender's role.
     */
    private fun getMessageType(chat: LiveChat): Int {
        if (chat.isPrivateChat) {
            return PRIVATE_MESSAGE
        }
        // host and publisher get the teacher style, teacher gets the assistant style, and students
        // are split into self and others by userId. Any other role string, including null, is
        // shown as a system message.
        return when (chat.userRole) {
            "host" -> TEACHER_MESSAGE
            "publisher" -> TEACHER_MESSAGE
            "teacher" -> ASSISTANT_MESSAGE
            "student" -> {
                if (chat.userId == userId) {
                    SELF_MESSAGE
                } else {
                    OTHER_MESSAGE
                }
            }
            else -> SYSTEM_MESSAGE
        }

    }
}
