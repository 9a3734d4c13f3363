/*
 * Passes the point list from each view-state update into the merged point data. The list may be
 * null when the state holds no data.
 */
package com.galdefen.lib.video.vodcourse

import androidx.lifecycle.Observer
import com.edu.todo.ielts.framework.views.mvvm.ViewData
import com.galdefen.lib.video.MergedVideoPointLiveData
import com.galdefen.lib.video.videoPoint.VideoPointList

class VideoPointsObserver(
  private val points: MergedVideoPointLiveData
) : Observer<ViewData<List<VideoPointList.Point>>> {
  override fun onChanged(t: ViewData<List<VideoPointList.Point>>) {
    points.setVideoPoints(t.data)
  }
}
