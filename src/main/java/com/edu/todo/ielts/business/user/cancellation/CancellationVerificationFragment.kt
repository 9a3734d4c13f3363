/*
 * Runs the identity-verification step of account cancellation: it shows the masked phone number,
 * lets the user ask for an SMS code, and submits the typed code to cancel the account. It shares
 * an activity-scoped CancellationViewModel, sending it title text and reading the mobile number
 * and its masked form. Requesting a code starts a 60-second VerificationCountDownTimer that blocks
 * the resend view, and verificationCodeLiveData then either records that a code was sent or ends
 * the countdown early. Confirming needs a successful code request and exactly six typed
 * characters; on success the timer is cancelled and navigation moves to the result screen.
 */
package com.edu.todo.ielts.business.user.cancellation

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.ToastUtils
import com.edu.todo.ielts.business.target.R

class CancellationVerificationFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance() = CancellationVerificationFragment()
    }

    /**
     * Scoped to the activity, so title and mobile state are shared with the host and other
     * screens; it is assigned in onViewCreated, so reading it earlier throws.
     */
    lateinit var viewModel: CancellationViewModel
    /**
     * Set only when the view model reports a sent code and never cleared, so one successful
     * request allows every later submit.
     */
    var hasRequestCode = false
    /**
     * True from a submit until its result arrives, which stops afterTextChanged from re-enabling
     * the confirm button while a request is in flight.
     */
    private var isCancelling = false

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.user_cancellation_verification_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(CancellationViewModel::class.java)
        viewModel.changeTitleLiveData.postValue("身份验证")
        requireView().findViewById<AppCompatTextView>(R.id.title).text =
                "将" + viewModel.formatedMobile + "所绑定的账号注销"

        requireView().findViewById<AppCompatTextView>(R.id.btnConfirm)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Checked on click rather than by disabling the button, so the user gets a
                        // message explaining why nothing was sent.
                        if (hasRequestCode.not()) {
                            ToastUtils.showShort("请先获取验证码")
                            return
                        }
                        // Disabled before the request so a second tap cannot send another
                        // cancellation while the first is pending.
                        requireView().findViewById<AppCompatTextView>(R.id.btnConfirm).isEnabled = false
                        isCancelling = true
                        // Each tap gets a new LiveData from cancellation(), observed with the view
                        // lifecycle so the observer is removed when the view goes away.
                        viewModel.cancellation(requireView().findViewById<AppCompatEditText>(R.id.codeInputView).text.toString())
                                .observe(
                                        viewLifecycleOwner,
                                        object : Observer<Boolean> {
                                            override fun onChanged(success: Boolean) {
                                                isCancelling = false
                                                if (success) {
                                                    // Stops the countdown before leaving this screen so
                                                    // no further ticks run against it.
                                                    countDownTimer?.cancel()
                                                    findNavController().navigate(
                                                            R.id.action_cancellationVerificationFragment_to_cancellationResultFragment
                                                    )
                                                } else {
                                                    ToastUtils.showShort("注销失败请重试")
                                                    requireView().findViewById<AppCompatTextView>(R.id.btnConfirm).isEnabled = true
                                                }
                                            }
                                        }
                                )
                    }
                })

        // Tied to this fragment's lifecycle, so while it is shown back finishes the whole activity
        // instead of popping the navigation stack.
        requireActivity().onBackPressedDispatcher
                .addCallback(this) {
                    requireActivity().finish()
                }

        viewModel.verificationCodeLiveData.observe(
                viewLifecycleOwner,
                object : Observer<Boolean> {
                    override fun onChanged(success: Boolean) {
                        if (success) {
                            ToastUtils.showShort("短信验证码发送成功")
                            hasRequestCode = true
                        } else {
                            ToastUtils.showShort("短信验证码发送失败，请重新获取")
                            // cancel() stops ticks but never calls onFinish, which is why onFinish
                            // is called by hand next.
                            countDownTimer?.cancel()
                            // Restore the countdown view so the code can be requested again
                            countDownTimer?.onFinish()
                        }
                    }
                }
        )

        // onTick makes this view unclickable, so repeat taps are ignored until onFinish runs,
        // either when the timer ends or after a failed send.
        requireView().findViewById<AppCompatTextView>(R.id.countdownView)
                .setOnClickListener {
                    requestVerificationCode()
                }

        requireView().findViewById<AppCompatEditText>(R.id.codeInputView)
                .addTextChangedListener(
                        object : TextWatcher {
                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                            }

                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            }

                            override fun afterTextChanged(s: Editable?) {
                                s?.let {
                                    // Enabled only for exactly six characters and no request in flight;
                                    // otherwise it stays disabled.
                                    requireView().findViewById<AppCompatTextView>(R.id.btnConfirm).isEnabled = it.length == 6 && !isCancelling
                                }
                            }
                        }
                )
    }

    /**
     * Replaced on every code request and null before the first one, hence the safe calls wherever
     * it is used.
     */
    var countDownTimer: VerificationCountDownTimer? = null

    private fun requestVerificationCode() {
        // The request is asynchronous; the timer starts at once, without waiting for the send
        // result.
        viewModel.requestCancellationCode(viewModel.mobile)
        countDownTimer =
                VerificationCountDownTimer()
        countDownTimer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps a running countdown from firing after the fragment is destroyed.
        countDownTimer?.cancel()
    }

    /**
     * Counts 60 000 ms in 1 000 ms steps, so the resend view stays locked for about a minute.
     */
    inner class VerificationCountDownTimer :
            CountDownTimer(60 * 1_000, 1000) {
        override fun onFinish() {
            requireView().findViewById<AppCompatTextView>(R.id.countdownView).text =
                    "重新获取"
            requireView().findViewById<AppCompatTextView>(R.id.countdownView).setTextColor(Color.parseColor("#FF5200"))
            requireView().findViewById<AppCompatTextView>(R.id.countdownView).isClickable = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59 400 ms left shows as 59s.
            requireView().findViewById<AppCompatTextView>(R.id.countdownView).text =
                    "倒计时" + millisUntilFinished / 1000 + "s"
            requireView().findViewById<AppCompatTextView>(R.id.countdownView).setTextColor(Color.parseColor("#999999"))
            requireView().findViewById<AppCompatTextView>(R.id.countdownView).isClickable = false
        }

    }
}
