/*
 * Drives the login step where the user enters the SMS code sent to the phone number given in the
 * fragment's navigation arguments. On view creation it gets a LoginViewModel scoped to the login
 * navigation graph. It binds the shared VerifyCodeTimer countdown to the resend link and copies a
 * hidden EditText's text into a row of tagged TextView boxes. Six typed characters trigger
 * doLogin. getVerifyCode starts the timer when a code request succeeds. Both observe LiveData
 * results behind showLoading's single dialog, which closes on any non-loading state.
 */
package com.edu.todo.ielts.business.user.login

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.edu.todo.ielts.business.target.R
import com.edu.todo.ielts.business.user.LoginLogic
import com.edu.todo.ielts.framework.views.LoadingDialog
import com.edu.todo.ielts.framework.views.ViewState
import com.edu.todo.ielts.framework.views.mvvm.ViewData
import com.google.android.material.snackbar.Snackbar
import com.galdefen.android.framework.user.User
import com.galdefen.android.framework.user.getUserManager

/**
 * 输入验证码
 */
class InputVerifyCodeFragment : Fragment() {

    private lateinit var loginViewModel: LoginViewModel
    /**
     * Set in onCreate from the navigation arguments, before onViewCreated reads it.
     */
    private lateinit var phoneNumber: String
    /**
     * Holds the only dialog this fragment shows; showLoading replaces it and onDestroyView closes
     * it.
     */
    private var loadingDialog: LoadingDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.input_verify_code_fragment, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment was opened without arguments.
        phoneNumber = InputVerifyCodeFragmentArgs.fromBundle(arguments!!).phoneNumber
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoping to the login_navigation back stack entry gives every fragment in that graph the
        // same LoginViewModel instance.
        val viewModelStoreOwner = findNavController().getViewModelStoreOwner(R.id.login_navigation)
        loginViewModel = ViewModelProvider(
            viewModelStoreOwner,
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        ).get(LoginViewModel::class.java)

        val topMessage = requireView().findViewById<TextView>(R.id.top_message)
        // the phone number is shown in a different text size
        topMessage.text = SpannableStringBuilder("验证码已发送至 ").append(
            SpannableString(phoneNumber).apply {
                // 17 is in dp because the second argument is true.
                val sizeSpan = AbsoluteSizeSpan(17, true)
                setSpan(sizeSpan, 0, phoneNumber.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        )

        /**
         * 倒计时，到0提示重新获取
         */
        VerifyCodeTimer.getSecondsLeftLiveData().observe(viewLifecycleOwner, Observer {
            // With it = 45 the link reads "45秒后重新发送" and is disabled; only at 0 does it show the
            // retry text and become clickable.
            requireView().findViewById<TextView>(R.id.retry_get_verify_code).text =
                if (it == 0) "重新获取验证码" else "${it}秒后重新发送"
            requireView().findViewById<TextView>(R.id.retry_get_verify_code).isEnabled = it == 0
        })

        requireView().findViewById<TextView>(R.id.retry_get_verify_code).setOnClickListener {
            getVerifyCode()
        }

        val textViews = mutableListOf<TextView>()
        requireView().findViewById<ConstraintLayout>(R.id.input_verify_code_parent).run {
            // Scans every child except the last one and keeps those tagged "number" in layout
            // order, so box i shows the i-th typed character.
            for (i in 0..childCount - 2) {
                val child = get(i)
                if (child.tag == "number") {
                    (child as TextView).apply {
                        textViews.add(this)
                    }
                }
            }
        }

        requireView().findViewById<EditText>(R.id.input_verify_code).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // For input "123" boxes 0 to 2 receive 1, 2 and 3, and the loop below blanks boxes
                // 3 onward, so deleting a character also clears its box.
                editable.toString().trim().forEachIndexed { index, c ->
                    textViews[index].text = c.toString()
                }
                for (i in editable.toString().length until textViews.size) {
                    textViews[i].text = null
                }

                // Login fires as soon as the trimmed text reaches six characters, and again on any
                // later edit that leaves it at six.
                if (editable.toString().trim().length == 6) {
                    doLogin()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // A code is requested on entry only when the timer reads exactly 0; while it is still
        // counting down, or has no value yet, no request is sent.
        if (VerifyCodeTimer.getSecondsLeftLiveData().value.let {
                it != null && it == 0
            }) {
            getVerifyCode()
        }
    }

    private fun doLogin() {
        KeyboardUtils.hideSoftInput(requireActivity())
        showLoading()
        loginViewModel.login(
            phoneNumber, requireView().findViewById<EditText>(R.id.input_verify_code).text.toString().trim()
        ).observe(
            viewLifecycleOwner,
            Observer<ViewData<User>?> {
                // Dismissing on every non-LOADING state covers success and both error kinds alike.
                if (it!!.viewState != ViewState.LOADING) {
                    loadingDialog?.dismiss()
                }
                when {
                    it.viewState === ViewState.CONTENT -> {
                        // New registrations and returning users take different post-login paths,
                        // after which the whole activity is finished, ending the login flow.
                        if (getUserManager().user.isNewRegister == true) {
                            LoginLogic.doAfterRegister(requireActivity())
                        } else {
                            LoginLogic.doAfterLogin(requireActivity())
                        }
                        requireActivity().finish()
                    }
                    it.viewState === ViewState.NET_ERROR || it.viewState === ViewState.OTHER_ERROR -> {
                        Snackbar.make(
                            requireView(),
                            it.message ?: "登录失败，请重试",
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                    else -> {
                    }
                }
            }
        )
    }

    private fun getVerifyCode() {
        showLoading()
        loginViewModel.getVerifyCode(phoneNumber).observe(
            viewLifecycleOwner,
            Observer<ViewData<String>?> {
                if (it!!.viewState != ViewState.LOADING) {
                    loadingDialog?.dismiss()
                }
                when {
                    it.viewState === ViewState.CONTENT -> {
                        // Starting the timer drives the countdown observer set up in onViewCreated
                        // and disables the resend link.
                        VerifyCodeTimer.start()
                        ToastUtils.showShort(it.data)
                    }
                    it.viewState === ViewState.NET_ERROR || it.viewState === ViewState.OTHER_ERROR -> {
                        KeyboardUtils.hideSoftInput(requireActivity())
                        Snackbar.make(
                            requireView(),
                            it.message ?: "获取验证码失败，请重试", Snackbar.LENGTH_LONG
                        ).show()
                    }
                    else -> {
                    }
                }
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes a dialog still showing if the view goes away before a result arrives.
        loadingDialog?.dismiss()
    }

    private fun showLoading() {
        // Dismissing the previous dialog first keeps at most one of these dialogs on screen when a
        // login and a resend overlap.
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog(requireContext())
        loadingDialog?.show()
    }

}
