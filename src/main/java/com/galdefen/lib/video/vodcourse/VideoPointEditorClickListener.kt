/*
 * Opens the tag menu for a new video point. Choosing a tag passes it to addVideoPoint, and every
 * click is tracked.
 */
package com.galdefen.lib.video.vodcourse

import android.view.View
import com.galdefen.lib.video.videoPoint.VideoPointEditorMenu

class VideoPointEditorClickListener(private val activity: VodCourseActivity) : View.OnClickListener {
  override fun onClick(v: View) {
    VideoPointEditorMenu(
      onTagClick = {
        activity.addVideoPoint(it)
      }
    ).apply {
      show(this@VideoPointEditorClickListener.activity)
    }

    //点击标记
    activity.buttonClickEvent.track("标记")
  }
}
