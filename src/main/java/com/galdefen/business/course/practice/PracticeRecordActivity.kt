/*
 * Reads a camp code and type from its intent and asks PracticeRecordViewModel for the record. Once
 * data arrives, it fills the title, attempt count and minutes and sets a fresh RecordAdapter on
 * the list. The state frame observes the same LiveData and retries with the same arguments. An
 * EventBus subscription, held from onCreate to onDestroy, fetches the record again on
 * RefreshRecordData. The restart button starts the practice again with reStart set to 1.
 */
package com.galdefen.business.course.practice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.galdefen.business.course.courseDetail.startPractice
import com.galdefen.business.course.databinding.ActivityPracticeRecordBinding
import kotlin.math.ceil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The attempts at one practice (GET course/camp/exercise/record/list): an unfinished one continues, a finished one
 * opens its result. Reloads when a correction was applied for (RefreshRecordData).
 */
class PracticeRecordActivity : AppCompatActivity() {

    companion object {
        private const val CAMP_CODE = "campCode"
        private const val TYPE = "type"

        fun start(context: Context, campCode: String, type: Int) {
            context.startActivity(
                Intent(context, PracticeRecordActivity::class.java).putExtra(CAMP_CODE, campCode).putExtra(TYPE, type)
            )
        }
    }

    private lateinit var binding: ActivityPracticeRecordBinding
    private lateinit var viewModel: PracticeRecordViewModel
    private var campCode = ""
    private var type = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras fall back to an empty code and type 0.
        campCode = intent.getStringExtra(CAMP_CODE) ?: ""
        type = intent.getIntExtra(TYPE, 0)
        binding = ActivityPracticeRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.practiceRecycler.layoutManager = LinearLayoutManager(this)
        viewModel = ViewModelProvider(this).get(PracticeRecordViewModel::class.java)
        viewModel.recordLiveData.observe(this, binding.stateFrame)
        viewModel.recordLiveData.observe(this) { viewData ->
            viewData.data?.let { render(it) }
        }
        binding.stateFrame.setOnReloadListener { viewModel.getRecordData(campCode, type) }
        binding.reStartPractice.setOnClickListener { startPractice(this, campCode, type, reStart = 1) }
        // Registered before the first fetch and unregistered in onDestroy, so events arrive for
        // the whole life of the activity.
        EventBus.getDefault().register(this)
        viewModel.getRecordData(campCode, type)
    }

    private fun render(record: PracticeRecord) {
        // The lesson name wins; the course name is used only when it is null.
        binding.titleBar.setTitle(record.lessonName ?: record.courseName)
        binding.practiceNum.text = "${record.times ?: 0}"
        // Rounds milliseconds up to whole minutes: 90_000 gives 1.5, shown as 2, and null gives 0.
        binding.practiceTime.text = "${ceil((record.totalDuration ?: 0L) / 60_000f).toInt()}"
        // Each render builds a new adapter from the whole record.
        binding.practiceRecycler.adapter = RecordAdapter(this, type, campCode, record)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(refresh: RefreshRecordData) {
        // Runs on the main thread; an event whose flag is false is ignored.
        if (refresh.refresh) viewModel.getRecordData(campCode, type)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
