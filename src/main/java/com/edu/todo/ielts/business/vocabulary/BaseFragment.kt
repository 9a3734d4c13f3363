/*
 * Base fragment that loads data lazily: fetchData runs only once the fragment is both visible to
 * the user and past onActivityCreated, and by default only the first time. Visibility is tracked
 * by a FragmentUserVisibleController. It receives setUserVisibleHint, onResume, onPause and
 * onActivityCreated, and reports back through the UserVisibleCallback methods, chiefly
 * onVisibleToUserChanged. Whichever of visibility or activity creation arrives last triggers
 * prepareFetchData. onCreateView inflates getLayoutId and binds ButterKnife views, and
 * onViewCreated hands the view to initView.
 */
package com.edu.todo.ielts.business.vocabulary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.android.framework.user.User
import com.galdefen.android.framework.user.UserManager

abstract class BaseFragment : Fragment(), FragmentUserVisibleController.UserVisibleCallback {
    var mContext: Context? = null

    var currentLoginUser: User? = null

    /**
     * 父类是否创建过
     */
    private var isCreated = false

    /**
     * 是否对用户可见
     */
    protected var visibleToUser = false

    /**
     * 用户可见性管理类，使用委托模式
     */
    internal var userVisibleController: FragmentUserVisibleController = FragmentUserVisibleController(this, this)

    /**
     * 是否初始化过 View
     */
    protected var isViewInitiated = false
    /**
     * 是否加载过数据
     */
    protected var isDataInitiated = false

    protected var contentView: View? = null

    /**
     * When true, the inflated view is kept and reused across onCreateView calls instead of being
     * inflated again.
     */
    protected var enableJudgeContent = false
    protected var viewUtil: LoadViewUtil? = null // 用于管理加载动画

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    var mArgument: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCreated = true
        mContext = activity
        // The !! requires the fragment to be attached when onCreate runs.
        currentLoginUser = UserManager.getInstance(context!!).user
        //取参数
        val bundle = this.arguments
        if (bundle != null) {
            mArgument = bundle.getString(ARGUMENT)
        }
        getMessage()
    }

    private fun getMessage() {
    }

    fun getMessage(show: String) {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        userVisibleController.activityCreated()
        // Set after the controller is notified; the prepareFetchData call then covers a fragment
        // that was already visible before its activity was created.
        isViewInitiated = true
        prepareFetchData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if(enableJudgeContent){
            if (contentView == null) {
                contentView = View.inflate(context, getLayoutId(), null)
                initTitle()
            } else {
                // A reused view may still be attached to the previous container; removing it first
                // avoids adding a view that already has a parent.
                val parent = contentView!!.parent as ViewGroup?
                if (parent != null) {
                    parent!!.removeView(contentView)
                }
            }
        }else{
            contentView = View.inflate(context, getLayoutId(), null)
            initTitle()
        }

        ButterKnife.bind(this, contentView!!)
        return contentView
    }

    fun initTitle() {

    }

    open override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    fun go(clazz: Class<*>) {
        startActivity(Intent(context, clazz))
    }

    fun go(clazz: Class<*>, bundle: Bundle) {
        val intent = Intent(context, clazz)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (viewUtil != null) {
            viewUtil!!.clearErrorView()
        }

    }

    /**
     * 可能导致 [.fetchData]执行的因素：
     *
     *
     * 触发条件对应的方法：
     *
     *
     * 1. VP 中 Fragment 对用户是否可见 [.onVisibleToUserChanged]
     * 2. VP 中 Fragment 是否初始化完毕 [.onActivityCreated]
     *
     * @return 返回 true，说明数据被正常请求了：界面对用户可见，并且数据没有加载过
     */
    fun prepareFetchData(): Boolean {
        return prepareFetchData(false)
    }

    fun prepareFetchData(forceUpdate: Boolean): Boolean {
        // Example: visible and view initiated but data not yet loaded, so it marks the data
        // loaded, fetches and returns true; a second call returns false unless forceUpdate is
        // true.
        if (visibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            isDataInitiated = true
            fetchData()
            return true
        }
        return false
    }

    fun fetchData() {}

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisibleController.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the flag changes here; showing a hidden fragment does not itself call
        // prepareFetchData.
        visibleToUser = !hidden
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onResume() {
        super.onResume()
        userVisibleController.resume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onPause() {
        super.onPause()
        userVisibleController.pause()
    }

    override fun setWaitingShowToUser(waitingShowToUser: Boolean) {
        userVisibleController.isWaitingShowToUser = waitingShowToUser
    }

    override fun isWaitingShowToUser(): Boolean {
        return userVisibleController.isWaitingShowToUser
    }

    override fun isVisibleToUser(): Boolean {
        return userVisibleController.isVisibleToUser
    }

    /**
     * 让父类可以调用 setUserVisibleHint 方法，用于分发非真实可见性
     *
     * @param isVisibleToUser
     */
    override fun callSuperSetUserVisibleHint(isVisibleToUser: Boolean) {
        // Lets the controller reach Fragment.setUserVisibleHint directly, bypassing this class's
        // override, which would delegate back to the controller again.
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * 用户可见生命周期回调，与真实 Fragment 生命周期无关
     *
     * @param isVisibleToUser 对用户是否可见
     * @param invokeInResumeOrPause 由 Resume、Pause 调用
     */
    override fun onVisibleToUserChanged(isVisibleToUser: Boolean, invokeInResumeOrPause: Boolean) {
        visibleToUser = isVisibleToUser
        // Before onCreate only the flag is stored; onActivityCreated later runs prepareFetchData,
        // which then sees it.
        if (!isCreated) {
            return
        }
        if (isVisibleToUser) {
            // 对用户可见后，请求数据
            prepareFetchData()
        }
    }

    companion object {

        /**
         * Key read in onCreate from the arguments bundle into mArgument.
         */
        val ARGUMENT = "argument"
    }

}
