/*
 * Builds the bottom action bar of a course introduction page by choosing one of four inner state
 * objects from a CourseIntroData and swapping that state's freshly inflated layout into the
 * inflated container. changeState stores the data in currentData, and every state's refreshLayout
 * reads it from there, so the bar shows nothing of its own until changeState runs. Button clicks
 * go to the optional events listener and to the Sensors auto-track helper. StudyState also sends a
 * named click event through track.
 */
package com.galdefen.business.course.intro

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.business.course.R

/**
 * 功能描述：课程介绍页底部布局
 */
class CourseIntroBottomBar :LinearLayout{
    lateinit var rootView:LinearLayout
    /**
     * Starts as NormalState, so isPurchaseState() returns true before any changeState call.
     */
    private var currentState: CourseIntroBottomBarState = NormalState()
    private var currentData:CourseIntroData? = null
    private var isPurchaseState = true
    /**
     * Nullable, so clicks before a listener is set are ignored by the safe calls.
     */
    var events:CourseIntroBottomBarOnClickEvents? = null
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * All constructors end here; inflating with attachToRoot true makes the container layout a
     * child of this bar.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        rootView = LayoutInflater.from(context)
            .inflate(R.layout.course_layout_bottom_bar_container, this, true) as LinearLayout
    }

    /**
     * Each call replaces the shown layout, so calling it again with new data fully redraws the
     * bar.
     */
    internal fun changeState(data:CourseIntroData) {
        currentData = data
        // Course types "100" and "2" get the purchase layout without the consult entry.
        val ketangFlag = (currentData?.courseTypeId == "100"||currentData?.courseTypeId == "2")
        // userStatus 1 selects StudyState; any other value, including null data, falls through to
        // the price checks.
        currentState = when (currentData?.userStatus) {
            1 ->{
                StudyState()
            }
            else -> {
                // The elvis binds before ==, so a null discountPrice counts as "0"; for example
                // "0.0", "0" or null give the free layout, while "12.0" goes on to the course-type
                // check.
                if(currentData?.discountPrice == "0.0"|| currentData?.discountPrice ?: "0" == "0"){
                    PriceFreeStateWithoutConsult()
                }else{
                    if(ketangFlag){
                        NormalStateWithoutConsult()
                    }else{
                        NormalState()
                    }
                }
            }
        }
        val view = currentState.refreshLayout()
        // Removing the old view first keeps exactly one state layout inside the container.
        rootView.findViewById<LinearLayout>(R.id.container).removeAllViews()
        rootView.findViewById<LinearLayout>(R.id.container).addView(view)
    }

    fun setPurchaseState(isPurchaseState:Boolean){
        this.isPurchaseState = isPurchaseState
    }

    /**
     * Derived from the current state, so it is true for every state except StudyState.
     */
    fun isPurchaseState():Boolean{
        return currentState !is StudyState
    }


    /**
     * Sends an "AppButtonClick" event carrying the page title and button name.
     */
    fun track(pageTitle: String = "轻课程介绍页", buttonName: String) {
        DataStatistics.getInstance().track("AppButtonClick", JsonObject().apply {
            addProperty("page_title", pageTitle)
            addProperty("button_click", buttonName)
        })
    }

    /**
     * Divides by 100. For example, 2000 gives "20" and 1990 gives 1990*100/10000f, which prints
     * "19.9".
     */
    fun formatPrice(price:Int):String{
        return if(price % 100 == 0){
            (price / 100).toString()
        }else{
            (price * 100 / 10000f).toString()
        }
    }
    /*
     正常购买
     */
    inner class NormalState:CourseIntroBottomBarState{
        private var layoutId = R.layout.ce_course_bottom_not_purchrase
        /**
         * With no data this returns an empty View, so the container holds a blank child.
         */
        override fun refreshLayout(): View {
            return if(currentData == null) View(context) else{
                val view = LayoutInflater.from(context).inflate(layoutId,null,false).apply {
                    layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,   SizeUtils.dp2px(60f))
                }
                //填充数据
                view.findViewById<AppCompatTextView>(R.id.realPrice).text = "限时优惠 ¥ ${formatPrice(currentData?.discountPrice?.toDouble()?.toInt()?:0)}"
                // This view shows the original price with a strike-through, next to the discounted
                // realPrice.
                view.findViewById<AppCompatTextView>(R.id.discountPrice).apply {
                    // Strike-through is added to the paint flags already set on this view.
                    paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                    text = "原价：¥ ${formatPrice(currentData?.price?.toInt()?:0)}"
                }
                view.findViewById<AppCompatTextView>(R.id.enrollButton).setOnClickListener {
                    events?.onPurchase()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)

                }
                // Only this state wires the consult entry, so NormalState alone calls onConsult.
                view.findViewById<View>(R.id.consultLayout).setOnClickListener {
                    events?.onConsult()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }

                view
            }
        }
    }
    /*
     * 免费状态
     */
    inner class PriceFreeStateWithoutConsult:CourseIntroBottomBarState{
        private var layoutId = R.layout.course_bottom_price_free_without_consult
        /**
         * Unlike NormalState, this always inflates the layout and leaves it unfilled when data is
         * null.
         */
        override fun refreshLayout(): View {
            val view = LayoutInflater.from(context).inflate(layoutId,null,false).apply {
                layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,   SizeUtils.dp2px(60f))
            }
            //填充数据
            val data = currentData
            if(data!=null) {
                // The displayed price is fixed at 0 whatever discountPrice holds.
                view.findViewById<AppCompatTextView>(R.id.realPrice).text = "限时优惠 ¥ 0"
                view.findViewById<AppCompatTextView>(R.id.saleState).apply {
                    paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                    // The original price is formatted the same way as in the paid states.
                    text = "原价：¥ ${formatPrice(currentData?.price?.toInt() ?: 0)}"
                }
                // A free enrolment still reports through onPurchase, the same callback the paid
                // buttons use.
                view.findViewById<View>(R.id.freeEnrollButton).setOnClickListener {
                    events?.onPurchase()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }

            return view
        }
    }

    /*
     正常购买
     */
    inner class NormalStateWithoutConsult:CourseIntroBottomBarState{
        private var layoutId = R.layout.ce_course_bottom_not_purchrase_without_consult
        /**
         * Same as NormalState but without the consult handler. It is picked for course types "100"
         * and "2" when a price is set.
         */
        override fun refreshLayout(): View {
            return if(currentData == null) View(context) else{
                val view = LayoutInflater.from(context).inflate(layoutId,null,false).apply {
                    layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,   SizeUtils.dp2px(60f))
                }
                //填充数据
                view.findViewById<AppCompatTextView>(R.id.realPrice).text = "限时优惠 ¥ ${formatPrice(currentData?.discountPrice?.toDouble()?.toInt()?:0)}"
                view.findViewById<AppCompatTextView>(R.id.discountPrice).apply {
                    paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                    text = "原价：¥ ${formatPrice(currentData?.price?.toInt()?:0)}"
                }
                view.findViewById<AppCompatTextView>(R.id.enrollButton).setOnClickListener {
                    events?.onPurchase()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)

                }

                view
            }
        }
    }
    /*
    学习中
     */
    inner class StudyState:CourseIntroBottomBarState{
        private var layoutId = R.layout.ce_course_bottom_study
        /**
         * The layout is always inflated, but the handlers are attached only when data is present.
         */
        override fun refreshLayout(): View {
            val view = LayoutInflater.from(context).inflate(layoutId,null,false).apply {
                layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,   SizeUtils.dp2px(60f))
            }
            if(currentData!=null){
                view.findViewById<View>(R.id.addTeacherButton).setOnClickListener {
                    events?.onAddTeacher()
                    // Uses track's default page title, so these events are always tagged with that
                    // title.
                    track(buttonName = "添加老师")
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }

                view.findViewById<View>(R.id.startStudyButton).setOnClickListener {
                    events?.onStudy()
                    track(buttonName = "查看课程")
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
            return view
        }

    }
}
