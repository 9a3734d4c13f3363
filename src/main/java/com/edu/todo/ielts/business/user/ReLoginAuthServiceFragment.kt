/*
 * A fragment added without a container that, while a user is logged in, asks the server on resume
 * whether the login is still valid, at most once per interval. A LOGIN_INVALID answer logs the
 * user out and shows a non-cancelable dialog whose only button opens the login screen. That dialog
 * is dismissed when the login state turns true again, when a new check result arrives, or when the
 * fragment is destroyed.
 */
package com.edu.todo.ielts.business.user

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.framework.user.getUserManager
import java.util.concurrent.TimeUnit

class ReLoginAuthServiceFragment : Fragment() {

    private val classTag = "ReLoginAuthServiceFragment"
    /**
     * Holds only the latest re-login dialog, so each dismiss path reaches that one.
     */
    var remindDialog: Dialog? = null
    /**
     * Starts at 0, so the first resume that meets the other conditions always passes the interval
     * test.
     */
    private var lastCheckTime: Long = 0

    companion object {

        private const val TAG = "重新登录鉴权的服务"
        private const val DEBUG = false
        @JvmStatic
        fun init(fragmentManager: FragmentManager) {
            val frag = fragmentManager.findFragmentByTag(TAG)
            if (null == frag) {
                fragmentManager.beginTransaction().add(ReLoginAuthServiceFragment(), TAG).commit()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserManager.getInstance(requireContext()).loginStateLiveData.observe(this, Observer {
            // A true first value in the login-state pair closes the re-login prompt.
            if (it.first) {
                remindDialog?.dismiss()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Newly registered users are skipped. Example outside DEBUG: a resume 40 s after login
        // skips the check, while one 90 s after login with no check in the last minute runs it and
        // stamps lastCheckTime.
        if (getUserManager(this).isLogin && !getUserManager(this).user.isNewRegister) {
            if (DEBUG) {
                if (System.currentTimeMillis() - lastCheckTime > TimeUnit.SECONDS.toMillis(30)
                        && System.currentTimeMillis() - getUserManager(this).user.loginTime > TimeUnit.SECONDS.toMillis(
                        30
                    )) {
                    lastCheckTime = System.currentTimeMillis()
                    check()
                }
            } else {
                if (System.currentTimeMillis() - lastCheckTime > TimeUnit.MINUTES.toMillis(1)
                        && System.currentTimeMillis() - getUserManager(this).user.loginTime > TimeUnit.MINUTES.toMillis(
                        1
                    )) {
                    lastCheckTime = System.currentTimeMillis()
                    check()
                }
            }
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        remindDialog?.dismiss()
    }

    private fun check() {
        // Scoped to this fragment, so repeated checks reuse one view model, which disposes the
        // previous request before starting a new one.
        val reloginViewModel = ViewModelProvider(this).get(ReLoginViewModel::class.java)
        reloginViewModel.startReLogin().observe(this, Observer {
            // Any open dialog is closed first, so a new result never stacks a second dialog.
            remindDialog?.dismiss()
            when (it) {
                ReLoginViewModel.ReLoginResult.SUCCESS -> {
                }
                // Success and network errors leave the session as it is; only LOGIN_INVALID acts.
                ReLoginViewModel.ReLoginResult.NET_ERROR -> {
                }
                ReLoginViewModel.ReLoginResult.LOGIN_INVALID -> {
                    // Logs out with the other-device reason before the dialog appears, so the
                    // session is gone even if the dialog is never answered.
                    getUserManager(this).loginOut(UserManager.LogOutReason.OTHER_DEVICE_LOGIN)
                    remindDialog = AlertDialog.Builder(requireContext())
                        .setCancelable(false)
                        .setMessage("登录失效,请重新登录")
                        .setPositiveButton("重新登录") { dialogInterface: DialogInterface, i: Int ->
                            UserComponent.startLogin(requireContext())
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i)
                        }.show()
                }
            }
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
