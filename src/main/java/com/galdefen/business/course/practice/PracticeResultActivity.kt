/*
 * A screen that shows the result of one practice, chosen by code, type and paperCode from the
 * launch Intent. onCreate binds the views, registers observers on the view model's result
 * LiveData, and only on first creation posts a finish event and records a screen view. onResume
 * requests the result until a load has succeeded. Each emission that carries data goes through
 * renderContent, which fills the score, knowledge points, correction card and exercise grids. The
 * correction actions call the view model, and on success they reload the result and post
 * RefreshRecordData, so the screen renders again.
 */
package com.galdefen.business.course.practice

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.edu.todo.ielts.framework.views.LoadingDialog
import com.edu.todo.ielts.framework.views.ViewState
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.android.framework.util.ImageUrlUtil
import com.galdefen.business.course.R
import com.galdefen.business.course.courseDetail.startPractice
import com.galdefen.business.course.databinding.CeCoursePracticeResultActivityBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.ceil
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class PracticeResultActivity : AppCompatActivity() {

    @JvmField
    @Autowired(name = "type")
    var type = 0

    @JvmField
    @Autowired(name = "id")
    var code = ""

    @JvmField
    @Autowired(name = "paperCode")
    var paperCode = ""

    /**
     * start() always puts false here, so the finish message is posted only for launches that skip
     * start().
     */
    private val practiceFinish: Boolean by lazy {
        // 未指定时默认为 true
        intent.getBooleanExtra(PRACTICE_FINISH, true)
    }

    // 是否为课前预习练习结果
    private val isBeforeLessonResult: Boolean
        get() = type == 0

    // 是否为课后练习结果
    private val isAfterLessonResult: Boolean
        get() = type == 1

    /**
     * Inflated on first access, which is the setContentView call in onCreate, so every later
     * binding use sees the same views.
     */
    private val binding: CeCoursePracticeResultActivityBinding by lazy {
        CeCoursePracticeResultActivityBinding.inflate(layoutInflater)
    }

    /**
     * Scoped to this activity, so a result that has already loaded survives a configuration change
     * instead of being fetched again.
     */
    private val viewModel: PracticeResultViewModel by lazy {
        ViewModelProvider(this).get(PracticeResultViewModel::class.java)
    }

    /**
     * Holds at most one dialog: showLoading dismisses the previous one before it replaces it.
     */
    private var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // These extras overwrite any injected values. A missing string becomes "" and a missing
        // type becomes 0, which is treated as before-lesson. They must be set before
        // sendFinishMessage, which reads code and type.
        code = intent.getStringExtra(CODE) ?: ""
        type = intent.getIntExtra(TYPE, 0)
        paperCode = intent.getStringExtra(PAPER_CODE) ?: ""
        initView()
        
        // Both calls check savedInstanceState, so a recreated activity does not post the event or
        // track the screen a second time.
        sendFinishMessage(savedInstanceState)
        traceViewScreen(savedInstanceState)
    }

    private fun sendFinishMessage(savedInstanceState: Bundle?) {
        if (practiceFinish && savedInstanceState == null) {
            EventBus.getDefault().post(PracticeFinishMessage(code, type))
            Timber.tag(LOG_TAG).i("练习完成")
        }
    }

    private fun traceViewScreen(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            // Any type other than 0 or 1 falls to the task title, e.g. type 2.
            val title = when {
                isBeforeLessonResult -> "课前预习作答页"
                isAfterLessonResult -> "课后练习作答页"
                else -> "任务练习作答页"
            }
            // The dollar sign is escaped, so the property key is the literal text $title and not a
            // Kotlin template.
            DataStatistics.getInstance().trackViewScreen(JsonObject().apply { addProperty("\$title", title) })
        }
    }

    private fun initView() {
        // The reload reads code, type and paperCode when it is clicked, so it uses whatever values
        // onCreate stored.
        binding.stateFrame.setOnReloadListener {
            viewModel.getResult(code, type, paperCode)
        }
        binding.recyclerView.addItemDecoration(AverageGridItemDecoration())

        // The state frame observes the same LiveData as the render observer below. The render
        // observer skips emissions whose data is null, e.g. loading or error states.
        viewModel.practiceResultData.observe(this, binding.stateFrame)
        viewModel.practiceResultData.observe(this) {
            it.data?.let { data ->
                renderContent(data)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume retries until a load succeeds, e.g. after a failure followed by
        // backgrounding. After a success, resuming does not fetch again.
        if (!viewModel.practiceResultData.isLoadSuccess()) {
            viewModel.getResult(code, type, paperCode)
        }
    }

    private fun renderContent(practiceResult: PracticeResult) {
        // This observer is registered on every render. It reloads the avatar from headUrl whenever
        // the user data emits, with a default icon as placeholder.
        getUserManager().userLiveData.observe(this) {
            binding.userIcon.run {
                Glide.with(this@PracticeResultActivity).load(ImageUrlUtil.getUrl(it.headUrl))
                    .placeholder(R.drawable.app_default_user_icon).into(this)
            }
        }
        // A null or empty exercise list forces the rate to 0. For example, a server rate of 90
        // with no exercises shows 0 and the "keep going" greeting.
        val rightRate =
            if (practiceResult.execises?.isNotEmpty() == true) practiceResult.rightRate else 0
        // The threshold is inclusive: 80 praises and 79 encourages. Before-lesson greetings use a
        // fixed nickname, and the other types use the username.
        val greeting = when {
            isBeforeLessonResult -> {
                if (rightRate >= 80) "小可爱 ，学习很棒哦" else "小可爱，继续加油哦"
            }
            else -> {
                if (rightRate >= 80) "${getUserManager().user.username}，真棒，不愧是你"
                else "${getUserManager().user.username}，继续加油哦"
            }
        }
        binding.greetingWords.text = greeting
        binding.greetingDesc.text = buildSpannedString {
            this.append("练习名称：")
            // The colored part reads campName, a dash, then the practice label chosen by type.
            color(Color.parseColor("#847900")) {
                append(practiceResult.campName)
                append("-")
                append(
                    when {
                        isBeforeLessonResult -> "课前练习"
                        isAfterLessonResult -> "课后练习"
                        else -> "任务练习"
                    }
                )
            }
        }
        // Locale.Category exists from API 24 (N). The test is strictly greater, so API 24 itself
        // still takes the plain default locale.
        val sdf = if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N) {
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault(Locale.Category.DISPLAY))
        } else {
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        }
        // A null finishedTime formats as epoch 0 in the device time zone, not as an empty value.
        val finishedTime = sdf.format(Date(practiceResult.finishedTime ?: 0))
        binding.greetingTime.text = "提交时间：$finishedTime"

        binding.circleProgress.setProgress(rightRate, true)
        // Milliseconds are converted to minutes and rounded up. For example, 61,000 ms is about
        // 1.02 min and shows 2min, while 0 shows 0min.
        val duration = ceil(practiceResult.duration / (60 * 1000.0)).toInt()
        binding.practiceDesc.text =
            "客观题共${practiceResult.objectiveCount}题，答对${practiceResult.rightCount}题，用时${duration}min"

        // Only an exact 100 lists all knowledge points. Any lower rate, including the forced 0,
        // lists the weak ones.
        val knowledgeList = if (rightRate == 100) {
            binding.practiceTitle.text = "练习知识点"
            binding.practiceEvaluate.text = "以上知识点掌握的不错哦"
            practiceResult.knowledges
        } else {
            binding.practiceTitle.text = "薄弱知识点"
            binding.practiceEvaluate.text = "以上知识点掌握的还不够好呢，建议重复练习或者观看相关课程哦"
            practiceResult.weakKnowledges
        }

        // The report section is hidden when the chosen list is null or empty.
        val hasReport = !knowledgeList.isNullOrEmpty()
        binding.reportTitle.isVisible = hasReport
        binding.reportGroup.isVisible = hasReport

        // There are three fixed slots: slot i shows item i of the list. With two items the third
        // slot is hidden, and any item with an empty or null title hides its slot.
        val weakViews = arrayListOf(binding.weakPoint1, binding.weakPoint2, binding.weakPoint3)
        weakViews.forEachIndexed { index, textView ->
            val number = index + 1
            val knowledge = knowledgeList?.getOrNull(index)
            textView.text = "${number}.${knowledge?.title}"
            textView.isVisible = !knowledge?.title.isNullOrEmpty()
        }

        // These are defaults. The state branches below override them, and a state outside 0–4
        // keeps them unchanged.
        val hasPermission = practiceResult.correctionPermission == 1
        binding.correctionCardView.isVisible = hasPermission
        binding.correctionBtn.isVisible = true
        binding.correctionBtn.text = "申请批改"

        when (practiceResult.state) {
            // State 0 hides the card even when permission is 1.
            0 -> {
                binding.correctionCardView.isVisible = false
            }
            1 -> { //待申请批改
                binding.correctionBtn.isVisible = hasPermission
                // Elvis binds tighter than > and ==, so a null applyedTimes counts as 0. A count
                // above 0 offers replacement through repeatCorrection.
                if (practiceResult.applyedTimes ?: 0 > 0 && hasPermission) {
                    binding.correctionDesc.text = "已有一份练习在批改中，申请后将替换批改"
                    binding.correctionCardView.setOnClickListener {
                        if (hasPermission) {
                            repeatCorrection(practiceResult)
                        } else {
                            ToastUtils.showShort("暂时没有批改权限哦！")
                        }
                        track("替换批改")
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                } else if (practiceResult.applyedTimes ?: 0 == 0 && hasPermission) {
                    binding.correctionDesc.text = "当前练习可以申请批改"
                    binding.correctionCardView.setOnClickListener {
                        if (hasPermission) {
                            applyCorrection(practiceResult)
                        } else ToastUtils.showShort("暂时没有批改权限哦！")
                        track("申请批改")
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                } else {
                    // Reached when permission is missing (the card is then already hidden) or the
                    // count is negative. Only a log is written, and no click listener is set.
                    val applyedTime = practiceResult.applyedTimes ?: 0
                    Timber.tag(LOG_TAG).e(
                        "无法识别的applyedTime = $applyedTime" +
                                " ---- 批改权限为：$hasPermission"
                    )
                }
            }
            2 -> {
                binding.correctionCardView.isVisible = true
                // The button shows only when applyedTimes is exactly 0. A null value hides it,
                // because no elvis default applies here.
                binding.correctionBtn.isVisible = practiceResult.applyedTimes == 0
                binding.correctionDesc.text = "当前练习已经申请批改，请耐心等待哦"
                // In states 2 to 4 a click is only reported to analytics and starts no action.
                binding.correctionCardView.setOnClickListener {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
            3 -> { //批改中
                binding.correctionCardView.isVisible = true
                binding.correctionBtn.isVisible = false
                binding.correctionDesc.text = "当前练习已经在批改中，请耐心等待哦"
                binding.correctionCardView.setOnClickListener {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
            4 -> { //已批改
                binding.correctionCardView.isVisible = true
                binding.correctionBtn.isVisible = false
                // In the corrected state the description shows the server's comment.
                binding.correctionDesc.text = practiceResult.comment
                binding.correctionCardView.setOnClickListener {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }

        // The corrected section and its grid appear only when correctionExecises has at least one
        // item.
        val hasCorrection = practiceResult.correctionExecises?.isNotEmpty() == true

        binding.correctedContent.isVisible = hasCorrection
        binding.practiceState1.stateGroup.isVisible = hasCorrection
        binding.correctedRecycler.isVisible = hasCorrection
        binding.practiceState2.stateGroup.isVisible = true

        binding.recyclerView.run {
            // Both grids use five columns, and each render builds new adapters from the latest
            // result.
            layoutManager = GridLayoutManager(context, 5)
            adapter = PracticeResultAdapter(type, practiceResult.code, practiceResult.execises ?: emptyList())
        }

        binding.correctedRecycler.run {
            layoutManager = GridLayoutManager(context, 5)
            val recyclerAdapter =
                CorrectedAdapter(type, practiceResult.code, practiceResult.correctionExecises ?: emptyList())
            adapter = recyclerAdapter
            recyclerAdapter.notifyDataSetChanged()
        }
        // 重新练习
        binding.rePractice.setOnClickListener {
            track("重新练习")
            // Practice restarts (restart=1), and this page finishes so it does not stay behind the
            // new practice.
            startPractice(this, code, type, reStart = 1)
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 查看解析
        binding.seePractice.setOnClickListener {
            onIndexClick(it, 0, practiceResult.code, type)
            track("查看解析")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

    }

    // 替换批改
    private fun repeatCorrection(practiceResult: PracticeResult) {
        // Uses the same view model call as applyCorrection. Here every message is shown as a
        // toast, and the failure toast also appends the message. A true result reloads the screen
        // and tells listeners to refresh records. Each click adds a new observation of a fresh
        // LiveData.
        viewModel.applyCorrection(practiceResult.code).observe(this@PracticeResultActivity) {
            if (it.viewState === ViewState.LOADING) {
                showLoading()
            } else {
                dismissLoading()
            }
            it.message?.let { message -> ToastUtils.showShort(message) }
            it.data?.let { resultBool ->
                if (resultBool) {
                    ToastUtils.showShort("替换批改成功")
                    viewModel.getResult(code, type, paperCode)
                    EventBus.getDefault().post(RefreshRecordData(true))
                } else {
                    ToastUtils.showShort("替换批改失败~" + it.message)
                }
            }
        }
    }

    // 申请批改
    private fun applyCorrection(practiceResult: PracticeResult) {
        // Here messages are only logged, not shown, and failure shows a fixed toast.
        viewModel.applyCorrection(practiceResult.code).observe(this@PracticeResultActivity) {
            if (it.viewState === ViewState.LOADING) {
                showLoading()
            } else {
                dismissLoading()
            }
            it.message?.let { message ->
                Timber.tag(LOG_TAG).e("申请批改失败-$message")
            }
            it.data?.let { resultBool ->
                if (resultBool) {
                    ToastUtils.showShort("申请批改成功")
                    viewModel.getResult(code, type, paperCode)
                    EventBus.getDefault().post(RefreshRecordData(true))
                } else {
                    ToastUtils.showShort("申请批改失败")
                }
            }
        }
    }

    private fun showLoading() {
        // Dismissing first keeps repeated LOADING emissions from stacking dialogs.
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog(this).apply {
            show()
        }
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    private fun track(buttonName: String) {
        // Every button event carries the same page title, so button_name tells the clicks apart.
        DataStatistics.getInstance().track("AppButtonClick", JsonObject().apply {
            addProperty("page_title", "练习结果页")
            addProperty("button_name", buttonName)
        })
    }

    companion object {

        private const val CODE = "id"

        private const val TYPE = "type" // 0 课前练习 1 课后练习 其他 任务练习

        private const val PAPER_CODE = "paperCode"

        // 是否需要发送练习结束的消息
        private const val PRACTICE_FINISH = "practice_finish"

        private const val LOG_TAG = "课程-练习结果页面"

        /**
         * paperCode defaults to "", the same value onCreate uses when the extra is absent.
         */
        fun start(context: Context, code: String, type: Int, paperCode: String = "") {
            val intent = Intent(context, PracticeResultActivity::class.java)
            intent.putExtra(CODE, code)
                .putExtra(TYPE, type)
                .putExtra(PAPER_CODE, paperCode)
                .putExtra(PRACTICE_FINISH, false) // 跳转过来的页面无需再次发送完成消息
            context.startActivity(intent)
        }

    }

}
