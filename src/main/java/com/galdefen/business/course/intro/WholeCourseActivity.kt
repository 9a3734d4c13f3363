/*
 * Takes a course id from its intent, asks WholeViewModel for that course's lessons and feeds them
 * into a WholeCourseAdapter. The state frame observes the same LiveData, and its reload action
 * repeats the request with the same id.
 */
package com.galdefen.business.course.intro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.galdefen.business.course.databinding.ActivityWholeCourseBinding

/**
 * All lessons of a course (GET course/lesson/list), opened from the course intro's expand row.
 */
class WholeCourseActivity : AppCompatActivity() {

    companion object {
        private const val COURSE_ID = "id"

        fun start(context: Context, courseId: String) {
            context.startActivity(Intent(context, WholeCourseActivity::class.java).putExtra(COURSE_ID, courseId))
        }
    }

    private lateinit var binding: ActivityWholeCourseBinding
    private val adapter = WholeCourseAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty id, which is still sent.
        val courseId = intent.getStringExtra(COURSE_ID) ?: ""
        binding = ActivityWholeCourseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter
        val viewModel = ViewModelProvider(this).get(WholeViewModel::class.java)
        viewModel.courseLiveViewData.observe(this, binding.stateFrame)
        viewModel.courseLiveViewData.observe(this, Observer {
            // Null content gives an empty list, so the adapter still shows its count row, reading
            // 0.
            it.data?.let { lessons -> adapter.setData(lessons.content ?: emptyList()) }
        })
        binding.stateFrame.setOnReloadListener { viewModel.getLessonData(courseId) }
        // The first request runs on every onCreate, after both observers are attached.
        viewModel.getLessonData(courseId)
    }
}
