/*
 * Sets up the one-key login SDK and builds its auth-page look. init starts the SDK with the app
 * id. When the init callback arrives and no user is logged in, it prefetches phone info. getConfig
 * is called by ShanYanActivity before the page opens, and each call builds fresh views from the
 * Application. These include an "other number" link that opens LoginActivity, a full-screen
 * loading view, and the sizes and offsets of the logo, number, button, slogan and privacy row.
 */
package com.edu.todo.ielts.business.user.shanyan

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.InitListener
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.edu.todo.ielts.business.CHILD_PRIVACY_PROTOCOL_URL
import com.edu.todo.ielts.business.PRIVACY_PROTOCOL_URL
import com.edu.todo.ielts.business.SERVICE_PROTOCOL_URL
import com.edu.todo.ielts.business.target.R
import com.edu.todo.ielts.business.user.login.LoginActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.galdefen.android.framework.user.UserManager

import timber.log.Timber

object ShanyanConfigUtil {

    private const val LOG_TAG = "闪验配置"

    fun init(application: Application, shanyanAppId: String, shanyanAppKey: String) {
        OneKeyLoginManager.getInstance()
            .init(application, shanyanAppId, object : InitListener {
                // Called with any result code; the prefetch below does not check code, so it runs
                // even if init reported an error.
                override fun getInitStatus(code: Int, result: String?) {
                    Timber.tag(LOG_TAG)
                        .i("初始化,code:$$code,result:$$result")
                    // Logged-in users skip the phone-info prefetch.
                    if (!UserManager.getInstance(application).isLogin()) {
                        OneKeyLoginManager.getInstance()
                            .getPhoneInfo { code, result ->
                                Timber.tag(LOG_TAG)
                                    .i("预取号,code=$code,result=$result")
                            }
                    }
                }
            })
    }

    /**
     * Builds new views each time, so each opening of the auth page gets its own TextView and
     * loading view.
     */
    fun getConfig(context: Application): ShanYanUIConfig {

        val tvReLogin = TextView(context)
        tvReLogin.text = "使用其他手机号登录"
        tvReLogin.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            14f
        ) //设置重新获取按钮的文字属性
        // Padding is 15dp on top and right and 0 on the other sides; with the right-align rule,
        // the text sits in the top-right corner.
        tvReLogin.setPadding(
            0,
            QMUIDisplayHelper.dp2px(context, 15),
            QMUIDisplayHelper.dp2px(context, 15),
            0
        ) //设置重新获取按钮的内边距
        //设置重新获取按钮的位置
        val relativeLayoutParamsReLogin = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // This rule only takes effect if the SDK places the view inside a RelativeLayout, as the
        // params type implies.
        relativeLayoutParamsReLogin.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        tvReLogin.layoutParams = relativeLayoutParamsReLogin
        tvReLogin.addOnAttachStateChangeListener(object :
            View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                try {
                    // post waits until after attach, so the focus request runs once the view is in
                    // a window.
                    tvReLogin.post {
                        try {
                            tvReLogin.isFocusableInTouchMode = true
                            tvReLogin.isFocusable = true
                            tvReLogin.requestFocus()
                            // Returns true only for KEYCODE_BACK, so back-key events are consumed
                            // while this text has focus and all other keys pass on.
                            tvReLogin.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
                        } catch (e: Exception) {
                            // Failures are only printed. The outer catch guards the post call, and
                            // this inner one guards the work that runs later.
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
        val checkedDrawable: Drawable = context.resources.getDrawable(R.drawable.user_policy_checked_bg)
        val uncheckDrawable: Drawable = context.resources.getDrawable(R.drawable.user_policy_unchecked_bg)
        val builder = ShanYanUIConfig.Builder()
        //自定义布局加载到SDK内部进行展示
        val inflate = View.inflate(
            context, R.layout.shanyan_loading,
            null
        )
        // Match-parent sizing lets the loading view cover the whole auth page.
        inflate.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // The numeric sizes and offsets are plain ints in the units the SDK builder expects. Per
        // the existing comments, the Y offsets are measured from the title bar's bottom edge.
        builder.setLoadingView(inflate)
            .setNavColor(Color.parseColor("#ffffff"))
            .setNavText("").setNavTextColor(0xff080808.toInt())
            .setAuthNavHidden(false)
            .setNavReturnImgHidden(true)
            .setNavReturnBtnHeight(12)
            .setNavReturnBtnWidth(12)
            .setNavReturnBtnOffsetX(15)
            .setLogoImgPath(context.resources.getDrawable(R.drawable.tudo_login_image))
            .setLogoWidth(75)
            .setLogoHeight(75)
            .setLogoOffsetY(80)
            .setLogoHidden(false)
            .setNumberColor(Color.parseColor("#333333")) //设置手机号码字体颜色
            .setNumFieldOffsetY(164) //设置号码栏相对于标题栏下边缘y偏移
            .setNumFieldWidth(175) //设置号码栏宽度
            .setNumberSize(27) //设置手机号码字体大小
            .setLogBtnText("") //设置按钮文字
            .setLogBtnTextColor(0xff492c5a.toInt())
            .setLogBtnImgPath(
                context.resources.getDrawable(R.drawable.shanyan_login_button_normal)
            ) //设置登录按钮图片
            .setLogBtnOffsetY(282) //设置登录按钮相对于标题栏下边缘y偏移
            .setLogBtnTextSize(15) //设置登录按钮文字大小
            .setLogBtnHeight(60)
            .setLogBtnWidth(268)
            .setPrivacyText("同意", "、", "、", "和","并授权${AppUtils.getAppName()}获取本机号码")
            .setAppPrivacyOne("服务协议", SERVICE_PROTOCOL_URL)
            .setAppPrivacyTwo("隐私协议", PRIVACY_PROTOCOL_URL)
            .setAppPrivacyThree("儿童隐私保护协议", CHILD_PRIVACY_PROTOCOL_URL) //设置隐私条款的名称和url
            .setAppPrivacyColor(Color.parseColor("#999999"),
                Color.parseColor("#666666")) //设置运营商协议字体颜色和隐私条款名称颜色
            .setPrivacyOffsetY(385)
            .setPrivacyTextSize(13)
            .setPrivacyOffsetGravityLeft(true)
            .setSloganTextColor(Color.parseColor("#333333")) //设置的slogan字体颜色
            .setSloganOffsetY(206) //设置slogan相对于标题栏下边缘y偏移
            .setSloganTextColor(Color.parseColor("#333333"))
            .setSloganTextSize(13) //设置slogan字体大小
            .setCheckBoxHidden(false) //设置checkbox是否隐藏
            .setUncheckedImgPath(uncheckDrawable) //设置未选择框图片
            .setCheckedImgPath(checkedDrawable) //设置选择框式图片
            .setPrivacyState(false) //设置checkbox默认勾选状态
            .addCustomView(tvReLogin, false, true) { _, view ->
                //跳转到验证码登陆
                LoginActivity.start(view.context, true)
            }
        return builder.build()
    }

    /**
     * Returns screen height minus 102dp, in dp. Example: a 1920px screen at density 3 gives 102dp
     * = 306px, then 1614px, then 538dp.
     */
    private fun getViewOffsetY(context: Context): Float {
        return SizeUtils.px2dp(ScreenUtils.getScreenHeight().toFloat() - SizeUtils.dp2px(102f)).toFloat()
    }
}
