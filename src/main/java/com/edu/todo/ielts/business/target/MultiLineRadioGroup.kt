package com.edu.todo.ielts.business.target

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * A RadioGroup whose RadioButtons sit in several rows (layouts inside the group), not only directly in it: one button
 * is checked across all rows, and the listener hears of each newly checked one.
 */
class MultiLineRadioGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RadioGroup(context, attrs) {

    private var onCheckedChangeListener: OnCheckedChangeListener? = null
    private var checkedButtonId = View.NO_ID
    private var checking = false

    private val buttonListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        if (checking) return@OnCheckedChangeListener
        if (isChecked) {
            check(button.id)
        } else if (button.id == checkedButtonId) {
            // Unchecked from outside: no button is checked now, so checking it again counts as a new choice.
            checkedButtonId = View.NO_ID
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        listenToButtons(this)
    }

    private fun listenToButtons(parent: ViewGroup) {
        for (index in 0 until parent.childCount) {
            when (val child = parent.getChildAt(index)) {
                is RadioButton -> {
                    child.setOnCheckedChangeListener(buttonListener)
                    if (child.isChecked) checkedButtonId = child.id
                }
                is ViewGroup -> listenToButtons(child)
            }
        }
    }

    override fun check(id: Int) {
        if (id == checkedButtonId) return
        checking = true
        findViewById<RadioButton>(checkedButtonId)?.isChecked = false
        findViewById<RadioButton>(id)?.isChecked = true
        checking = false
        checkedButtonId = id
        onCheckedChangeListener?.onCheckedChanged(this, id)
    }

    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        onCheckedChangeListener = listener
    }
}
