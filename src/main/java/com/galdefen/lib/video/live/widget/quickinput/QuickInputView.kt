/*
 * A horizontal strip of tappable quick-input entries that passes the chosen string to an outside
 * listener. The view owns its adapter and wires it up in init. The adapter reports a tap through
 * itemClickListener, which forwards the string to selectInputListener if one is set. Callers
 * replace the whole list with updateInputValues.
 */
package com.galdefen.lib.video.live.widget.quickinput

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils

class QuickInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    private val inputViewAdapter: QuickInputViewAdapter = QuickInputViewAdapter()
    /**
     * Nullable; taps are dropped without effect while it is unset.
     */
    var selectInputListener: ISelectInPutListener? = null
    private val itemClickListener: QuickInputViewAdapter.ItemClickListener =
        object : QuickInputViewAdapter.ItemClickListener {
            override fun onItemClick(inputString: String) {
                selectInputListener?.inputValueSelected(inputString)
            }
        }

    init {
        setBackgroundColor(Color.parseColor("#B3F0F0F0"))
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = inputViewAdapter
        overScrollMode = OVER_SCROLL_NEVER
        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: State
            ) {
                // A view with no adapter position (-1) keeps the offsets passed in. Otherwise only
                // the first item gets a 10dp left margin and every item gets a 10dp right margin,
                // so both ends and each gap are 10dp. Top is 7dp and bottom is 9dp.
                parent.getChildAdapterPosition(view).takeIf { it > -1 }?.let { it ->
                    outRect.left =
                        if (it == 0) ConvertUtils.dp2px(10f)
                        else 0
                    outRect.right = ConvertUtils.dp2px(10f)
                    outRect.top = ConvertUtils.dp2px(7f)
                    outRect.bottom = ConvertUtils.dp2px(9f)
                }
            }
        })
        inputViewAdapter.itemClickListener = itemClickListener
    }

    fun updateInputValues(inputValues: List<String>) {
        // Clearing first makes this a replacement rather than an append; addAll then triggers the
        // one refresh.
        inputViewAdapter.clear()
        inputViewAdapter.addAll(inputValues)
    }

    interface ISelectInPutListener {
        fun inputValueSelected(inputString: String)
    }

}
