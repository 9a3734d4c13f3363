/*
 * Injects launch extras for ARouter: inject casts the given object to GoodsOrderPayActivity and
 * copies the "productId" and "idType" string extras into it, using an empty string when either is
 * absent.
 */
package com.galdefen.android.order.pay.goods

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GoodsOrderPayActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as GoodsOrderPayActivity
        substitute.productId = substitute.intent.getStringExtra("productId") ?: ""
        substitute.idType = substitute.intent.getStringExtra("idType") ?: ""

    }
}
