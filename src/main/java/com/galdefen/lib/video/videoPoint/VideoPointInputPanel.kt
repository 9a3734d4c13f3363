/*
 * Adds a full-screen text entry overlay on top of the activity's content. It opens the soft
 * keyboard and follows the keyboard height reported by InputMethodHelper. Each height pads the
 * bottom bar and slides the panel in, and a height of zero slides it out and removes it. Submitted
 * text goes to onInput. A true result only hides the keyboard, and that closing is left to the
 * height observer. Back press removes the panel at once.
 */
package com.galdefen.lib.video.videoPoint

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.edu.todo.ielts.framework.views.PressAlphaImageView
import com.galdefen.lib.video.InputMethodHelper
import com.galdefen.lib.video.R

import timber.log.Timber

class VideoPointInputPanel(private val onInput: (String) -> Boolean) :
    Fragment(R.layout.video_point_custom_tag_input) {
    companion object {
        private const val LOG_TAG = "VideoPointInputPanel"
    }

    /**
     * Lazy, so the activity cast happens only once the fragment is attached.
     */
    private val inputMethodHelper by lazy { InputMethodHelper(activity as Activity) }

    /**
     * Enabled from the start and registered against viewLifecycleOwner, so it stops intercepting
     * back when the view is destroyed.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            dismiss()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback
        )

        inputMethodHelper.attach()
        // The margin is applied on every height change, so the bottom bar stays above the keyboard
        // even when the animations below are skipped.
        inputMethodHelper.imeHeight.observe(viewLifecycleOwner, Observer { keyBoardHeight ->
            Timber.tag(LOG_TAG).d("keyBoardHeight:$keyBoardHeight")
            val bottomContent = view.findViewById<LinearLayout>(R.id.bottom_bar)
            val lp = bottomContent.layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = keyBoardHeight
            bottomContent.layoutParams = lp

            if (!view.isAttachedToWindow) {
                return@Observer
            }
            // The view was parked one screen height down at creation. Here it is reset to 0, then
            // animated up from one parent height below.
            if (keyBoardHeight > 0) {
                view.translationY = 0f
                TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_PARENT,
                    0f,
                    TranslateAnimation.RELATIVE_TO_PARENT,
                    0f,
                    TranslateAnimation.RELATIVE_TO_PARENT,
                    1f,
                    TranslateAnimation.RELATIVE_TO_PARENT,
                    0f
                ).run {
                    duration = 200L
                    view.startAnimation(this)
                }
            } else {
                // A zero height means the keyboard closed, whether by touch outside, by send or by
                // the system. The panel slides down one parent height and removes itself when the
                // animation ends.
                TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_PARENT,
                    0f,
                    TranslateAnimation.RELATIVE_TO_PARENT,
                    0f,
                    TranslateAnimation.RELATIVE_TO_PARENT,
                    0f,
                    TranslateAnimation.RELATIVE_TO_PARENT,
                    1f
                ).run {
                    duration = 200L
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {
                        }

                        override fun onAnimationEnd(animation: Animation?) {
                            dismiss()
                        }

                        override fun onAnimationRepeat(animation: Animation?) {
                        }

                    })
                    view.startAnimation(this)
                }
            }
        })
        // Only hides the keyboard; the panel then closes through the zero-height branch of the
        // observer.
        view.findViewById<View>(R.id.touch_outside).setOnClickListener {
            activity?.let {
                KeyboardUtils.hideSoftInput(it)
            }
        }
        // Any of these IME actions submits; other actions return false so the EditText keeps its
        // default handling.
        val sendAction = setOf(EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_GO)

        view.findViewById<EditText>(R.id.edit_text).setOnEditorActionListener { _, actionId, _ ->
            if (sendAction.contains(actionId)) {
                sendMessage()
                true
            } else {
                false
            }
        }

        view.findViewById<PressAlphaImageView>(R.id.send_button).setOnClickListener {
            sendMessage()
        }

        // The view starts off-screen and stays hidden until the first positive keyboard height
        // resets translationY.
        view.translationY = ScreenUtils.getScreenHeight().toFloat()
        view.findViewById<EditText>(R.id.edit_text).apply {
            setText("")
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            KeyboardUtils.showSoftInput(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.let {
            KeyboardUtils.hideSoftInput(it)
        }
        inputMethodHelper.detach()
    }

    private fun sendMessage() {
        val editTextView = requireView().findViewById<EditText>(R.id.edit_text)
        // Null text becomes an empty string and is still passed to onInput, which decides whether
        // it is acceptable.
        val input = editTextView.text?.trim()?.toString() ?: ""
        // A false result leaves the keyboard up, so the panel stays open.
        if (onInput(input)) {
            activity?.let { KeyboardUtils.hideSoftInput(it) }
        }
    }

    /**
     * commitNow applies the add synchronously instead of queueing it.
     */
    fun show(activity: FragmentActivity) {
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, this, null)
            .commitNow()
    }

    /**
     * Once the fragment is detached, activity is null and this does nothing. A second call, such
     * as a back press followed by the end of the animation, is therefore harmless.
     */
    fun dismiss() {
        activity?.supportFragmentManager?.beginTransaction()
            ?.remove(this)
            ?.commitNow()
    }
}
