/*
 * Abstract base screen whose onCreate locks portrait orientation, styles the status bar, inflates
 * the subclass layout and caches the logged-in user. It then calls the subclass hooks initView and
 * initData, in that order, and subscribes to String events on RxBus. Each such event is passed to
 * the overridable getMessage(String). onDestroy marks the activity destroyed, ends that
 * subscription and clears viewUtil's error view, so subclasses overriding these lifecycle methods
 * should call super.
 */
package com.edu.todo.ielts.business.vocabulary

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import com.edu.todo.ielts.business.vocabulary.event.RxBus
import com.galdefen.android.framework.user.User
import com.galdefen.android.framework.user.UserManager
import rx.Subscription

abstract class BaseActivity : AppCompatActivity() {
    var viewUtil: LoadViewUtil? = null // 用于管理加载动画
    var mSubscription: Subscription? = null

    /**
     * Set false at creation and true in onDestroy, so later callbacks can check it before touching
     * views.
     */
    protected var isDestroy = false

    lateinit var context: Context

    lateinit var currentLoginUser: User

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView()

    protected abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        isDestroy = false
        super.onCreate(savedInstanceState)
        setWindowColor(Color.BLACK)
        BarUtils.setStatusBarColor(this, 0)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(getLayoutId())
        context = this
        // Read before initView and initData so both hooks can rely on currentLoginUser being set.
        currentLoginUser = UserManager.getInstance(context).user
        initView()
        initTitle()
        initData()
        getMessage()
    }

    /**
     * Every resource lookup reapplies a default Configuration, so system settings such as font
     * scale do not change this activity's resources.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = Configuration()
        config.setToDefaults()
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }

    open fun getMessage(show: String) {

    }

    private fun initTitle() {}


    private fun getMessage() {
        // The subscription is kept so onDestroy can unsubscribe; without that, the bus would keep
        // calling into a destroyed activity.
        mSubscription = RxBus.getInstance().toObservable(String::class.java)
            .subscribe {
                getMessage(it)
            }
    }


    fun setWindowColor(color: Int) {
        changeStatusBarTextColor(true)
    }

    /* 修改状态栏文字颜色
     * @param isBlack 是否使用深色文字 */

    fun changeStatusBarTextColor(isBlack: Boolean) {
        // The light status bar flag exists only from API 23, so older devices keep their default
        // text color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isBlack) {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR    //android6.0以后可以对状态栏文字颜色和图标进行修改
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }
        }
    }


    fun go(clazz: Class<*>) {
        startActivity(Intent(this, clazz))
    }

    fun go(clazz: Class<*>, bundle: Bundle) {
        val intent = Intent(this, clazz)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        isDestroy = true
        if (mSubscription != null) {
            if (!mSubscription!!.isUnsubscribed) {
                mSubscription!!.unsubscribe()
            }
        }
        if (viewUtil != null) {
            viewUtil!!.clearErrorView()
        }
    }

}
