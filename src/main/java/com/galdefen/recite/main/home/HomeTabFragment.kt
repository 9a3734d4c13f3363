/*
 * Drives the home tab screen: it takes a MainViewModel shared through the parent fragment,
 * observes its home data and course-remind LiveData, and renders them into a banner, a course list
 * and a lesson reminder area. Loads start from onResume, pull-to-refresh, the state frame's reload
 * button and login events. All but onResume go through loadData, which also refreshes the
 * vocabulary-level child fragment and the popup ad. The loadDataReasonIsRefresh flag ties a
 * pull-to-refresh to the next finished load, so the small popup ad shows only then. The reminder
 * area switches between a collapsed tip and a full banner, first chosen by time until the lesson,
 * then by taps through showTip.
 */
package com.galdefen.recite.main.home

import android.animation.Animator
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.edu.todo.ielts.business.vocabulary.ChooseLevelFragment
import com.edu.todo.ielts.framework.views.StateFrameLayout
import com.edu.todo.ielts.framework.views.ViewState
import com.galdefen.android.appupdate.AppUpdateComponent
import com.galdefen.android.framework.user.User
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.framework.user.userManager
import com.galdefen.android.framework.util.ImageUrlUtil
import com.galdefen.business.course.recommend.CourseAdapter
import com.galdefen.recite.R
import com.galdefen.recite.databinding.FragmentHomeTabBinding
import com.galdefen.recite.main.MainViewModel
import com.galdefen.recite.main.adapter.CourseRemindAdapter
import com.galdefen.recite.main.adapter.getCourseRemindFormat
import com.galdefen.recite.main.adapter.ImageBannerAdapter
import com.galdefen.recite.main.adapter.NumberIndicator
import com.galdefen.recite.web.exam.ExamWebActivity
import com.galdefen.recite.web.position.PositionTestActivity
import com.youth.banner.config.IndicatorConfig
import java.util.Date
import timber.log.Timber

class HomeTabFragment : Fragment(), UserManager.LoginListener {

    /**
     * Set in onCreateView and read by every later view callback, so nothing may touch it before
     * the view exists.
     */
    private lateinit var mBinding: FragmentHomeTabBinding

    /**
     * Obtained from the parent fragment's ViewModelStore in onCreate, so this tab shares one
     * MainViewModel instance with other fragments that ask the same parent.
     */
    private lateinit var viewmodel: MainViewModel

    /**
     * True only between a pull-to-refresh and the next non-loading emission of liveViewData; every
     * other load path clears it so their completion shows no ad.
     */
    private var loadDataReasonIsRefresh = false

    private lateinit var popupAdHelper: PopupAdHelper

    /**
     * Kept across emissions so later course-remind data updates the existing adapter instead of
     * replacing the banner's adapter.
     */
    private var courseRemindAdapter: CourseRemindAdapter? = null

    companion object {
        private const val LOG_TAG = "首页tab"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentHomeTabBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // parentFragment!! makes hosting inside another fragment a precondition; attached directly
        // to an activity, this throws.
        viewmodel = ViewModelProvider(parentFragment!!).get(
            MainViewModel::class.java
        )
        popupAdHelper = PopupAdHelper(requireActivity())
        // Observed with the fragment itself as owner, so it lives until the fragment is destroyed
        // rather than the view, and each login-state emission shows the small ad.
        userManager.loginStateLiveData.observe(this, Observer {
            popupAdHelper.showSmallAd()
        })
        AppUpdateComponent.init(childFragmentManager)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered per view and removed in onDestroyView, keeping login callbacks from reaching
        // loadData while no view exists.
        userManager.addLoginListener(this)
        // Reloads the header image on each user emission, using the default drawable while loading
        // and on failure.
        userManager.userLiveData.observe(viewLifecycleOwner, Observer { user ->
            Glide.with(this)
                .load(ImageUrlUtil.getUrl(user.headUrl))
                .error(R.drawable.default_header)
                .placeholder(R.drawable.default_header)
                .into(mBinding.profileImage)
        })
        mBinding.profileImageParent.setOnClickListener {
            PerfectUserInfoActivity.launch(it.context)
        }
        mBinding.wordText.setOnClickListener {
            it.context.startActivity(Intent(it.context, WordActivity::class.java))
        }

        mBinding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {

            // Rather than adding offsets, this stretches each child to the RecyclerView's height;
            // the check keeps layoutParams from being reassigned, and a new layout requested, on
            // every pass.
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                    if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                        view.layoutParams = lp
                    }
                }
            }
        })

        // The state frame is registered as a plain observer of the same LiveData, so it switches
        // its loading, content, empty and error views by itself, ahead of the data observer below.
        viewmodel.liveViewData.observe(viewLifecycleOwner, mBinding.stateFrame)

        mBinding.courseBanner.addBannerLifecycleObserver(viewLifecycleOwner)

        viewmodel.liveViewData.observe(viewLifecycleOwner, Observer { viewData ->
            viewData?.data?.let { homeData ->
                val enableBanner = !homeData.banner.isNullOrEmpty()
                mBinding.courseBanner.visibility = if (enableBanner) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                if (enableBanner) {
                    mBinding.courseBanner.apply {
                        // Adapter and indicator are rebuilt on every data emission; the non-null
                        // assertion rests on enableBanner.
                        setAdapter(ImageBannerAdapter(requireContext(), homeData.banner!!.toMutableList()))
                        setIndicator(NumberIndicator(context))
                        setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                    }
                }

                // A null course list becomes an empty adapter, so the list clears instead of
                // keeping stale items.
                mBinding.recyclerView.adapter = CourseAdapter(homeData.course ?: emptyList())
            }
            // Any finished state ends the refresh spinner, reporting success only for CONTENT; an
            // ERROR result, for example, passes false.
            if (viewData.viewState != ViewState.LOADING) {
                mBinding.refreshLayout.finishRefresh(viewData.viewState == ViewState.CONTENT)
                // Shows the ad once per pull-to-refresh, and resetting the flag keeps a later
                // emission from showing it again.
                if (loadDataReasonIsRefresh) {
                    loadDataReasonIsRefresh = false
                    popupAdHelper.showSmallAd()
                }
            }
        })

        mBinding.stateFrame.setOnReloadListener(object : StateFrameLayout.OnReloadListener {
            override fun onReload(view: View) {
                // A reload from the state frame is not a pull-to-refresh, so it must not trigger
                // the ad.
                loadDataReasonIsRefresh = false
                loadData()
            }
        })
        mBinding.refreshLayout.setOnRefreshListener {
            loadDataReasonIsRefresh = true
            loadData()
        }
        mBinding.positionTest.setOnClickListener {
            startActivity(Intent(context, PositionTestActivity::class.java))
        }
        mBinding.oldExams.setOnClickListener {
            startActivity(Intent(context, ExamWebActivity::class.java))
        }

        mBinding.courseRemindBanner2.addBannerLifecycleObserver(viewLifecycleOwner)
        viewmodel.courseRemindViewData.observe(viewLifecycleOwner, Observer { viewData ->
            if (viewData.viewState == ViewState.CONTENT) {
                if (!viewData.data.isNullOrEmpty()) {
                    if (courseRemindAdapter == null) {
                        courseRemindAdapter = CourseRemindAdapter(requireContext(), viewData.data!!)
                        mBinding.courseRemindBanner2.setAdapter(courseRemindAdapter)
                    } else {
                        courseRemindAdapter?.updateData(viewData.data!!)
                    }
                    // Shows the first reminder's lesson start; a missing lesson formats time zero.
                    mBinding.liveTime.text = getCourseRemindFormat().format(
                        Date(viewData.data!![0].lesson?.lessonStartTime ?: 0L)
                    )
                    // Only decide between tip and banner when neither is shown yet
                    if (mBinding.layoutTip.visibility != View.VISIBLE &&
                        mBinding.layoutRemindBanner.visibility != View.VISIBLE
                    ) {
                        val startTime = viewData.data!![0].lesson?.lessonStartTime ?: 0L
                        // Collapse to the tip while the lesson is more than 15 minutes away
                        val showTip = startTime - System.currentTimeMillis() > 900000
                        // A lesson 20 minutes ahead gives 1,200,000 ms, above 900,000, so the tip
                        // shows; 10 minutes ahead gives 600,000 and the banner shows.
                        mBinding.layoutTip.isVisible = showTip
                        mBinding.layoutRemindBanner.isVisible = !showTip
                    }
                } else {
                    // Hiding both also re-enables the time-based choice above on the next
                    // non-empty result.
                    mBinding.layoutTip.visibility = View.GONE
                    mBinding.layoutRemindBanner.visibility = View.GONE
                }
            }
        })
        // Tapping the tip expands to the banner; the close button collapses the banner back to the
        // tip.
        mBinding.layoutTip.setOnClickListener {
            showTip(false)
        }
        mBinding.close.setOnClickListener {
            showTip(true)
        }
        // Calls reportDeviceInfo(false) on the view model on each view creation.
        requestPermission()
    }

    private fun requestPermission() {
        viewmodel.reportDeviceInfo(false)
    }

    /**
     * Shared by pull-to-refresh, reload and login; it leaves loadDataReasonIsRefresh alone, so
     * callers set it first. The child at word_fragment must exist and be a ChooseLevelFragment, or
     * the cast throws.
     */
    private fun loadData() {
        viewmodel.loadData()
        (childFragmentManager.findFragmentById(R.id.word_fragment) as ChooseLevelFragment)
            .refreshVocabularyLevel()
        popupAdHelper.refreshAd()
    }

    override fun onResume() {
        super.onResume()
        // Reloads only when the last load did not succeed, so returning to the tab after a good
        // load requests nothing.
        if (!viewmodel.liveViewData.isLoadSuccess()) {
            loadDataReasonIsRefresh = false
            viewmodel.loadData()
        }
        // A null value (never fetched) is not EMPTY, so the first resume fetches; once a fetch
        // yields EMPTY, later resumes skip it.
        if (viewmodel.courseRemindViewData.value?.viewState != ViewState.EMPTY) {
            viewmodel.getCourseRemind()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        userManager.removeLoginListener(this)
        // Clears a pending refresh so the latest value, redelivered to a new view's observer, does
        // not show the ad.
        loadDataReasonIsRefresh = false
    }

    /**
     * Any login reloads home data, the vocabulary level and the ad.
     */
    override fun onUserLogin(loginType: UserManager.LoginType, user: User) {
        Timber.tag(LOG_TAG).i("重新登录刷新")
        loadData()
    }

    override fun onUserLogout(logOutReason: UserManager.LogOutReason, user: User) {
    }

    /**
     * Cross-fades between the course remind banner and the collapsed tip.
     * [show] true hides the banner and shows the tip, false the other way round.
     */
    private fun showTip(show: Boolean) {
        // animate() returns the same animator for a view and its listener persists, so a listener
        // from an earlier call would fire again at this call's fade-in; clearing both first
        // prevents that.
        mBinding.layoutTip.animate().setListener(null)
        mBinding.layoutRemindBanner.animate().setListener(null)
        if (show) {
            val fadeOut = mBinding.layoutRemindBanner.animate()
            fadeOut.alpha(0f)
            fadeOut.duration = 200
            fadeOut.setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                    // Makes sure the fading view is shown even if it was gone when the animation
                    // began.
                    mBinding.layoutRemindBanner.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator?) {
                    mBinding.layoutRemindBanner.visibility = View.GONE
                    mBinding.layoutTip.visibility = View.VISIBLE
                    // Starts the fade-in from fully transparent, whatever alpha the tip was left
                    // at.
                    mBinding.layoutTip.alpha = 0f
                    val fadeIn = mBinding.layoutTip.animate()
                    fadeIn.alpha(1f)
                    fadeIn.duration = 200
                    // Timeline: 200 ms fade-out, 300 ms pause, 200 ms fade-in, so the tip is fully
                    // shown about 700 ms after the tap.
                    fadeIn.startDelay = 300
                    fadeIn.start()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }
            })
            fadeOut.start()
        } else {
            val fadeOut = mBinding.layoutTip.animate()
            fadeOut.alpha(0f)
            fadeOut.duration = 200
            fadeOut.setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                    mBinding.layoutTip.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator?) {
                    mBinding.layoutTip.visibility = View.GONE
                    mBinding.layoutRemindBanner.visibility = View.VISIBLE
                    mBinding.layoutRemindBanner.alpha = 0f
                    val fadeIn = mBinding.layoutRemindBanner.animate()
                    fadeIn.alpha(1f)
                    fadeIn.duration = 200
                    // Same 200, 300 and 200 ms sequence as the other branch, ending with the
                    // banner fully shown.
                    fadeIn.startDelay = 300
                    fadeIn.start()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }
            })
            fadeOut.start()
        }
    }
}
