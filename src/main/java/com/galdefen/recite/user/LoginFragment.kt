/*
 * Login screen that collects a country code and phone number, then opens the verification-code
 * screen with both joined into one string. The country-code label is filled from a LoginViewModel
 * scoped to the login navigation graph. That label also decides which length rule validates the
 * number. Setup is split across lifecycle callbacks: onCreateView inflates the layout,
 * onViewCreated wires the inputs, button and agreement links, and onActivityCreated registers back
 * handling and the country-code observer once the view exists.
 */
package com.galdefen.recite.user

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.KeyboardUtils
import com.qmuiteam.qmui.link.QMUILinkTouchMovementMethod
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView
import com.galdefen.recite.R
import com.galdefen.recite.SplashFragmentDirections
import com.galdefen.recite.service.util.ToastUtil
import com.edu.todo.ielts.framework.views.PressAlphaTextView
import com.galdefen.recite.service.view.SoundButton
import com.edu.todo.ielts.business.user.login.LoginViewModel

class LoginFragment : Fragment() {


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    /**
     * Assigned in onActivityCreated. It is taken from the login_navigation graph's store rather
     * than this fragment's, so the same instance is shared by any screen that requests it from
     * that graph.
     */
    private lateinit var loginViewModel: LoginViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The callback is tied to this fragment's lifecycle. It replaces the default pop, so back
        // never leaves the login screen for an earlier destination.
        requireActivity().onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // we treat back as home.
                        requireActivity().moveTaskToBack(true)
                    }
                }
        )
        loginViewModel = ViewModelProvider(findNavController().getViewModelStoreOwner(R.id.login_navigation),
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)).get(LoginViewModel::class.java)
        // Observed with the fragment as owner. Each emitted value overwrites the label that
        // selectedChina and the navigation argument read.
        loginViewModel.countryCodeLiveData.observe(this, Observer {
            requireView().findViewById<PressAlphaTextView>(R.id.selected_country_code).text = it
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A tap anywhere in the input container forwards focus to the phone field and opens the
        // keyboard.
        requireView().findViewById<ConstraintLayout>(R.id.input_phone_parent).setOnClickListener {
            requireView().findViewById<EditText>(R.id.phone_number).requestFocusFromTouch()
            requireView().findViewById<EditText>(R.id.phone_number).requestFocus()
            KeyboardUtils.showSoftInput(requireView().findViewById<EditText>(R.id.phone_number))
        }

        requireView().findViewById<PressAlphaTextView>(R.id.selected_country_code).setOnClickListener {
            findNavController().navigate(R.id.action_loginFragment_to_selectCountryFragment)
        }

        requireView().findViewById<EditText>(R.id.phone_number).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit. A valid number marks the button selected and clears its
                // text; an invalid one restores the default label.
                val valid = isValidPhoneNumber()
                requireView().findViewById<SoundButton>(R.id.get_verify_code).apply {
                    isSelected = valid
                    text = if(valid) null else getString(R.string.get_verify_code)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        requireView().findViewById<SoundButton>(R.id.get_verify_code).setOnClickListener {
            // The button stays clickable whatever its selected state, so validity is checked again
            // here and an invalid number only shows a toast.
            if(!isValidPhoneNumber()) {
                ToastUtil.show(requireContext(), "手机号不正确")
                return@setOnClickListener
            }
            // The argument is the trimmed country code followed by the trimmed number, e.g. "+86"
            // and "13800000000" give "+8613800000000".
            findNavController().navigate(LoginFragmentDirections.actionLoginFragmentToInputVerifyCodeFragment(
                requireView().findViewById<PressAlphaTextView>(R.id.selected_country_code).text.toString().trim() +
                requireView().findViewById<EditText>(R.id.phone_number).text.toString().trim()))
        }
        
        // Without this movement method, touches on the text would not reach the touchable spans.
        requireView().findViewById<QMUISpanTouchFixTextView>(R.id.protocol).movementMethod = QMUILinkTouchMovementMethod.getInstance()
        requireView().findViewById<QMUISpanTouchFixTextView>(R.id.protocol).text = SpannableStringBuilder()
            .append("注册表示我已同意")
            .append(SpannableString("\"服务协议\"").apply {
            // The span covers the whole quoted phrase, from 0 to its length. A tap opens the
            // agreement page through the global browser action.
            setSpan(object : QMUITouchableSpan(-1, 0x60FFFFFF, 0, 0) {
                override fun onSpanClick(widget: View?) {
                    findNavController().navigate(SplashFragmentDirections.actionGlobalBrowserFragment("https://static.recite.example/html/service.html"))
                }
            }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        })
            .append("和")
            .append(SpannableString("\"隐私协议\"").apply {
            setSpan(object : QMUITouchableSpan(-1, 0x60FFFFFF, 0, 0) {
                override fun onSpanClick(widget: View?) {
                    findNavController().navigate(SplashFragmentDirections.actionGlobalBrowserFragment("https://static.recite.example/html/privacy.html"))
                }
            }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        })
    }

    /**
     * Only the trimmed length is checked, never the characters. With "+86" it must be exactly 11,
     * so 10 or 12 fail; with any other code 6 or more passes.
     */
    private fun isValidPhoneNumber(): Boolean {
        return if (selectedChina()) {
            requireView().findViewById<EditText>(R.id.phone_number).text.trim().length == 11
        } else {
            requireView().findViewById<EditText>(R.id.phone_number).text.trim().length > 5
        }
    }

    /**
     * Exact match against the trimmed label text, so any other code, or an empty label, counts as
     * not China.
     */
    private fun selectedChina() =
        requireView().findViewById<PressAlphaTextView>(R.id.selected_country_code).text.trim() == "+86"
}
