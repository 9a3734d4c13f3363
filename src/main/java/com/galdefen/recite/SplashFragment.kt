/*
 * Shows the splash layout, asks for READ_PHONE_STATE and then routes the user onward, whether the
 * permission is granted or denied. A logged-in user is sent to the "/home/home" ARouter route and
 * the hosting activity finishes. Otherwise the ShanYanSdk auth page opens, and its callbacks
 * either hand the result to loginViewModel.loginByShanyan or fall back to the login fragment.
 * Every route is chosen by posting "main" or "login" into navigationActionLiveData, whose observer
 * is bound to the fragment's lifecycle. loginViewModel is set in onActivityCreated and must exist
 * before startLogin runs, and both dialogs are dismissed in onDestroyView.
 */
package com.galdefen.recite

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.edu.todo.ielts.framework.views.LoadingDialog
import com.edu.todo.ielts.framework.views.ViewState
import com.edu.todo.ielts.framework.views.mvvm.ViewData
import com.galdefen.android.framework.user.User
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.recite.main.home.AdvertisementManager
import com.galdefen.recite.service.util.ToastUtil
import com.edu.todo.ielts.business.user.login.LoginViewModel
import com.yanzhenjie.permission.AndPermission
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class SplashFragment : Fragment() {
    /**
     * Counts calls to onRequestPermissionFinish; only a count of zero gets the 1500 ms splash
     * delay.
     */
    private val enterMainCount = AtomicInteger(0)
    private lateinit var loginViewModel: LoginViewModel
    /**
     * Holds the pending delayed navigation so a repeated onRequestPermissionFinish can cancel it
     * before "main" is posted twice.
     */
    private var navigatorDisposable: Disposable? = null
    private lateinit var navigationActionLiveData: MutableLiveData<String>
    /**
     * A single shared object, so every fragment instance registers the same observer.
     */
    private val shanyanFinishObserver: Observer<ViewData<User>> = ShanYanFinishObserver
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.splash_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment and built through the application-level AndroidViewModelFactory.
        loginViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(requireActivity().application)).get(LoginViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AdvertisementManager.loadDataIfNeed(requireActivity().application)


        // Created here, before the permission request starts, because every callback below writes
        // to it.
        navigationActionLiveData = MutableLiveData()
        navigationActionLiveData.observe(this, navigationObserver)


        // Granted and denied lead to the same call, so the permission answer never changes the
        // route.
        AndPermission.with(this)
            .runtime()
            .permission(Manifest.permission.READ_PHONE_STATE)
            .onGranted {

                onRequestPermissionFinish()

            }.onDenied {

                onRequestPermissionFinish()


            }
            .start()
    }

    private fun onRequestPermissionFinish() {
        navigatorDisposable?.dispose()
        if (getUserManager().isLogin) {
            // Only the first entry keeps the splash screen visible for a moment
            if (enterMainCount.get() == 0) {
                // RxJava's delay emits on its computation scheduler, so the callback uses
                // postValue, which may be called off the main thread.
                navigatorDisposable = Completable.complete()
                    .delay(1500, TimeUnit.MILLISECONDS)
                    .subscribe({
                        navigationActionLiveData.postValue("main")
                    })
            } else {
                navigationActionLiveData.value = "main"
            }
        } else {
            startShanYan()


        }
        // Incremented on both branches: after a first call that took the auth-page path, a later
        // logged-in call navigates at once.
        enterMainCount.getAndIncrement()
    }



    fun gotoLoginPage(){ navigationActionLiveData.value = "login" }

    fun startShanYan() {
        ShanYanSdk.startAuthPage(requireContext(), object : ShanYanSdk.VerifyCallback {
            override fun onVerifyCodeLoginClick(view: View) {
                ShanYanSdk.closeAuthPage()
                gotoLoginPage()
            }


            override fun onStartAuthPageFail(code: Int, result: String) {
                gotoLoginPage()

            }

            // Nothing happens here; the auth page stays open until one of the other callbacks
            // fires.
            override fun onStartAuthPageSuccess(code: Int, result: String) {

            }

            // The result string goes to startLogin unchanged.
            override fun onAuthSuccess(code: Int, result: String) {
                startLogin(result)
            }

            override fun onAuthFail(code: Int, result: String) {
                ShanYanSdk.closeAuthPage()
                gotoLoginPage()
                ToastUtil.show(context, "一键登录失败，请使用验证码登录")
          }

            override fun onUserCloseAuthPage() {
                gotoLoginPage()
            }

            })

    }


    private val navigationObserver = object : Observer<String> {
        override fun onChanged(action: String?) {
            // A null action returns with no navigation, and strings other than "main" and "login"
            // match no branch.
            when (action?:return) {
                "main" -> {
                    val postcard = ARouter.getInstance().build("/home/home")
                    val bundle = Bundle()
                    bundle.putString("tabName","home")
                    // The bundle's tabName "home" travels with the route, then the splash activity
                    // is finished.
                    postcard.with(bundle).navigation()
                    requireActivity().finish()
                    }
                "login" -> {
                    findNavController().navigate(SplashFragmentDirections.actionSplashFragmentToLoginFragment())
                }
            }
        }
    }

    /**
     * Each call, including each press of the retry button, makes a fresh loginByShanyan request
     * and attaches both observers to the LiveData it returns.
     */
    internal fun startLogin(shanyanResponse:String) {
        KeyboardUtils.hideSoftInput(requireActivity())
            showLoading()
            loginViewModel.loginByShanyan(shanyanResponse)
                .apply {
                    // observeForever delivers results even while the fragment is not active, so
                    // the auth page closes once loading ends.
                    observeForever(shanyanFinishObserver)
                }
                .observe(
                    this,
                    Observer { data ->
                        if (data.viewState != ViewState.LOADING) loadingDialog?.dismiss()
                        if (data.viewState == ViewState.CONTENT) {
                            navigationActionLiveData.value="main"


                        } else if (data.viewState == ViewState.NET_ERROR) {
                            // The earlier dialog is dismissed first, so a retry replaces rather
                            // than stacks it.
                            remendLoginErrorDialog?.dismiss()
                            remendLoginErrorDialog = AlertDialog.Builder(requireContext())
                                .setMessage(data.message ?: "登录失败，请重试")
                                .setPositiveButton("重试") { di: DialogInterface?, i: Int -> startLogin(shanyanResponse) }
                                .setCancelable(false)
                                .setNegativeButton(android.R.string.cancel){ di: DialogInterface?, i: Int -> gotoLoginPage() }
                                .show()
                        } else if(data.viewState==ViewState.OTHER_ERROR){
                        // OTHER_ERROR shows a toast and falls back to the login fragment; LOADING
                        // only keeps the loading dialog.
                        ToastUtil.show(context, "一键登录失败，请使用验证码登录")
                        gotoLoginPage()
                    }
                    })
    }

    internal var remendLoginErrorDialog: Dialog? = null


    /**
     * Dismissing here keeps neither dialog showing after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        loadingDialog?.dismiss()
        remendLoginErrorDialog?.dismiss()
    }

    internal var loadingDialog: LoadingDialog? = null
    private fun showLoading() {
        // Dismissed first so that repeated startLogin calls leave only one loading dialog on
        // screen.
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog(requireContext())
        loadingDialog?.show()
    }
}
