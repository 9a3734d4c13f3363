/*
 * Shows a full-screen, dimmed guide overlay on a transparent background, laid out from four
 * integers passed in the fragment arguments. newInstance stores the array, onCreate reads it,
 * onCreateView uses it to offset the layout and size an image, and onStart stretches the window.
 */
package com.edu.todo.widget

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDialogFragment
import com.edu.todo.ielts.business.vocabulary.R
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.widthAndHeight

class GuidePopupDialog : AppCompatDialogFragment() {

    companion object {

        private const val ARG_ARRAY = "array"

        @JvmStatic
        fun newInstance(array:IntArray) = GuidePopupDialog().apply {
            arguments = Bundle().apply {
                putIntArray(ARG_ARRAY, array)
            }
        }
    }

    /**
     * Holds left padding, top padding, image width and image height, in that order. It stays all
     * zeros when no arguments are set, and an array shorter than four makes onCreateView throw an
     * index error.
     */
    private var intArray: IntArray = IntArray(4)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.full_screen_dialog);

        arguments?.let {
            // Throws if arguments exist but lack the array, so instances should come from
            // newInstance.
            intArray = it.getIntArray(ARG_ARRAY)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.popup_guide, container, false)

        val rl = view.findViewById<LinearLayout>(R.id.rl)
        // Only left and top padding are set, so the content starts at the point given by the first
        // two values; for example, (40, 300) shifts it 40 px right and 300 px down.
        rl.setPadding(intArray[0], intArray[1], 0, 0)

        val t1 = view.findViewById<ImageView>(R.id.t1)
        t1.widthAndHeight(intArray[2], intArray[3])

        val ivKnow = view.findViewById<ImageView>(R.id.ivKnow)
        ivKnow.click {
            dismiss()
        }

        // Looks up the same view as rl, so a tap anywhere on that layout, as well as on ivKnow,
        // closes the dialog.
        val ll = view.findViewById<LinearLayout>(R.id.rl)
        ll.click {
            dismiss()
        }
        return view

    }


    override fun onStart() {
        super.onStart()

        dialog?.let {
            // Throws if the dialog has no window.
            val dialogWindow = it.window!!
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            dialogWindow.setBackgroundDrawable(ColorDrawable(0x0000000))
            val lp = dialogWindow.attributes

            lp.width = WindowManager.LayoutParams.MATCH_PARENT//宽高可设置具体大小
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            //背景空白处暗度
            lp.dimAmount = 0.5f

            // Reassigning the attributes applies the width, height and dim changes to the window.
            dialogWindow.attributes = lp

        }
    }

}
