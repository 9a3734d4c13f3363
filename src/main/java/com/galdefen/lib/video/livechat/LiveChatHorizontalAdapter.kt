/*
 * Feeds a RecyclerView with live-chat entries for the landscape layout and keeps two lists. One
 * list holds every message in arrival order. The other holds a subset: items from host, publisher
 * or teacher roles, plus the viewer's own chats and questions. add and addAll append to the full
 * list and route each item through dispatchMessages into the subset, and setOnlyShowTeacher picks
 * which list getItemCount, getItemViewType and onBindViewHolder read. getItemViewType maps the
 * item class to a view type, onCreateViewHolder inflates the answer layout only for answers, and
 * the bind methods build styled rich text.
 */
package com.galdefen.lib.video.livechat

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.galdefen.lib.video.LiveAnswer
import com.galdefen.lib.video.LiveMessageItem
import com.galdefen.lib.video.LiveQuestion
import com.galdefen.lib.video.R

class LiveChatHorizontalAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Values 0 to 5 are chat kinds returned by getMessageType, and they pick a label and colors in
     * bindChatData. Values 256 to 259 are RecyclerView view types returned by getItemViewType,
     * kept in a separate range so the two sets never overlap.
     */
    companion object {
        private const val SYSTEM_MESSAGE = 0 //系统消息
        private const val OTHER_MESSAGE = 1 //其它消息
        private const val SELF_MESSAGE = 2 //自己消息
        private const val TEACHER_MESSAGE = 3 //老师消息
        private const val ASSISTANT_MESSAGE = 4 //助教消息
        private const val PRIVATE_MESSAGE = 5 //私聊消息
        private const val MESSAGE_CHAT = 256//普通消息
        private const val MESSAGE_QUESTION = 257//提问消息
        private const val MESSAGE_ANSWER = 258//回答消息
        private const val MESSAGE_WELCOME = 259//欢迎消息
        /**
         * One shared instance goes into both lists, so disableWelcomeMessage can take it out of
         * each with remove.
         */
        private val WELCOME_MESSAGE = LiveMessageItem.LiveWelcomeItem("欢迎来到直播间[em2_13]")
    }

    /**
     * Every item passed to add or addAll, after the welcome item, in arrival order; read when the
     * teacher-only filter is off.
     */
    private val liveChatEntities = arrayListOf<LiveMessageItem>()

    // 只看老师和自己的message
    private val liveChatEntitiesFromTeacher = arrayListOf<LiveMessageItem>()
    /**
     * Chooses which of the two lists backs the adapter; it is changed only through
     * setOnlyShowTeacher, which also refreshes the view.
     */
    private var isOnlyShowTeacher = false
    private var showWelcomeMessage = true
    /**
     * The viewer's id, compared when an item is dispatched and again when it is bound. Set it
     * before adding messages, since dispatchMessages filters with the value current at that moment
     * and never re-checks older items.
     */
    var userId: String = ""

    /**
     * showWelcomeMessage is still true here, so both lists start with the welcome item at index 0.
     */
    init {
        if (showWelcomeMessage) {
            liveChatEntities.add(WELCOME_MESSAGE)
        }
        // first message is welcome message
        if (showWelcomeMessage) {
            liveChatEntitiesFromTeacher.add(WELCOME_MESSAGE)
        }

    }

    /**
     * Appends the batch to the full list, then filters each item into the subset in the same
     * order. Neither this method nor add calls a notify method, so RecyclerView sees the new rows
     * only after one of the notify methods runs.
     */
    fun addAll(liveMessageItems: List<LiveMessageItem>) {
        liveChatEntities.addAll(liveMessageItems)
        liveMessageItems.forEach {
            dispatchMessages(it)
        }
    }

    fun add(liveMessageItem: LiveMessageItem) {
        liveChatEntities.add(liveMessageItem)
        dispatchMessages(liveMessageItem)
    }

    /**
     * Copies an item into the subset when it qualifies: a chat whose role is host, publisher or
     * teacher, or whose userId equals the viewer's; a question only when the viewer asked it; an
     * answer when the answerer's role is one of those three. Welcome items and any other kinds are
     * never added here.
     */
    private fun dispatchMessages(liveMessageItem: LiveMessageItem) {
        if (liveMessageItem is LiveMessageItem.LiveChatItem) {
            liveMessageItem.liveChat.apply {
                if (listOf("host", "publisher", "teacher")
                        .contains(liveMessageItem.liveChat.userRole) || liveMessageItem.liveChat.userId == this@LiveChatHorizontalAdapter.userId
                ) {
                    liveChatEntitiesFromTeacher.add(liveMessageItem)
                }
            }
        } else if (liveMessageItem is LiveMessageItem.LiveQuestionItem) {
            liveMessageItem.liveQuestion.apply {
                if (liveMessageItem.liveQuestion.userId == this@LiveChatHorizontalAdapter.userId) {
                    liveChatEntitiesFromTeacher.add(liveMessageItem)
                }
            }
        } else if (liveMessageItem is LiveMessageItem.LiveAnswerItem) {
            liveMessageItem.liveAnswer.apply {
                if (listOf("host", "publisher", "teacher").contains(liveMessageItem.liveAnswer.userRole)) {
                    liveChatEntitiesFromTeacher.add(liveMessageItem)
                }
            }
        }
    }

    /**
     * Resets both lists to just the welcome item, or to empty once disableWelcomeMessage has run;
     * like add, it calls no notify method.
     */
    fun clear() {
        liveChatEntities.clear()
        liveChatEntitiesFromTeacher.clear()
        if (showWelcomeMessage) {
            liveChatEntities.add(WELCOME_MESSAGE)
            liveChatEntitiesFromTeacher.add(WELCOME_MESSAGE)
        }
    }

    /**
     * Clearing the flag keeps clear from putting the welcome item back later.
     */
    fun disableWelcomeMessage() {
        liveChatEntities.remove(WELCOME_MESSAGE)
        liveChatEntitiesFromTeacher.remove(WELCOME_MESSAGE)
        showWelcomeMessage = false
        notifyDataSetChanged()
    }

    /**
     * Only answers use the two-view question layout; chat, question and welcome types all get the
     * single-text chat layout. RecyclerView pools holders by view type, so a holder made for a
     * welcome item is later rebound only with welcome items.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            MESSAGE_ANSWER -> {
                val view = inflater.inflate(R.layout.video_dan_mu_question_item_landscape_layout, parent, false)
                QuestionViewHorizontalHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.video_dan_mu_chat_item_landscape_layout, parent, false)
                ChatViewHorizontalHolder(view)
            }
        }
    }

    /**
     * Reads from the same list as getItemCount and getItemViewType, so position and type agree.
     * Each cast matches the holder onCreateViewHolder built for that item's view type, since only
     * LiveAnswerItem maps to MESSAGE_ANSWER and a QuestionViewHorizontalHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val liveMessageItem = if (isOnlyShowTeacher) liveChatEntitiesFromTeacher[position] else liveChatEntities[position]
        when (liveMessageItem) {
            is LiveMessageItem.LiveWelcomeItem -> {
                bindWelcomeData(holder as ChatViewHorizontalHolder, liveMessageItem.welcome)
            }
            is LiveMessageItem.LiveChatItem -> {
                bindChatData(holder as ChatViewHorizontalHolder, liveMessageItem.liveChat)
            }
            is LiveMessageItem.LiveQuestionItem -> {
                bindQuestionData(holder as ChatViewHorizontalHolder, liveMessageItem.liveQuestion)
            }
            is LiveMessageItem.LiveAnswerItem -> {
                bindAnswerData(holder as QuestionViewHorizontalHolder, liveMessageItem.liveAnswer)
            }
        }
    }

    /**
     * Text is cleared before appending because holders are recycled and append adds to whatever is
     * already shown. The answer line always carries the teacher label, while the question line
     * gets a red [我] prefix only when the viewer asked it.
     */
    private fun bindAnswerData(holder: QuestionViewHorizontalHolder, liveAnswer: LiveAnswer) {
        holder.questionView.setLineSpacing(ConvertUtils.dp2px(5f).toFloat(), 1.0f)
        holder.answerView.setLineSpacing(ConvertUtils.dp2px(5f).toFloat(), 1.0f)
        holder.questionView.text = null;
        holder.answerView.text = null;
        // If the emoji helper returns null, the plain string is shown instead.
        holder.answerView.append(BokeccEmojiUtil.getRichText(holder.itemView.context, "[老师] 答: ${liveAnswer.content}", 0.8f)
                ?: "[老师] 答: ${liveAnswer.content}")
        if (userId == liveAnswer.question.userId) {
            holder.questionView.append(SpannableString("[我] ").apply {
                // Spanning 0 to length colors only the prefix; toInt on the Long literal keeps its
                // low 32 bits as an opaque ARGB color.
                setSpan(ForegroundColorSpan(0xFFFF5858.toInt()), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            })
        }
        holder.questionView.append(BokeccEmojiUtil.getRichText(holder.itemView.context, "问: ${liveAnswer.question.content}", 0.8f)
                ?: "问: ${liveAnswer.question.content}")
    }

    /**
     * Questions are drawn in 0xFFFCE100 on the shared chat background, and the viewer's own
     * question starts with the colored [我] prefix.
     */
    private fun bindQuestionData(holder: ChatViewHorizontalHolder, liveQuestion: LiveQuestion) {
        holder.textView.gravity = Gravity.CENTER_VERTICAL
        holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
        holder.textView.setLineSpacing(ConvertUtils.dp2px(5f).toFloat(), 1.0f)
        holder.textView.text = null;
        holder.textView.setBackgroundResource(R.drawable.video_live_chat_dan_mu_message)
        if (userId == liveQuestion.userId) {
            holder.textView.append(SpannableString("[我] ").apply {
                setSpan(ForegroundColorSpan(0xFFFF5858.toInt()), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            })
        }
        holder.textView.append(BokeccEmojiUtil.getRichText(holder.itemView.context, "问: ${liveQuestion.content}", 0.8f)
                ?: "问: ${liveQuestion.content}")
        holder.textView.setTextColor(0xFFFCE100.toInt())
    }

    private fun bindChatData(holder: ChatViewHorizontalHolder, liveChat: LiveChat) {
        holder.textView.gravity = Gravity.CENTER_VERTICAL
        holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
        holder.textView.setLineSpacing(ConvertUtils.dp2px(5f).toFloat(), 1.0f)
        holder.textView.text = null;
        val name = liveChat.userName ?: ""
        holder.textView.setBackgroundResource(R.drawable.video_live_chat_dan_mu_message)
        // getMessageType picks the row's prefix text, the prefix color and the body color. For
        // example, a chat with userRole "student" and the viewer's userId gives SELF_MESSAGE, so
        // "[我] " is drawn in 0xFF93F0FF and the message in white. Role "teacher" gives
        // ASSISTANT_MESSAGE and the [助教] label.
        val(text, highlightColor, textColor) = when (liveChat.getMessageType()) {
            SYSTEM_MESSAGE -> {
                Triple("系统消息", 0xFFFF0000.toInt(), 0xFFFF0000.toInt())
            }
            SELF_MESSAGE -> {
                Triple("[我] ", 0xFF93F0FF.toInt(), 0xFFFFFFFF.toInt())
            }
            OTHER_MESSAGE -> {
                Triple("", 0xFFFCE100.toInt(), 0xFFFFFFFF.toInt())
            }
            TEACHER_MESSAGE -> {
                Triple("[老师] ", 0xFFFCE100.toInt(), 0xFFFFFFFF.toInt())
            }
            PRIVATE_MESSAGE -> {
                Triple(
                    "$name 对你说:", 0xFFFF5858.toInt(), 0xFFFF5858.toInt()
                ).also { appImageDrawable(holder, R.drawable.video_live_chat_private) }
            }
            ASSISTANT_MESSAGE -> {
                Triple("[助教] ", 0xFFFCE100.toInt(), 0xFFFFFFFF.toInt())
            }

            else -> {
                Triple(name, 0xFFFFFFFF.toInt(), 0xFFFFFFFF.toInt())
            }
        }

        // The body color applies to the whole view, and the span overrides it for the prefix only.
        holder.textView.setTextColor(textColor)
        holder.textView.append(SpannableString(text).apply {
            setSpan(ForegroundColorSpan(highlightColor), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        })
        holder.textView.append(
            BokeccEmojiUtil.getRichText(holder.itemView.context, liveChat.content, 0.8f) ?: liveChat.content
        )
    }

    /**
     * Welcome rows get their own background and 10dp padding on every side, converted to pixels by
     * dp2px.
     */
    private fun bindWelcomeData(holder: ChatViewHorizontalHolder, welcome: String) {
        holder.textView.gravity = Gravity.CENTER_VERTICAL
        holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
        holder.textView.setLineSpacing(ConvertUtils.dp2px(5f).toFloat(), 1.0f)
        holder.textView.text = null
        holder.textView.setBackgroundResource(R.drawable.video_live_chat_dan_mu_message)
        holder.textView.setBackgroundResource(R.drawable.video_live_chat_welcome_horizontal_bg)
        holder.textView.setPadding(
            ConvertUtils.dp2px(10f),
            ConvertUtils.dp2px(10f),
            ConvertUtils.dp2px(10f),
            ConvertUtils.dp2px(10f)
        )
        holder.textView.setTextColor(0xFFFFFFFF.toInt())
        holder.textView.append(BokeccEmojiUtil.getRichText(holder.itemView.context, welcome, 0.8f) ?: welcome)
    }

    /**
     * Only index 0 carries the image span. The two trailing spaces stay plain and leave a gap
     * between the icon and the prefix appended next.
     */
    private fun appImageDrawable(holder: ChatViewHorizontalHolder, @DrawableRes drawableRes: Int) {
        val drawable =
            holder.textView.resources.getDrawable(drawableRes)
        // the first character is replaced by the image span
        holder.textView.append(SpannableString("a  ").apply {
            setSpan(CenterAlignImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        })
    }

    /**
     * Any item that is not a chat, question or answer, including the welcome item, is reported as
     * MESSAGE_WELCOME.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val liveMessageItem = if (isOnlyShowTeacher) liveChatEntitiesFromTeacher[position] else liveChatEntities[position]) {
            is LiveMessageItem.LiveChatItem -> {
                MESSAGE_CHAT
            }
            is LiveMessageItem.LiveQuestionItem -> {
                MESSAGE_QUESTION
            }
            is LiveMessageItem.LiveAnswerItem -> {
                MESSAGE_ANSWER
            }
            else -> {
                MESSAGE_WELCOME
            }
        }
    }

    override fun getItemCount(): Int {
        return if (isOnlyShowTeacher) liveChatEntitiesFromTeacher.size else liveChatEntities.size
    }

    /**
     * Switches the backing list and redraws everything, since the two lists differ in length and
     * in what each position holds.
     */
    fun setOnlyShowTeacher(showTeacher: Boolean) {
        isOnlyShowTeacher = showTeacher
        notifyDataSetChanged()
    }

    /**
     * isPrivateChat is tested first, so a private message is styled as private whatever the
     * sender's role. Otherwise "student" splits into SELF or OTHER by userId, "teacher" maps to
     * ASSISTANT_MESSAGE, "host" and "publisher" map to TEACHER_MESSAGE, and any other role becomes
     * SYSTEM_MESSAGE.
     */
    private fun LiveChat.getMessageType(): Int {
        return if (isPrivateChat) {
            PRIVATE_MESSAGE
        } else
            when (userRole) {
                "student" -> if (userId == this@LiveChatHorizontalAdapter.userId) SELF_MESSAGE else OTHER_MESSAGE
                "teacher" -> ASSISTANT_MESSAGE
                "host", "publisher" -> TEACHER_MESSAGE
                else -> SYSTEM_MESSAGE
            }
    }
}
