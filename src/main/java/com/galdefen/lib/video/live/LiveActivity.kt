/*
 * Builds the room's view models and custom-message handlers, registers itself as all four
 * listeners of a CCLiveClient, and asks LiveViewModel to log in only on a first creation. A
 * successful login result drives onLogin, which prepares room resources, display config, quick
 * inputs and the questionnaire before connecting. Chat, question and answer events are added to
 * LiveViewModel's lists first, then passed to liveFragment once it is set. The orientation
 * LiveData swaps the fragment between portrait and landscape. Fragments call back through the
 * LiveRoom methods to send chat and questions or to close popups.
 */
package com.galdefen.lib.video.live

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.bokecc.sdk.mobile.live.pojo.Answer
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg
import com.bokecc.sdk.mobile.live.pojo.ChatMessage
import com.bokecc.sdk.mobile.live.pojo.LotteryAction
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo
import com.bokecc.sdk.mobile.live.pojo.Question
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo
import com.galdefen.lib.video.LiveAnswer
import com.galdefen.lib.video.LiveMessageItem
import com.galdefen.lib.video.LiveQuestion
import com.galdefen.lib.video.VideoComponent
import com.galdefen.lib.video.live.answersheet.AnswerSheetHandler
import com.galdefen.lib.video.live.answersheet.AnswerSheetViewModel
import com.galdefen.lib.video.live.databinding.LiveActivityLive2Binding
import com.galdefen.lib.video.live.dwlive.CCLiveClient
import com.galdefen.lib.video.live.dwlive.ChatListener
import com.galdefen.lib.video.live.dwlive.FunctionListener
import com.galdefen.lib.video.live.dwlive.RoomListener
import com.galdefen.lib.video.live.dwlive.VideoListener
import com.galdefen.lib.video.live.lottery.LiveLotteryDialog
import com.galdefen.lib.video.live.lottery.LotteryViewModel
import com.galdefen.lib.video.live.presetcommend.PreSetCommendHandler
import com.galdefen.lib.video.live.recommend.RecommendCourseView
import com.galdefen.lib.video.live.recommend.RecommendCourseViewHelper
import com.galdefen.lib.video.live.recommend.RecommendMessageHandler
import com.galdefen.lib.video.live.widget.LiveDocView
import com.galdefen.lib.video.live.widget.LiveVideoView
import com.galdefen.lib.video.livechat.BaseQuestionItem
import com.galdefen.lib.video.livechat.LiveChat
import com.galdefen.lib.video.livechat.getTime
import com.google.gson.JsonObject
import org.json.JSONObject
import timber.log.Timber
import java.util.ArrayList

/**
 * 直播间: gets the room from the server, logs in to it with the CC SDK, then connects; shows the room in portrait
 * ([LivePortraitFragment]) or landscape ([LiveLandscapeFragment]) and hands the room's events to the fragment shown,
 * the view models and the custom-message handlers.
 */
class LiveActivity : AppCompatActivity(), LiveRoom, RoomListener, VideoListener, ChatListener, FunctionListener {

    companion object {
        private const val COURSE_ID = "courseId"
        private const val LIVE_ID = "liveId"
        /**
         * Tags of the popup fragments that dismissAllPop removes.
         */
        private val POPUP_TAGS = listOf("answer_sheet_fragment", "recommend_product_fragment", "contact_assistant")

        @JvmStatic
        fun start(context: Context, courseId: String, liveId: String) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, so it is added only in that case.
            context.startActivity(
                Intent(context, LiveActivity::class.java)
                    .putExtra(COURSE_ID, courseId)
                    .putExtra(LIVE_ID, liveId)
                    .apply { if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            )
        }
    }

    private lateinit var binding: LiveActivityLive2Binding
    private lateinit var liveViewModel: LiveViewModel
    private lateinit var roomResourceVM: RoomResourceViewModel
    private lateinit var answerSheetViewModel: AnswerSheetViewModel
    private lateinit var lotteryViewModel: LotteryViewModel
    private lateinit var questionnaireHelper: LiveQuestionnaireHelper
    private lateinit var preSetCommendHandler: PreSetCommendHandler
    private lateinit var customMessageHandlers: List<LiveCustomMessageHandler>
    private val recommendCourseViewHelper = RecommendCourseViewHelper()
    private val ccLiveClient = CCLiveClient()

    /** Questions asked in the room, by id, for the answers that follow them. */
    private val questions = HashMap<String, Question>()
    /**
     * Set by onBanChat and cleared by onUnBanChat; while it is true, sendChatMsg refuses with a
     * toast.
     */
    private var chatBanned = false

    override val docView: LiveDocView by lazy { LiveDocView(this) }
    /**
     * Created on first access, which is onDestroy's release call if nothing read it before.
     */
    override val videoView: LiveVideoView by lazy { LiveVideoView(this) }
    /**
     * This class never assigns it. Every forward checks isInitialized, so events that come before
     * it is set are kept only in the view model's lists.
     */
    override lateinit var liveFragment: LiveFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so it is done before any fragment restored there is created.
        VideoComponent.ensureInitialized(application)
        super.onCreate(savedInstanceState)
        binding = LiveActivityLive2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        // All four come from one provider on this activity, so they are kept when the activity is
        // recreated.
        ViewModelProvider(this).run {
            liveViewModel = get(LiveViewModel::class.java)
            roomResourceVM = get(RoomResourceViewModel::class.java)
            answerSheetViewModel = get(AnswerSheetViewModel::class.java)
            lotteryViewModel = get(LotteryViewModel::class.java)
        }
        questionnaireHelper = LiveQuestionnaireHelper(application)
        // Preset comments reach the chat through addChats with animation.
        preSetCommendHandler = PreSetCommendHandler(roomResourceVM) { addChats(it, true) }
        // Each custom message URI is passed to all three handlers, in this order.
        customMessageHandlers = listOf(
            AnswerSheetHandler(roomResourceVM, answerSheetViewModel) { showAnswerSheet() },
            preSetCommendHandler,
            RecommendMessageHandler(::showRecommendCourse)
        )
        // The listeners are set here, before onLogin starts the connection.
        ccLiveClient.roomListener = this
        ccLiveClient.videoListener = this
        ccLiveClient.chatListener = this
        ccLiveClient.functionListener = this
        // A new observer gets the latest value, so after recreation a stored successful login runs
        // onLogin again without a new login request.
        liveViewModel.loginLiveStateData.observe(this) {
            val room = it?.data
            // Both checks must pass: a loading or failed state, or a success without a room, does
            // nothing.
            if (liveViewModel.loginLiveStateData.isLoadSuccess() && room != null) {
                onLogin(room)
            }
        }
        // Each value fixes the screen orientation and replaces the fragment.
        // commitNowAllowingStateLoss runs the swap at once and does not throw if state is already
        // saved.
        liveViewModel.isPortrait().observe(this) { portrait ->
            requestedOrientation = if (portrait) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            supportFragmentManager.beginTransaction()
                .replace(binding.liveFragmentContainer.id, if (portrait) LivePortraitFragment() else LiveLandscapeFragment())
                .commitNowAllowingStateLoss()
        }
        // The input panel (LiveInputPanel) slides in above the keyboard when it opens and leaves when it closes.
        KeyboardUtils.registerSoftInputChangedListener(this) { liveViewModel.keyBoardHeight.value = it }
        // Login is requested only on a first creation; a recreated activity relies on the retained
        // view model's login state.
        if (savedInstanceState == null) {
            liveViewModel.login(intent.getStringExtra(COURSE_ID).orEmpty(), intent.getStringExtra(LIVE_ID).orEmpty())
        }
    }

    /**
     * Runs only after a successful login. Room resources come first, then the display config,
     * quick inputs and questionnaire, and the doc view is handed to the client before
     * startConnect.
     */
    private fun onLogin(room: LiveRoomInfo2) {
        // A null room id is passed on as an empty string.
        roomResourceVM.init(room.roomid.orEmpty())
        liveViewModel.getLiveDisplayConfig(liveViewModel.courseId, liveViewModel.liveId)
        liveViewModel.getQuickInputMessage()
        questionnaireHelper.getConfig(liveViewModel.courseId, liveViewModel.liveId)
        // onResume also starts timing, but only after a successful login, so this call covers the
        // first start.
        questionnaireHelper.startTiming()
        ccLiveClient.setPlayDocView(docView)
        ccLiveClient.startConnect(this)
    }

    override fun onResume() {
        super.onResume()
        // Before login succeeds, nothing is timed.
        if (liveViewModel.loginLiveStateData.isLoadSuccess()) {
            questionnaireHelper.startTiming()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stopped on every pause, whether or not timing was started.
        questionnaireHelper.stopTiming()
    }

    /** Leaving the room opens the after-class questionnaire once the lesson has been watched long enough. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Runs before super.onBackPressed, so the questionnaire check happens while the activity
        // is still open.
        questionnaireHelper.showQuestionnaire(this)
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Passes the new configuration on to the client's document view.
        ccLiveClient.docApplyNewConfig(newConfig)
    }

    override fun onDestroy() {
        // Unregistered by window before super.onDestroy; the preset handler, the recommend view
        // and the video view are released after it.
        KeyboardUtils.unregisterSoftInputChangedListener(window)
        super.onDestroy()
        preSetCommendHandler.release()
        recommendCourseViewHelper.dismiss()
        videoView.release()
    }

    // LiveRoom

    override fun sendChatMsg(message: String): Boolean {
        // Returns false and sends nothing when the user is banned or the text is blank, e.g. "  ";
        // returns true only after the message went out through the SDK.
        if (chatBanned) {
            ToastUtils.showShort("您已被禁言")
            return false
        }
        if (message.isBlank()) {
            return false
        }
        ccLiveClient.sendPublicChatMsg(message)
        // After sending through the SDK, the message is also saved on the server under the live id
        // and tracked as a click.
        liveViewModel.saveChatMessage(liveViewModel.liveId, message)
        liveViewModel.lessonRecordEvent?.track("AppWatchClick", JsonObject().apply {
            addProperty("course_operation_button", "发送聊天")
        })
        return true
    }

    override fun sendQuestion(message: String): Boolean {
        // Blank questions are dropped before the sensitive-word check.
        if (message.isBlank()) {
            return false
        }
        liveViewModel.sendQuestion(message) { ToastUtils.showShort("提问包含不合规字符，请修改后再发送") }
        // The box keeps the question until the filter answers: the question tab clears it once it is sent, and a refused
        // one stays there to be changed.
        return false
    }

    override fun dismissAllPop() {
        KeyboardUtils.hideSoftInput(this)
        // Popups not found by tag are skipped by mapNotNull; all that are found are removed in one
        // transaction, which runs at once.
        supportFragmentManager.beginTransaction().apply {
            POPUP_TAGS.mapNotNull { supportFragmentManager.findFragmentByTag(it) }.forEach { remove(it) }
        }.commitNowAllowingStateLoss()
    }

    private fun showAnswerSheet() {
        // Answer sheet events that come before liveFragment is set are dropped.
        if (::liveFragment.isInitialized) liveFragment.showAnswerSheet()
    }

    private fun showRecommendCourse(code: String) {
        // Each call observes a new LiveData for the code; a null product is skipped.
        liveViewModel.getLiveProduct(code).observe(this) { product ->
            product ?: return@observe
            // Only an explicit false means landscape; a null orientation value counts as portrait.
            val portrait = liveViewModel.isPortrait().value != false
            val view = RecommendCourseView(this, portrait)
            view.setData(product)
            // The view is laid over the content at the bottom: start side in portrait, end side in
            // landscape. It is then handed to the helper, which onDestroy dismisses.
            findViewById<FrameLayout>(android.R.id.content).addView(
                view,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM or if (portrait) Gravity.START else Gravity.END
                )
            )
            recommendCourseViewHelper.show(view)
        }
    }

    private fun addChat(liveChat: LiveChat) {
        // Stored in the view model first, so the message list outlives the fragment; the fragment
        // gets it only once it is set.
        liveViewModel.liveChats.add(LiveMessageItem.LiveChatItem(liveChat))
        if (::liveFragment.isInitialized) liveFragment.addMessage(liveChat)
    }

    /**
     * Same as addChat for a batch; anim is false for history and true for preset comments.
     */
    private fun addChats(chats: List<LiveChat>, anim: Boolean) {
        chats.forEach { liveViewModel.liveChats.add(LiveMessageItem.LiveChatItem(it)) }
        if (::liveFragment.isInitialized) liveFragment.addMessages(chats, anim)
    }

    // ChatListener

    override fun onCustomMessage(msg: String) {
        // The raw text is parsed as a URI once, and the same URI goes to every handler.
        val uri = Uri.parse(msg)
        customMessageHandlers.forEach { it.handleMessage(uri) }
    }

    override fun onHistoryChatMessage(chatLogs: ArrayList<ChatMessage>) {
        addChats(chatLogs.map { LiveChat(it) }, false)
    }

    override fun onPublicChatMessage(chatMessage: ChatMessage?) {
        chatMessage?.let { addChat(LiveChat(it)) }
    }

    /**
     * Message status updates are ignored.
     */
    override fun onChatMessageStatus(msgStatusJson: String) {
    }

    override fun onSilenceUserChatMessage(msg: ChatMessage?) {
        // Added to the chat the same way as public messages.
        msg?.let { addChat(LiveChat(it)) }
    }

    override fun onBanChat(mode: Int) {
        chatBanned = true
        ToastUtils.showShort("您已被禁言")
    }

    override fun onUnBanChat(mode: Int) {
        chatBanned = false
        ToastUtils.showShort("您已被解除禁言")
    }

    override fun onBroadcastMsg(msg: String) {
        // A broadcast becomes a chat line stamped by getTime(null).
        addChat(LiveChat(msg, getTime(null)))
    }

    override fun onPrivateChat(info: PrivateChatInfo) {
        addChat(LiveChat(info))
    }

    override fun onAnswer(answer: Answer?) {
        // An answer whose question id was never seen is dropped, so answers depend on onQuestion
        // having stored their question.
        val question = questions[answer?.questionId] ?: return
        val liveAnswer = LiveAnswer(question, answer!!)
        liveViewModel.liveQuestions.add(BaseQuestionItem.AnswerItem(liveAnswer))
        if (::liveFragment.isInitialized) liveFragment.addAnswer(liveAnswer)
    }

    override fun onQuestion(question: Question?) {
        question ?: return
        // Stored by id for onAnswer; a repeated id replaces the earlier question.
        questions[question.id] = question
        liveViewModel.liveQuestions.add(BaseQuestionItem.QuestionItem(LiveQuestion(question)))
        // The fragment gets its own LiveQuestion, not the one in the view model's list.
        if (::liveFragment.isInitialized) liveFragment.addQuestion(LiveQuestion(question))
    }

    override fun onHistoryBroadcastMsg(msgs: ArrayList<BroadCastMsg>) {
    }

    // FunctionListener: the vote, roll-call and questionnaire screens are not part of this app.

    override fun onPrizeSend(type: Int, viewerId: String?, viewerName: String?) {
    }

    override fun onRollCall(duration: Int) {
    }

    override fun onLotteryResult(isWin: Boolean, lotteryCode: String?, lotteryId: String, winnerName: String?) {
        // Only the win flag and the code reach the view model.
        lotteryViewModel.onLotteryResult(isWin, lotteryCode)
    }

    override fun onQuestionnairePublish(info: QuestionnaireInfo) {
    }

    override fun onQuestionnaireStop(questionnaireId: String) {
    }

    override fun onVoteResult(jsonObject: JSONObject) {
    }

    override fun onVoteStart(voteCount: Int, voteType: Int) {
    }

    override fun onVoteStop() {
    }

    override fun onStartLottery(lotteryId: String) {
        lotteryViewModel.onStartLottery(lotteryId)
        // The view model learns of the lottery before its dialog is shown.
        LiveLotteryDialog.showSingleInstance(this)
    }

    override fun onStopLottery(lotteryId: String) {
        lotteryViewModel.onStopLottery(lotteryId)
    }

    override fun onLottery(lotteryAction: LotteryAction) {
        // Lottery actions are only logged.
        Timber.tag(LOG_TAG).d("抽奖:${lotteryAction.lotteryWinInfo?.isWinner}")
    }

    // RoomListener

    override fun onRoomInitStart() {
    }

    override fun onRoomInitFinished() {
    }

    override fun showRoomTitle(title: String?) {
    }

    override fun onAnnouncement(isRemoved: Boolean, announcement: String?) {
        if (!isRemoved && !announcement.isNullOrEmpty()) {
            // Only an added, non-empty announcement opens a dialog; a removal shows nothing.
            AlertDialog.Builder(this).setTitle("公告").setMessage(announcement).setPositiveButton("知道了", null).show()
        }
    }

    override fun onUserCountMessage(number: Int) {
        liveViewModel.liveUserCount.value = number
    }

    override fun onInformation(msg: String?) {
        if (!msg.isNullOrEmpty()) ToastUtils.showShort(msg)
    }

    override fun onSwitchVideoDoc(isVideoMain: Boolean) {
        liveViewModel.videoMainWindow.value = isVideoMain
    }

    override fun onPageChange(docId: String?, docName: String?, docWidth: Int, docHeight: Int, pageNum: Int, docTotalPage: Int) {
    }

    override fun onKickOut(type: Int) {
        // Shows a toast, then closes the room screen.
        ToastUtils.showShort("您已被移出直播间")
        finish()
    }

    override fun onException(message: String?) {
        Timber.tag(LOG_TAG).e("直播间异常: $message")
    }

    // VideoListener

    override fun onStreamStart() {
    }

    override fun onStreamEnd(isNormal: Boolean) {
        videoView.onStreamEnded(isNormal)
    }

    /** [status] is the ordinal of the SDK's PlayStatus, which lists the states as [LiveStatus] does. */
    override fun onLiveStatus(status: Int) {
        liveViewModel.liveStatusData.value = LiveStatus.values()[status]
    }
}
