/*
 * Runs the phone-login screen. The user picks a country code and types a number. When the number
 * passes a length check and the terms box is ticked, the screen navigates to the verify-code
 * screen with the code and the number joined into one string. Arguments are read in onCreate, and
 * the listeners and agreement text are set up in onViewCreated. The back button, back-press
 * blocking and country-code observer follow in onActivityCreated, which runs after the view
 * exists. isValidPhoneNumber drives both the button's look and the click check.
 */
package com.edu.todo.ielts.business.user.login

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.edu.todo.ielts.business.CHILD_PRIVACY_PROTOCOL_URL
import com.edu.todo.ielts.business.PRIVACY_PROTOCOL_URL
import com.edu.todo.ielts.business.SERVICE_PROTOCOL_URL
import com.edu.todo.ielts.business.target.R
import com.qmuiteam.qmui.link.QMUILinkTouchMovementMethod
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView
import com.galdefen.android.framework.AppComponent
import com.galdefen.android.framework.ComponentLoader
import com.galdefen.recite.service.view.BackButton
import com.edu.todo.ielts.framework.views.PressAlphaTextView
import com.galdefen.recite.service.view.SoundButton

class LoginFragment : Fragment() {

    /**
     * Filled in onCreate, so it must not be read before then; onActivityCreated depends on it
     * already being set.
     */
    private lateinit var params: LoginFragmentArgs
    private lateinit var loginViewModel: LoginViewModel
    /**
     * Used only by the agreement spans below to open each protocol page in a browser.
     */
    val appComponent = ComponentLoader.getInstance().get(AppComponent::class.java)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        params = LoginFragmentArgs.fromBundle(requireArguments())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<BackButton>(R.id.back_button).run {
            // The visible back button and the back-press callback below both follow couldBack, so
            // the two stay consistent.
            visibility = if (params.couldBack) View.VISIBLE else View.GONE
        }

        // When going back is not allowed, swallow the back press.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(!params.couldBack) {
            override fun handleOnBackPressed() {
                // do nothing.
            }
        })
        // Scoped to the activity, so any fragment that gets LoginViewModel from the same activity
        // shares this instance and its country code.
        loginViewModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
        loginViewModel.countryCodeLiveData.observe(this, Observer {
            // Each new country code replaces the label text, and that text is what selectedChina
            // and the navigation argument read.
            requireView().findViewById<PressAlphaTextView>(R.id.selected_country_code).text = it
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ConstraintLayout>(R.id.input_phone_parent).setOnClickListener {
            // Tapping anywhere in the input row focuses the number field and opens the keyboard,
            // not just tapping the field itself.
            requireView().findViewById<EditText>(R.id.phone_number).requestFocusFromTouch()
            requireView().findViewById<EditText>(R.id.phone_number).requestFocus()
            KeyboardUtils.showSoftInput(requireView().findViewById<EditText>(R.id.phone_number))
        }
        requireView().findViewById<PressAlphaTextView>(R.id.selected_country_code).setOnClickListener {
            findNavController().navigate(R.id.action_loginFragment_to_selectCountryFragment)
        }
        requireView().findViewById<EditText>(R.id.phone_number).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit. The result sets the button's selected state, and its
                // label is shown only while the number is still invalid.
                val valid = isValidPhoneNumber()
                requireView().findViewById<SoundButton>(R.id.get_verify_code).isSelected = valid
                requireView().findViewById<SoundButton>(R.id.get_verify_code).text =
                    if (valid) null else getString(R.string.get_verify_code)
            }
        })
        requireView().findViewById<SoundButton>(R.id.get_verify_code).setOnClickListener {
            // The checks run in order. The number is checked first and the agreement box second,
            // so each failure shows its own toast and stops before navigation.
            if (!isValidPhoneNumber()) {
                ToastUtils.showShort("手机号不正确")

                return@setOnClickListener
            }

            if (!requireView().findViewById<CheckBox>(R.id.agreeCheckbox).isChecked) {
                ToastUtils.showShort("请先同意服务条款")
                return@setOnClickListener
            }
            // The argument is the trimmed country code followed by the trimmed number, for example
            // "+86" and "13800000000" become "+8613800000000".
            findNavController().navigate(
                LoginFragmentDirections.actionLoginFragmentToInputVerifyCodeFragment(
                    (requireView().findViewById<PressAlphaTextView>(R.id.selected_country_code).text.toString()
                        .trim()) +
                            requireView().findViewById<EditText>(R.id.phone_number).text.toString().trim()
                )
            )
        }
        // Tapping the plain part of the agreement text toggles the checkbox as though the box
        // itself was tapped.
        requireView().findViewById<QMUISpanTouchFixTextView>(R.id.protocol).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.agreeCheckbox).performClick()
        }
        // This movement method lets the touchable spans receive taps and show their pressed
        // colours.
        requireView().findViewById<QMUISpanTouchFixTextView>(R.id.protocol)
            .movementMethod = QMUILinkTouchMovementMethod.getInstance()

        requireView().findViewById<QMUISpanTouchFixTextView>(R.id.protocol).text = SpannableStringBuilder()
            .append("同意")
            .append(SpannableString("\"服务协议\"").apply {
                // Each span covers the whole quoted label, from 0 to length. It draws white text,
                // switches to translucent white while pressed, and opens its own page on click.
                setSpan(object : QMUITouchableSpan(
                    Color.WHITE,
                    Color.argb(96, 255, 255, 255), Color.TRANSPARENT,
                    Color.TRANSPARENT
                ) {
                    override fun onSpanClick(widget: View) {
                        appComponent.startBrowser(requireContext(), SERVICE_PROTOCOL_URL)
                    }
                }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            })
            .append("、")
            .append(SpannableString("\"隐私协议\"").apply {
                setSpan(object : QMUITouchableSpan(
                    Color.WHITE,
                    Color.argb(96, 255, 255, 255), Color.TRANSPARENT,
                    Color.TRANSPARENT
                ) {
                    override fun onSpanClick(widget: View) {
                        appComponent.startBrowser(requireContext(), PRIVACY_PROTOCOL_URL)
                    }
                }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            })
            .append("和")
            .append(SpannableString("\"儿童隐私保护协议\"").apply {
                setSpan(object : QMUITouchableSpan(
                    Color.WHITE,
                    Color.argb(96, 255, 255, 255), Color.TRANSPARENT,
                    Color.TRANSPARENT
                ) {
                    override fun onSpanClick(widget: View) {
                        appComponent.startBrowser(requireContext(), CHILD_PRIVACY_PROTOCOL_URL)
                    }
                }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            })

    }

    private fun isValidPhoneNumber(): Boolean {
        if (selectedChina()) {
            // The null-safe chain yields a nullable Boolean, and comparing it with true turns null
            // into false. Only exactly 11 trimmed characters pass, so 10 or 12 fail.
            return true == requireView().findViewById<EditText>(R.id.phone_number)
                .text?.trim()?.length?.equals(11)
        } else {
            // Elvis binds tighter than >, so this reads as (length ?: 0) > 5. A 5-character number
            // fails and a 6-character one passes.
            return requireView().findViewById<EditText>(R.id.phone_number)
                .text?.trim()?.length ?: 0 > 5

        }
    }

    /**
     * Compares the trimmed country-code label with "+86", so this depends on the label text set by
     * the observer.
     */
    private fun selectedChina() = requireView().findViewById<PressAlphaTextView>(R.id.selected_country_code)
        .text.trim() == "+86"
}
