/*
 * Screen where the user types the SMS code sent to the phone number from its navigation arguments.
 * When the view is created, it gets a LoginViewModel scoped to the login navigation graph, ties
 * the resend button to the shared VerifyCodeTimer countdown, and mirrors the hidden EditText into
 * digit boxes. Six trimmed characters trigger doLogin, and a successful login pops the whole login
 * flow. getVerifyCode restarts the timer on success. Both requests share one loading dialog
 * through showLoading, which onDestroyView dismisses.
 */
package com.galdefen.recite.user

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
import com.edu.todo.ielts.framework.views.LoadingDialog
import com.edu.todo.ielts.framework.views.ViewState
import com.google.android.material.snackbar.Snackbar
import com.galdefen.recite.R
import com.galdefen.recite.service.util.ToastUtil
import com.edu.todo.ielts.business.user.login.LoginViewModel
import com.edu.todo.ielts.business.user.login.VerifyCodeTimer

class InputVerifyCodeFragment : Fragment() {

    /**
     * Set in onCreate from the arguments and used for the heading, for resending and for login.
     */
    private lateinit var phoneNumber: String
    private lateinit var loginViewModel: LoginViewModel
    private var loadingDialog: LoadingDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.input_verify_code_fragment, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments make the screen fail at once with a NullPointerException rather than
        // later at a lateinit access.
        arguments?.let {
            val args = InputVerifyCodeFragmentArgs.fromBundle(it)
            phoneNumber = args.phoneNumber
        } ?: throw NullPointerException()

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping the ViewModel to the login_navigation graph gives every destination in that
        // graph the same instance while the graph is on the back stack.
        val viewModelStoreOwner = findNavController().getViewModelStoreOwner(R.id.login_navigation)
        loginViewModel = ViewModelProvider(viewModelStoreOwner, ViewModelProvider.AndroidViewModelFactory(
            requireActivity().application)).get(LoginViewModel::class.java)

        requireView().findViewById<TextView>(R.id.top_message).apply {
            text = SpannableStringBuilder("验证码已发送至 ").append(SpannableString(phoneNumber).apply {
                // Only the number is enlarged to 17 dip; the prefix keeps the layout's size.
                setSpan(AbsoluteSizeSpan(17, true), 0, phoneNumber.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            })
        }


        VerifyCodeTimer.getSecondsLeftLiveData().observe(this, Observer {
            requireView().findViewById<TextView>(R.id.retry_get_verify_code).apply {
                text = if (it != 0) {
                    "${it}秒后重新发送"
                } else {
                    "重新获取验证码"
                }
                // Resending is allowed only when the countdown is exactly zero, and a null value
                // keeps the button disabled.
                isEnabled = it != null && it == 0
            }
        })
        requireView().findViewById<TextView>(R.id.retry_get_verify_code).setOnClickListener {
            getVerifyCode()
        }

        // Digit boxes are the children tagged "number", excluding the last child
        val textViews = ArrayList<TextView>()
        for (i in 0 until requireView().findViewById<ConstraintLayout>(R.id.input_verify_code_parent).childCount -1) {
            val view = requireView().findViewById<ConstraintLayout>(R.id.input_verify_code_parent)[i]
            if (view.tag == "number") {
                textViews.add(view as TextView)
            }
        }
        requireView().findViewById<EditText>(R.id.input_verify_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val verifyCode = editable.toString().trim()
                verifyCode.forEachIndexed { index, c ->
                    textViews[index].text = c.toString()
                }
                // Clears the boxes past the typed length. For example, with 6 boxes and "123"
                // typed, boxes 3 to 5 are emptied, so deleted digits disappear.
                if (editable.toString().length in 0 until textViews.size) {
                    for (index in editable.toString().length until textViews.size) {
                        textViews[index].text = null
                    }
                }
                // Login fires on each change that leaves exactly six trimmed characters, no matter
                // how many boxes were found.
                if (editable.toString().trim().length == 6) {
                   doLogin()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // A null value is not zero, so a request is sent here only when a countdown has already
        // run out.
        val stayTime = VerifyCodeTimer.getSecondsLeftLiveData().value
        // 非正常进入页面，或超过重新获取验证码的倒计时进入，则重新获取验证码
        if (stayTime == 0) {
            getVerifyCode()
        }
    }

    private fun doLogin() {
        KeyboardUtils.hideSoftInput(requireActivity())
        showLoading()
        // The code sent is read again from the EditText and trimmed, matching the check that
        // triggered this call.
        loginViewModel.login(phoneNumber, requireView().findViewById<EditText>(R.id.input_verify_code).text.toString().trim())
            .observe(this, Observer {
                // Any final state closes the dialog, while LOADING keeps it open.
                if (it.viewState != ViewState.LOADING) {
                    loadingDialog?.dismiss()
                }
                if (it.viewState == ViewState.CONTENT) {
                    // The inclusive pop removes loginFragment and everything above it, which ends
                    // the login flow.
                    findNavController().popBackStack(R.id.loginFragment, true)
                } else if (it.viewState == ViewState.NET_ERROR || it.viewState == ViewState.OTHER_ERROR) {
                    Snackbar.make(requireView(), (it.message ?: "登录失败，请重试"), Snackbar.LENGTH_SHORT).show()
                }
            })
    }

    private fun getVerifyCode() {
        showLoading()
        loginViewModel.getVerifyCode(phoneNumber).observe(this, Observer {
            if (it.viewState != ViewState.LOADING) {
                loadingDialog?.dismiss()
            }
            if (it.viewState == ViewState.CONTENT) {
                // The countdown starts only after the server confirms the send, which disables
                // resending through the observer above.
                VerifyCodeTimer.start()
                ToastUtil.show(requireContext(), it.data)
            } else if (it.viewState == ViewState.NET_ERROR || it.viewState == ViewState.OTHER_ERROR) {
                KeyboardUtils.hideSoftInput(requireActivity())
                Snackbar.make(requireView(), (it.message ?: "获取验证码失败，请重试"), Snackbar.LENGTH_LONG).show()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadingDialog?.dismiss()
    }

    private fun showLoading() {
        // Dismissing first means at most one dialog is shown, since the field is overwritten.
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog(requireContext())
        loadingDialog?.show()
    }
}
