/*
 * Fills OrderPayActivity's courseId from the launching intent's "courseId" extra as an ARouter
 * ISyringe, using an empty string when the extra is absent.
 */
package com.galdefen.android.order.pay

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderPayActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as OrderPayActivity
    // The cast assumes the target is always an OrderPayActivity.
    substitute.courseId = substitute.intent.getStringExtra("courseId") ?: ""
  }
}
