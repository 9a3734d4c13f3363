/*
 * Rechecks on every resume whether the stored login is still valid. If the server reports it
 * invalid, the fragment logs the user out and shows a non-cancelable dialog leading to the login
 * screen. It observes both the ReLoginViewModel result and UserManager's login state. Both paths
 * share remindDialog, so a new result, a true login state or destruction closes any dialog already
 * shown.
 */
package com.galdefen.recite.user

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.recite.R
import java.util.concurrent.TimeUnit

class ReLoginAuthServiceFragment : Fragment(), Observer<ReLoginViewModel.ReLoginResult> {

    private val TAG = "ReLoginAuthServiceFragment"
    private var remindDialog: Dialog? = null

    companion object {
        private const val DEBUG = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userManager = UserManager.getInstance(requireContext())
        userManager.loginStateLiveData.observe(this, Observer {
            // The dialog is dismissed whenever the pair's first value is true.
            if (it.first) {
                remindDialog?.dismiss()
            }
        })
        if (userManager.isLogin && !userManager.user.isNewRegister) {
            val loginDuration = System.currentTimeMillis() - userManager.user.loginTime
            val oneMinute = TimeUnit.MINUTES.toMillis(1)
            // 登录时长与一分钟比较，结果未使用
            val compare = loginDuration.compareTo(oneMinute)
        }
    }

    override fun onResume() {
        super.onResume()
        // The ViewModel is scoped to this fragment, so each resume reuses it and startReLogin
        // cancels a check still running from an earlier resume. Each call still returns a new
        // LiveData, observed with the fragment as owner.
        val startAuth = ViewModelProvider(this).get(ReLoginViewModel::class.java).startReLogin()
        startAuth.observe(this, this)
    }

    override fun onChanged(result: ReLoginViewModel.ReLoginResult) {
        // Closing any earlier dialog first keeps at most one on screen; SUCCESS and NET_ERROR end
        // here.
        remindDialog?.dismiss()
        if (result == ReLoginViewModel.ReLoginResult.LOGIN_INVALID) {
            // Logout happens before the dialog appears, so the session is cleared even if OK is
            // never tapped.
            getUserManager().loginOut(UserManager.LogOutReason.OTHER_DEVICE_LOGIN)
            remindDialog = AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .setMessage("登录失效，请重新登录")
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    // 去登录页
                    findNavController().navigate(R.id.login_navigation)
                }
                .show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog from outliving the fragment's context.
        remindDialog?.dismiss()
    }

}
