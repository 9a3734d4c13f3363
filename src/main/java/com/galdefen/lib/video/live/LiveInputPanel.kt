/*
 * Shows a full-screen text input overlay on top of the activity's content frame and removes it
 * again. show() attaches the overlay off screen, restores the saved draft and raises the keyboard.
 * Keyboard height values observed from the view model then slide it in, or slide it out, save the
 * trimmed text as a draft and detach it. Typed text, the IME send action and quick-input picks all
 * go to onInput. The keyboard is hidden only when onInput returns true.
 */
package com.galdefen.lib.video.live

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.galdefen.lib.video.live.widget.quickinput.QuickInputView
import timber.log.Timber

internal class LiveInputPanel constructor(
    private val fragment: Fragment,
    private val liveViewModel: LiveViewModel,
    private val inputLayout: InputLayout,
    private val onInput: (String) -> Boolean,
) {

    /**
     * Resolved once at construction, so the panel must be built while the fragment is attached to
     * its activity.
     */
    private val activity = fragment.requireActivity()

    init {
        // Listeners and observers are registered only here, so repeated show() calls do not stack
        // them.
        configInput()
    }

    private fun configInput() {

        liveViewModel.keyBoardHeight.observe(fragment, { integer ->

            Timber.tag(LOG_TAG).d("keyBoardHeight:$integer")

            // lift the bottom bar above the keyboard
            val bottomBar = inputLayout.bottomBar
            val layoutParams = bottomBar.layoutParams as MarginLayoutParams
            // The margin is applied before the attachment check, so the bottom bar follows the
            // keyboard even while the overlay is detached.
            layoutParams.bottomMargin = integer
            bottomBar.layoutParams = layoutParams

            // Height values that arrive while detached, for example after removeSelf, skip the
            // animations and leave the draft alone.
            if (!inputLayout.root.isAttachedToWindow) {
                return@observe
            }

            if (integer > 0) {
                // Clears the screen-height offset set in show(); the animation then slides the
                // overlay up from one own height below its resting place.
                inputLayout.root.translationY = 0f
                val translateAnimation = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f
                )
                translateAnimation.duration = 200
                inputLayout.root.startAnimation(translateAnimation)
            } else {
                // Reverse slide, from resting place down by one own height; removeSelf runs when
                // it ends.
                val translateAnimation = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f
                )
                translateAnimation.duration = 200
                translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        removeSelf()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                })
                inputLayout.root.startAnimation(translateAnimation)
                // The draft is saved when the slide-out starts, trimmed, and is null if the field
                // has no text.
                val text = inputLayout.editText.text?.toString()?.trim()
                liveViewModel.inputDraft.value = text
            }
        })

        inputLayout.quickInputView.selectInputListener = (object :
            QuickInputView.ISelectInPutListener {
            override fun inputValueSelected(inputString: String) {
                // Quick-input picks never clear the edit field; only acceptance hides the
                // keyboard.
                if (onInput(inputString)) {
                    KeyboardUtils.hideSoftInput(activity)
                }
            }
        })

        inputLayout.quickInputView.addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {

                    val location = IntArray(2)
                    inputLayout.quickInputView.getLocationInWindow(location)
                    // location[1] is the view's top in window coordinates; at or above the window
                    // top it is made fully transparent.
                    if (location[1] <= 0) {
                        inputLayout.quickInputView.alpha = 0f
                    } else {
                        inputLayout.quickInputView.alpha = 1f
                    }
                }

            }
        )
        liveViewModel.quickInputMsg.observe(fragment, { msg ->
            msg?.let {
                // Only each entry's msg string is passed on.
                inputLayout.quickInputView.updateInputValues(it.map { it.msg })
            }
        })


        inputLayout.touchOutSide.setOnClickListener {
            KeyboardUtils.hideSoftInput(activity)
        }
        inputLayout.editText.setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEND) {
                sendMessage()
                // Send is consumed; any other action returns false so default handling continues.
                return@setOnEditorActionListener true
            }
            false
        }
        inputLayout.sendButton.setOnClickListener {
            sendMessage()
        }
    }

    internal fun removeSelf() {
        (inputLayout.root.parent as? ViewGroup)?.removeView(inputLayout.root)
        KeyboardUtils.hideSoftInput(activity)
    }

    fun show(showQuickInput: Boolean) {
        Timber.tag(LOG_TAG).d("show")
        // Detaching first keeps addView below from receiving a view that already has a parent.
        removeSelf()

        // Results arrive later through the quickInputMsg observer.
        liveViewModel.getQuickInputMessage()
        inputLayout.quickInputView.visibility = when (showQuickInput) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        val fl = activity.findViewById<FrameLayout>(android.R.id.content)
        fl.addView(
            inputLayout.root,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Starts a full screen height below its place, and stays there until a positive keyboard
        // height resets translationY to 0.
        inputLayout.root.translationY = ScreenUtils.getScreenHeight().toFloat()
        inputLayout.editText.setText(liveViewModel.inputDraft.value ?: "")
        // Puts the cursor at the end of the restored draft, for example at 2 for "hi".
        inputLayout.editText.setSelection(inputLayout.editText.text?.toString()?.length ?: 0)
        inputLayout.editText.isFocusable = true
        inputLayout.editText.isFocusableInTouchMode = true
        inputLayout.editText.requestFocus()
        KeyboardUtils.showSoftInput(inputLayout.editText)
    }

    fun dismiss() {
        // Detaches at once, without the slide-out animation or a draft save here.
        removeSelf()
    }

    private fun sendMessage() {
        // A null text becomes an empty string; onInput decides whether to accept it.
        val text = inputLayout.editText.text?.toString()?.trim() ?: ""
        if (onInput(text)) {
            // The field is cleared only on acceptance, so rejected text stays for editing.
            inputLayout.editText.setText(null)
            KeyboardUtils.hideSoftInput(activity)
        }
    }

}
