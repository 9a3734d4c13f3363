/*
 * Shows one course's detail page. The course id comes from the launching intent, and the view
 * model reloads the lesson detail on every resume. Two observers react to each load: the status
 * frame shows loading and error screens, and a second observer fills the header, the study button
 * and the lesson list. Clicks on the study button or on a list row open a live, playback or video
 * screen and record a click event.
 */
package com.galdefen.business.course.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.edu.todo.ielts.service.statistics.ButtonClickEvent
import com.galdefen.android.framework.util.ImageUrlUtil
import com.galdefen.business.course.CourseLessonDetail
import com.galdefen.business.course.DataBean
import com.galdefen.business.course.R
import com.galdefen.lib.video.live.LiveUtil
import com.galdefen.lib.video.playback.PlayBackActivity
import com.galdefen.lib.video.vod.legacy.VodUtil
import com.galdefen.recite.service.router.ProtocolParser
import kotlinx.android.synthetic.main.ce_activity_course_study.*

private const val COURSE_ID = "course_id"
class CourseStudyActivity : AppCompatActivity() {

    private var adapter: KeChengDetailAdapter? = null

    private lateinit var viewModel: CourseLessonViewModel;

    /**
     * Read once in onCreate, then reused by the reload listener, the click handlers and onResume.
     */
    private var courseid = ""
    /**
     * Holds the latest loaded detail, which is what the study button acts on.
     */
    private var lastLesson: CourseLessonDetail? = null

    private val buttonClickEvent = ButtonClickEvent("课程详情页")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is required here, and the companion startActivity is what supplies it.
        courseid = intent.getStringExtra(COURSE_ID)!!
        setContentView(R.layout.ce_activity_course_study)
        viewModel = ViewModelProvider(this).get(CourseLessonViewModel::class.java)

        initClickEvent()

        // With the status frame registered as an observer, it switches between loading, error and
        // content views from the same LiveViewData that feeds the page.
        viewModel.lessonListViewData.observe(this, status_frame)
        status_frame.setOnReloadListener {
            viewModel.getCourseVideoList(courseid)
        }
        viewModel.lessonListViewData.observe(this, Observer {
            it.data?.let {
                lastLesson = it
                //根据状态切换学习按钮
                changeStudyViewByState(it.showstate)
                //判断小程序是否要显示
                showMiniProgramOrNot(it)
                Glide.with(this@CourseStudyActivity).load(ImageUrlUtil.getUrl(it.pic)).placeholder(R.drawable.bg_course_video).into(image)

                kechengbiao.text = it.lessontitle
                count_kejie.text = it.lessonsubtitle
                // A detail with liveid 0 shows just its showname, and otherwise the name is
                // prefixed. For example, name "Unit 1" with showname "Reading" gives "Unit 1:
                // Reading".
                kecheng_name.text = if (it.liveid == 0) it.showname else it.name + ": " + it.showname
                name.text = it.hname + " " + it.bname
                date.text = it.timeinfo
                val list = it.data
                // A new adapter is built for every emission, so the rows and their click callbacks
                // match the latest detail.
                adapter = KeChengDetailAdapter(courseid)
                adapter?.submitList(list)
                adapter?.setOnClickEvent(object : StartLiveCourseEvents {
                    override fun onStartLive(context: Context, data: DataBean) {

                        // List rows pass their liveid for live entries but their id for playback
                        // and video entries.
                        startLivePage(courseid, data.liveid.toString(), data.name ?: "")
                    }

                    override fun onStartPlayback(context: Context, data: DataBean) {

                        startPlayback(
                            courseid,
                            data.id.toString(),
                            data.name ?: "",
                            data.viewnode.toLong()
                        )
                    }

                    override fun onStartVod(context: Context, data: DataBean) {

                        startVod(
                            courseid,
                            data.id.toString(),
                            data.viewnode
                        )
                    }
                })
                listview.adapter = adapter
            }

        })

    }


    /* 去录播房间 */
    private fun startPlayback(courseId: String, subLessonId: String, title: String, position: Long) {
        PlayBackActivity.start(
                this,
                courseId,
                subLessonId,
                title,position
        )
        buttonClickEvent.track("观看回放")
    }

    private fun startVod(courseId: String, subLessonId: String, poistion: Int) {
        VodUtil.startVoid(
            this,
            courseId,
            subLessonId,poistion
        )
        buttonClickEvent.track("观看视频")


    }


    private fun startLivePage(courseId: String, subLessonId: String, lessonName: String) {
        buttonClickEvent.track("进入直播")
        LiveUtil.startLive(this, courseId, subLessonId, lessonName)
    }

    private fun initClickEvent() {
        study.setOnClickListener { handleStudyClick() }
    }

    /* 按最近课程的状态进入直播、回放或视频 */
    private fun handleStudyClick() {
        // Before the first successful load the click is ignored.
        lastLesson?.let { detail ->
            val subLessonId = detail.liveid.toString()
            // States other than 2, 3 and 4 do nothing on click.
            when (detail.showstate) {
                //2直播中进入直播
                2 -> {
                    startLivePage(courseid, subLessonId, detail.showname ?: "")
                }
                3 -> {
                    //进入回放
                    startPlayback(courseid, subLessonId, detail.showname ?: "", detail.viewnode.toLong())
                }
                4 -> {

                    startVod(courseid, subLessonId,detail.viewnode)
                }
            }
        }
    }

    private fun showMiniProgramOrNot(data: CourseLessonDetail) {
        // A null or empty jumpPath leaves the entry's visibility as it was.
        val url = data.jumpPath?.takeIf { it.isNotEmpty() }
        url?.let { path ->
            toVocabularyMiniProgram.visibility = View.VISIBLE
            toVocabularyMiniProgram.setOnClickListener {

                // The path is parsed as a router protocol, and its action runs with this activity
                // as context.
                ProtocolParser.parse(path).action(this)
        }
    }

    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate refreshes the page on first start and each time the
        // user comes back from a live, playback or video screen.
        viewModel.getCourseVideoList(courseid)
    }

    /* state为1时隐藏学习按钮，为2、3时显示对应文案 */
    private fun changeStudyViewByState(state: Int) {
        // State 4 has no branch here, so the button keeps whatever text and visibility it already
        // had.
        when (state) {
            1 -> {

                study.visibility = View.GONE
            }
            2 -> {
                study.text = "进入直播"
                study.visibility = View.VISIBLE
                // setCompoundDrawables needs bounds set beforehand, so the icon is sized to its
                // minimum width and height.
                study.resources.getDrawable(R.drawable.jinruzhibo).let { drawable ->
                    drawable.setBounds(
                            0,
                            0,
                            drawable.minimumWidth,
                            drawable.minimumHeight,
                    )
                    study.setCompoundDrawables(drawable, null, null, null)
                }
            }
            3 -> {

                study.text = "开始学习"
                study.visibility = View.VISIBLE
                // Clears the live icon that state 2 may have left on the button.
                study.setCompoundDrawables(null, null, null, null)

            }
        }
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context, courseId: String) {
            val bundle = Bundle().apply { putString(COURSE_ID, courseId) }
            val i = Intent(context, CourseStudyActivity::class.java);
            i.putExtras(bundle)
            context.startActivity(i)
        }
    }
}
