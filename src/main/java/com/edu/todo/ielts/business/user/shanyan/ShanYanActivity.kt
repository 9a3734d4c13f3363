/*
 * Runs a one-key phone-number login and falls back to code login when it fails. onCreate reads the
 * loading flag, optionally shows a dialog, then hands the SDK the auth-page theme from
 * ShanyanConfigUtil.getConfig and opens that page. The first callback reports whether the page
 * opened, and this activity finishes in either case. The second callback delivers the user's
 * authorization: on success the result goes to LoginViewModel.loginByShanyan, and its LiveData
 * states pick the post-register or post-login path. Otherwise the SDK page is closed and
 * LoginActivity is started.
 */
package com.edu.todo.ielts.business.user.shanyan

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.edu.todo.ielts.business.user.LoginLogic
import com.edu.todo.ielts.business.user.login.LoginActivity
import com.edu.todo.ielts.business.user.login.LoginViewModel
import com.edu.todo.ielts.framework.views.LoadingDialog
import com.edu.todo.ielts.framework.views.ViewState
import com.galdefen.android.framework.user.getUserManager

import timber.log.Timber

class ShanYanActivity : AppCompatActivity() {

    /**
     * Created only when showLoading is true, so it can stay null; onDestroy dismisses it through a
     * safe call.
     */
    private var loadingDialog: LoadingDialog? = null

    private var showLoading = true

    private lateinit var viewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to true when the extra is missing, so callers that skip start() still get the
        // dialog.
        showLoading = intent.getBooleanExtra(SHOW_LOADING, true)
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        if (showLoading) {
            loadingDialog = LoadingDialog(this)
            loadingDialog?.show()
        }
        startShanYan()
    }

    /**
     * Empty override with no super call, so the back key does nothing on this screen while login
     * runs.
     */
    override fun onBackPressed() {

    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
    }

    private fun startShanYan() {
        // The theme has to be set before openLoginAuth, or the page would not use the views and
        // offsets built in getConfig.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ShanyanConfigUtil.getConfig(application))
        OneKeyLoginManager.getInstance().openLoginAuth(false, { code, result ->
            Timber.tag(LOG_TAG).i("验证页启动结果:code=$code,result=$result")
            // Only code 1000 counts as opened; any other code sends the user to LoginActivity.
            if (code != 1000) {
                //启动授权页失败，需要尝试输入手机号登录
                Timber.tag(LOG_TAG).i("闪验启动失败，跳转到验证码登录页面")
                LoginActivity.start(this)
            }
            // Runs for both outcomes, so this activity is finished as soon as the auth page has
            // opened or the fallback has started.
            finish()
        }
        ) { code, result ->
            Timber.tag(LOG_TAG)
                .i("手机号验证结果:code=$code")
            // On 1000, result carries the authorization payload that startLogin forwards to the
            // server.
            if (code == 1000) {
                startLogin(result)
            } else {
                ToastUtils.showShort("一键登录失败，请使用手机号验证码登录")
                // The SDK page is closed before LoginActivity starts, so the two screens are not
                // stacked.
                OneKeyLoginManager.getInstance().finishAuthActivity()
                LoginActivity.start(this)
            }
        }
    }

    private fun startLogin(result: String) {
        Timber.tag(LOG_TAG).i("向服务器发送闪验登录参数")
        Timber.tag(LOG_TAG).d("向服务器发送闪验登录参数")
        // observeForever is not tied to this activity's lifecycle, so the observer still fires
        // after finish() has already run.
        viewModel.loginByShanyan(result).observeForever { result ->
            when (result.viewState) {
                ViewState.LOADING -> {
                    // do nothing
                }
                ViewState.CONTENT -> {
                    Timber.tag(LOG_TAG).i("一键登录成功")
                    // isNewRegister chooses between the register and login follow-ups, and the
                    // auth page is closed after either one.
                    if (getUserManager(this).user.isNewRegister) {
                        LoginLogic.doAfterRegister(this)
                    } else {
                        LoginLogic.doAfterLogin(this)
                    }
                    OneKeyLoginManager.getInstance().finishAuthActivity()
                }
                else -> {
                    Timber.tag(LOG_TAG).i("一键登录失败")
                    ToastUtils.showShort("一键登录失败，请使用手机号验证码登录")
                    LoginActivity.start(this@ShanYanActivity)
                }
            }
        }
    }

    companion object {

        private const val LOG_TAG = "闪验登录页面"

        private const val SHOW_LOADING = "show_laoding"

        fun start(context: Context, showLoading: Boolean) {
            context.startActivity(Intent(context, ShanYanActivity::class.java).putExtra(SHOW_LOADING, showLoading))
        }
    }

}
