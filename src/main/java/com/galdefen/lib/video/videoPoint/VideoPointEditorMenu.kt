/*
 * Provides a slide-in menu for tagging a video point. Each of the two preset buttons sends its own
 * displayed text to onTagClick and closes the menu. The custom button instead opens
 * VideoPointInputPanel, whose submitted text reaches the same onTagClick.
 */
package com.galdefen.lib.video.videoPoint

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.Placeholder

import com.galdefen.lib.video.PlayerToastUtil
import com.galdefen.lib.video.R
import com.galdefen.lib.video.view.SlideMenuFragment

class VideoPointEditorMenu(
    private val isLeft: Boolean = true,
    val onTagClick: (String) -> Unit
) : SlideMenuFragment(R.layout.video_point_editor_menu) {
    private val content by lazy { requireView().findViewById<View>(R.id.content_right) }
    private val importantButton by lazy { requireView().findViewById<TextView>(R.id.important_button) }
    private val notUnderstandButton by lazy { requireView().findViewById<TextView>(R.id.not_understand_button) }
    private val customButton by lazy { requireView().findViewById<View>(R.id.custom_button) }

    /**
     * The slide distance is the content's right edge, negated for a left-side menu. For example, x
     * = 0 and width = 300 gives -300 when isLeft and 300 otherwise.
     */
    override fun getAnimDistance(): Long {
        return if (isLeft) -(content.x + content.width).toLong() else (content.x + content.width).toLong()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Placeholder.setContentId moves the content_right view into this placeholder's slot, so
        // one layout serves both sides.
        if (isLeft) {
            requireView().findViewById<Placeholder>(R.id.content_left_ph).setContentId(R.id.content_right)
        }

        importantButton.setOnClickListener {
            onTagClick(importantButton.text.toString())
            dismiss()
        }

        notUnderstandButton.setOnClickListener {
            onTagClick(notUnderstandButton.text.toString())
            dismiss()
        }

        // The panel is added to the activity rather than to this menu, so it stays up after the
        // menu dismisses.
        customButton.setOnClickListener {
            val panel = VideoPointInputPanel { input ->
                if (input.isEmpty()) {
                    hostActivity?.let {
                        PlayerToastUtil.showToast(it, "标记不能为空")
                    }
                    return@VideoPointInputPanel false
                }

                onTagClick(input)
                true
            }
            panel.show(requireActivity())
            dismiss()
        }
    }

}
