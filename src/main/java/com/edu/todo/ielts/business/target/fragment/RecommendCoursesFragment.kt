/*
 * Shows a pager of recommended courses once a target score is chosen, using the
 * ScoreTargetViewModel shared at activity scope. onActivityCreated wires everything up. It
 * observes recommendCourseLiveData twice: once through statusLayout, and once to swap the loading
 * layout for the course layout and rebuild the pager adapter. Then it requests the list. Any
 * non-loading state starts a two-second timer, held in disposable, before the courses are
 * revealed. Both buttons finish the host activity, and nextStep also opens the current course's
 * jumpPath and tracks an ad click.
 */
package com.edu.todo.ielts.business.target.fragment

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.edu.todo.ielts.business.target.R
import com.edu.todo.ielts.business.target.ScoreTargetApiService
import com.edu.todo.ielts.business.target.ScoreTargetViewModel
import com.edu.todo.ielts.framework.views.ViewState
import com.edu.todo.ielts.framework.views.mvvm.ViewData
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject
import com.galdefen.android.framework.link.AppActionHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.target_fragment_recommend_courses.*
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

class RecommendCoursesFragment : Fragment() {
    /**
     * Pending reveal timer, replaced on each non-loading emission and disposed with the view.
     */
    private var disposable: Disposable? = null

    private lateinit var viewModel: ScoreTargetViewModel
    /**
     * Keeps the latest course list so nextStep can find the page being shown. It is null until
     * data arrives.
     */
    private var courseAdapter: CourseIntroAdapter? = null

    companion object {
        @JvmStatic
        fun newInstance() = RecommendCoursesFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.target_fragment_recommend_courses, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Activity scope means this fragment reads the same userInfo that ScoreTargetFragment
        // filled in.
        viewModel = ViewModelProvider(requireActivity())
                .get(ScoreTargetViewModel::class.java)
        // statusLayout is passed as an Observer, so it reacts to the same view states separately
        // from the observer below.
        viewModel.recommendCourseLiveData
                .observe(this, statusLayout)
        statusLayout.setOnReloadListener {
            viewModel.getRecommendCourseList()
        }
        viewModel.recommendCourseLiveData.observe(this, object : Observer<ViewData<ScoreTargetApiService.RecommendCourseList>> {
            override fun onChanged(data: ViewData<ScoreTargetApiService.RecommendCourseList>) {
                when (data.viewState) {
                    ViewState.LOADING -> {
                        loadingLayout.visibility = View.VISIBLE
                        recommendLayout.visibility = View.GONE
                    }
                    else -> {
                        // Cancelling the earlier timer means only the latest emission's two-second
                        // delay ends up changing the layouts.
                        disposable?.dispose()
                        // Switch from the loading layout to the courses after two seconds
                        disposable = Observable
                                .timer(2, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    loadingLayout.visibility = View.GONE
                                    recommendLayout.visibility = View.VISIBLE
                                }
                    }
                }
                // The adapter is rebuilt on every emission that carries data, whatever its view
                // state.
                data.data?.let {
                    courseAdapter = CourseIntroAdapter(it.content, childFragmentManager)
                    viewPager.adapter = courseAdapter
                }
            }
        })
        // Back presses are consumed and ignored on this screen
        requireActivity().onBackPressedDispatcher
                .addCallback(this) {}
        viewModel.getRecommendCourseList()
        viewModel.changeHeaderLayoutVisibility(false)
        viewPager.setPageTransformer(false, CustomPagerTransformer())
        btnSkip.setOnClickListener {
            requireActivity().finish()
        }
        nextStep.setOnClickListener {
            requireActivity().finish()
            val currentItem = viewPager.currentItem
            // If the list is missing or the index is past its end, nothing is opened or tracked,
            // but finish has already been requested.
            val course = courseAdapter?.list?.getOrNull(currentItem) ?: return@setOnClickListener
            AppActionHandler.handleInnerAction(requireActivity(), Uri.parse(course.jumpPath))
            DataStatistics.getInstance().track("AppAdClick", JsonObject().apply {
                addProperty("ad_belong_area", "注册推荐")
                addProperty("ad_type","注册推荐广告")
                addProperty("ad_name",course.title)
                addProperty("ad_id",course.id)
                addProperty("url", course.jumpPath)
            })
        }
        val target = viewModel.userInfo.target ?: ""
        val text = SpannableString("为目标是${target}分的你匹配下列备考课程")
        // The prefix before the target is four characters long, so the span starts at 4. It ends
        // one past the target, taking in the character after it. For a one-character target this
        // colors indices 4 and 5. An empty target colors only that following character.
        text.setSpan(ForegroundColorSpan(Color.parseColor("#F45C28")), 4, 4 + target.length + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tips.text = text
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a pending timer so it cannot change the layouts after the view is gone.
        disposable?.dispose()
    }
}
