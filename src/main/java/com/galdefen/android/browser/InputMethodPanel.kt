/*
 * Implements a full-screen overlay whose edit field is fed only by an in-panel QWERTY key view,
 * never the system keyboard. init inflates the layout, wires the cursor, done and outside-tap
 * buttons, and routes key events into the field's Editable. show fills the text, adds the panel to
 * the activity's content view and slides the bottom area up. dismiss slides it down and removes
 * the panel when the animation ends. While attached, the panel holds a back-press callback.
 */
package com.galdefen.android.browser

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.android.keyboard.InputMethodListener
import com.galdefen.android.keyboard.QwertInputMethod
import kotlin.math.max
import kotlin.math.min

class InputMethodPanel(
    private val activity: AppCompatActivity,
    private val onInput: (String) -> Unit,
    private val onClose: () -> Unit,
    private val onKeyBoardHeight: (Int) -> Unit,
): FrameLayout(activity) {

    companion object {
        private const val LOG_TAG = "InputHandler"
    }

    private lateinit var editText: AppCompatEditText

    private val inputLeft: ImageView

    private val inputRight: ImageView

    private lateinit var inputComplete: TextView

    /**
     * Replaces the current selection with the typed character; ends of -1 are clamped to 0, and
     * min/max handle a selection made backwards. With "abcd" selected from 1 to 3, typing x gives
     * "axd".
     */
    private val inputMethodListener = object: InputMethodListener {
        override fun onInput(char: Char) {
            val selectStart = max(editText.selectionStart, 0)
            val selectEnd = max(editText.selectionEnd, 0)
            editText.text?.replace(
                min(selectStart, selectEnd),
                max(selectStart, selectEnd),
                char.toString(),
                0,
                1
            )
        }

        override fun onDelete() {
            val selectStart = max(editText.selectionStart, 0)
            val selectEnd = max(editText.selectionEnd, 0)
            // A bare caret deletes the one character before it: caret 3 in "abcd" gives "abd"; at
            // caret 0 the else branch deletes an empty range, so nothing changes.
            if (selectStart == selectEnd && selectEnd - 1 >= 0) {
                editText.text?.delete(selectEnd - 1, selectEnd)
            } else {
                editText.text?.delete(selectStart, selectEnd)
            }
        }

        override fun onEnter() {
            // Routes Enter through the done button so it reports the text and dismisses exactly
            // like a tap.
            inputComplete.performClick()
        }

    }

    private var onBackPressedCallback: OnBackPressedCallback? = null

    init {
        inflate(context, R.layout.browser_english_input_method, this)
        editText = findViewById<AppCompatEditText>(R.id.text_input)
        inputLeft = findViewById<ImageView>(R.id.input_left)
        inputRight = findViewById<ImageView>(R.id.input_right)
        inputComplete = findViewById<TextView>(R.id.input_complete)
        // The listener makes the whole panel clickable, so taps on it are consumed here instead of
        // reaching the page underneath.
        setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val qwertInputMethodView = findViewById<QwertInputMethod>(R.id.qwert_input_method)

        findViewById<View>(R.id.touch_outside).setOnClickListener {
            onClose()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        inputLeft.setOnClickListener {
            try {
                val start = max(editText.selectionStart, 0)
                editText.setSelection(max(start - 1, 0))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        inputRight.setOnClickListener {
            try {
                val end = max(editText.selectionStart, 0)
                // Also starts from the selection start, moving the caret one right, capped at the
                // text length: with length 3 and caret 3 it stays at 3.
                editText.setSelection(min(end + 1, editText.text?.length ?: 0))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        inputComplete.setOnClickListener {
            onInput(editText.text?.toString() ?: "")
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        qwertInputMethodView.apply {
            setInputMethodListener(inputMethodListener)
        }

        notShowInputMethod(editText)

        // Every relayout of the bottom area, including the first after show, reports its current
        // height to the bridge.
        findViewById<LinearLayout>(R.id.bottom_container).addOnLayoutChangeListener { view, i, i2, i3, i4, i5, i6, i7, i8 ->
            onKeyBoardHeight(view.height)
        }
    }

    /**
     * 不弹系统键盘
     */
    private fun notShowInputMethod(input: EditText) {
        input.setShowSoftInputOnFocus(false)
        input.setTextIsSelectable(true)
        input.isFocusableInTouchMode = true
        input.requestFocus()
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The dispatcher runs the most recently added enabled callback, so while the panel is
        // attached Back closes it instead of reaching earlier handlers.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onClose()
                dismiss()
            }
        }
        this.onBackPressedCallback = callback
        activity.onBackPressedDispatcher.addCallback(callback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onBackPressedCallback?.remove()
        onBackPressedCallback = null
    }

    fun show(defaultText: String?) {
        editText.setText(defaultText)
        if (!defaultText.isNullOrEmpty()) {
            editText.setSelection(defaultText.length)
        }
        // add 一个内容区域全屏的 fl
        activity.findViewById<ViewGroup>(android.R.id.content).addView(this)
        // The bottom area starts one parent height below its place and slides up over 200 ms.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        )
        animation.duration = 200
        animation.fillAfter = false
        findViewById<LinearLayout>(R.id.bottom_container).startAnimation(animation)
    }


    /**
     * Only animates and removes the panel; it sends nothing to the page, so callers send onInput
     * or onClose first.
     */
    fun dismiss() {
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f
        )
        animation.duration = 200
        animation.fillAfter = false
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {

            }

            // Removal waits for the slide-down to end; the cast tolerates a panel already taken
            // out of its parent.
            override fun onAnimationEnd(p0: Animation?) {
                (parent as? ViewGroup)?.removeView(this@InputMethodPanel)
            }

            override fun onAnimationRepeat(p0: Animation?) {
            }

        })
        findViewById<LinearLayout>(R.id.bottom_container).startAnimation(animation)
    }
}
