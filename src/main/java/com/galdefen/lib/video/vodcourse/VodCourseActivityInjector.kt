/*
 * When ARouter injects VodCourseActivity, this fills its route arguments from the launch intent:
 * course id, lesson id, h5Host and start position.
 */
package com.galdefen.lib.video.vodcourse

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class VodCourseActivityInjector : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService =
      ARouter.getInstance().navigation(SerializationService::class.java)
    // The target must be a VodCourseActivity; any other type throws ClassCastException.
    val substitute = target as VodCourseActivity
    substitute.courseId =
      substitute.intent.getStringExtra("courseId")
    substitute.lessonId = substitute.intent.getStringExtra("lessonId")
    substitute.h5Host = substitute.intent.getStringExtra("h5Host")
    // If the intent has no position extra, the activity's current playPosition is kept.
    substitute.playPosition =
      substitute.intent.getIntExtra("position", substitute.playPosition)
  }
}
