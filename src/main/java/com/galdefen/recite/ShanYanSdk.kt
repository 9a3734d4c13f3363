/*
 * Wraps OneKeyLoginManager's one-tap phone login. init turns on SDK debug mode when the app is
 * debuggable, initialises the SDK with APP_ID and APP_KEY, and then pre-fetches the number through
 * prepare. prepare skips the pre-fetch when the user is already logged in. startAuthPage builds
 * and registers the page theme through configAuthPage before opening the auth page, then routes
 * the SDK's open and verification results into a VerifyCallback. closeAuthPage dismisses the SDK's
 * auth activity.
 */
package com.galdefen.recite

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.edu.todo.ielts.framework.views.LoadingAnimationView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.galdefen.android.framework.user.getUserManager
import timber.log.Timber

object ShanYanSdk {
    private const val TAG = "闪验"

    private const val APP_ID = "YOUR_SHANYAN_APP_ID"
    private const val APP_KEY = "YOUR_SHANYAN_APP_KEY"

    fun init(app: Application) {
        Timber.tag(TAG).i("初始化 start")
        OneKeyLoginManager.getInstance().setDebug(isDebugMode(app))
        // The init callback calls prepare whatever the code is, so a pre-fetch is attempted even
        // when init reports failure.
        OneKeyLoginManager.getInstance().init(app.applicationContext, APP_ID, APP_KEY) { code, result ->
            Timber.tag(TAG).i("初始化 end code:$code result:$result")
            prepare(app)
        }
    }

    /**
     * onFinished runs exactly once on either path: inside the getPhoneInfo callback, or at once
     * when the user is logged in. It receives no code, so a caller cannot tell whether the
     * pre-fetch succeeded.
     */
    fun prepare(context: Application, onFinished: (() -> Unit)? = null) {
        if (!context.getUserManager().isLogin()) {
            Timber.tag(TAG).i("预取号 start")
            OneKeyLoginManager.getInstance().getPhoneInfo { code, result ->
                Timber.tag(TAG).i("预取号 end code:$code result:$result")
                onFinished?.invoke()
            }
        } else {
            Timber.tag(TAG).i("预取号 跳过，因为已经登录")
            onFinished?.invoke()
        }
    }

    /**
     * configAuthPage must run before openLoginAuth so the theme, and the custom view bound to this
     * callback, are set before the page is built. The first lambda reports the page-open result
     * and the second reports the verification result.
     */
    fun startAuthPage(context: Context, callback: VerifyCallback) {
        Timber.tag(TAG).i("打开闪验授权页面")
        configAuthPage(context, callback)
        OneKeyLoginManager.getInstance().openLoginAuth(
                false, { code, result ->
            Timber.tag(TAG).i("打开闪验授权页面 结果 code:$code result:$result")
            // Only 1000 counts as opened; any other code, with its raw result string, goes to
            // onStartAuthPageFail.
            if (code != 1000) {
                callback.onStartAuthPageFail(code, result)
            } else {
                callback.onStartAuthPageSuccess(code, result)
            }
        },
                { code, result ->
                    Timber.tag(TAG).i("一键验证 结果 code:$code ")
                    // For example, code 1000 goes to onAuthSuccess, 1011 goes to
                    // onUserCloseAuthPage with no code or result, and any other value such as 1002
                    // goes to onAuthFail with both.
                    when (code) {
                        1000 -> {
                            callback.onAuthSuccess(code, result)
                        }
                        1011 -> {   // 用户关闭授权页面
                            callback.onUserCloseAuthPage()
                        }
                        else -> {
                            callback.onAuthFail(code, result)
                        }
                    }

                })
    }

    fun closeAuthPage() {
        OneKeyLoginManager.getInstance().finishAuthActivity()
    }

    /**
     * Builds the whole auth page theme and installs it on the shared OneKeyLoginManager through
     * setAuthThemeConfig. Each call therefore replaces the previous theme, and the custom view's
     * click handler captures the callback of the latest startAuthPage.
     */
    private fun configAuthPage(context: Context, callback: VerifyCallback) {
        // 修改logo
        val logoDrawable = context.resources.getDrawable(R.drawable.shanyan_login_logo)

        // 修改登录默认按钮样式
        val loginBtnNormalDrawable  = context.getResources().getDrawable(R.drawable.shanyan_login_button_normal)

        // 自定义控件：切换到其他手机号（验证码）登录
        val loginByOtherNumberView = TextView(context)
        loginByOtherNumberView.setText("使用其他手机号")
        loginByOtherNumberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // Padding order is left, top, right, bottom, so only the top and right get 15dp, keeping
        // the text off the top-right corner it is aligned to.
        loginByOtherNumberView.setPadding(
                0,
                QMUIDisplayHelper.dp2px(context, 15),
                QMUIDisplayHelper.dp2px(context, 15),
                0
        )
        val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        loginByOtherNumberView.layoutParams = layoutParams

        // 设置loading
        val loadingView = LoadingAnimationView(context)
        val loadingLayoutParams = RelativeLayout.LayoutParams(QMUIDisplayHelper.dp2px(context, 114), QMUIDisplayHelper.dp2px(context, 54))
        loadingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        loadingView.layoutParams = loadingLayoutParams

        val uiConfigBuilder = ShanYanUIConfig.Builder()
        // Inflating with a null parent leaves the root without layout params, so match-parent
        // params are set by hand to make the loading view fill its container.
        val sdkLoadingView = View.inflate(context, R.layout.shanyan_loading, null)
        sdkLoadingView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        // One builder chain configures the nav bar, logo, number field, login button, privacy
        // text, slogan and hidden checkbox, then adds the custom view. The privacy sentence embeds
        // getAppName's label, which is empty if loading the label threw.
        uiConfigBuilder.setLoadingView(sdkLoadingView)

                // 导航栏设置
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(0xFF080808.toInt())
                .setAuthNavHidden(false)
                .setNavReturnImgHidden(true)
                .setNavReturnBtnHeight(12)
                .setNavReturnBtnWidth(12)
                .setNavReturnBtnOffsetX(15)

                // logo设置
                .setLogoImgPath(logoDrawable)
                .setLogoWidth(75)
                .setLogoHeight(75)
                .setLogoOffsetY(80)
                .setLogoHidden(false)

                // 号码栏设置
                .setNumberColor(Color.parseColor("#333333"))
                .setNumFieldOffsetY(164)
                .setNumFieldWidth(175)
                .setNumberSize(27)

                // 登录按钮设置
                .setLogBtnText("")
                .setLogBtnTextColor(0xFF492C5A.toInt())
                .setLogBtnImgPath(loginBtnNormalDrawable)
                .setLogBtnOffsetY(282)
                .setLogBtnTextSize(15)
                .setLogBtnHeight(60)
                .setLogBtnWidth(268)

                // 协议栏设置
                .setPrivacyText("注册表示我已同意", "和", "、", "并授权${getAppName(context)}获取本机号码")
                .setAppPrivacyOne("服务协议", "https://static.example/html/service.html")
                .setAppPrivacyTwo("隐私协议", "https://static.example/html/privacy.html")
                .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#666666"))
                .setPrivacyOffsetY(385)
                .setPrivacyTextSize(13)
                .setPrivacyOffsetGravityLeft(true)

                // slogan设置
                .setSloganTextColor(Color.parseColor("#333333"))
                .setSloganOffsetY(206)
                .setSloganTextColor(Color.parseColor("#333333"))
                .setSloganTextSize(13)

                // 协议框选择按钮设置
                .setCheckBoxHidden(true)

                // 自定义控件
                .addCustomView(loginByOtherNumberView, false, true, ShanYanCustomInterface {
                    // These lambda parameters shadow the outer context. The view the SDK passes in
                    // is forwarded unchanged to onVerifyCodeLoginClick.
                    context, view ->
                    Timber.tag(TAG).i("用户点击了验证码登录")
                    callback.onVerifyCodeLoginClick(view)
                })

                .build()
                .let { uiConfig -> OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfig) }
    }

    /**
     * Results arrive in two phases: first whether the page opened, then the verification outcome
     * or a user close. onVerifyCodeLoginClick may fire while the page is showing.
     */
    interface VerifyCallback {
        fun onStartAuthPageSuccess(code: Int, result: String)

        fun onStartAuthPageFail(code: Int, result: String)

        /**
         * The code is always 1000 here. The result string is passed through exactly as the SDK
         * returned it.
         */
        fun onAuthSuccess(code: Int, result: String)

        fun onAuthFail(code: Int, result: String)

        fun onVerifyCodeLoginClick(view: View)

        /**
         * 用户关闭授权页面
         */
        fun onUserCloseAuthPage()
    }
}
