/*
 * Implements ARouter's ISyringe so that inject() sets AddAddressActivity.addressArg from the
 * "address" Parcelable extra of the target's intent.
 */
package com.galdefen.android.order.address

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galdefen.android.order.AddressEntity

class `AddAddressActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // Any target that is not an AddAddressActivity makes this cast throw ClassCastException.
    val substitute = target as AddAddressActivity
    substitute.addressArg = substitute.intent.getParcelableExtra<AddressEntity>("address")
  }
}
