/*
 * Lets other modules open order screens by ARouter path, and holds the pay-type codes that
 * OrderApiService request bodies also use.
 */
package com.galdefen.android.order

import com.alibaba.android.arouter.launcher.ARouter

object OrderComponent {
    const val PAY_TYPE_WECHAT = 1
    const val PAY_TYPE_ALIPAY = 2

    internal const val LOG_TAG = "订单模块"

    @Suppress("unused")
    fun startAddressPage() {
        ARouter.getInstance()
                .build("/order/address/list")
                .navigation()
    }

    /**
     * The address goes under the extra key "address". Its default null is passed through
     * unchanged.
     */
    fun startAddAddressPage(addressEntity: AddressEntity? = null) {
        ARouter.getInstance().build("/order/address/add")
                .withParcelable("address", addressEntity)
                .navigation()
    }

    fun startOrderListPage() {
        ARouter.getInstance().build("/order/list")
            .navigation()
    }

    /**
     * orderNo travels under the key "productId", so the pay page must read it by that key.
     */
    fun startOrderPayPage(orderNo: String, idType: String) {
        ARouter.getInstance().build("/order/pay")
                .withString("productId", orderNo)
                .withString("idType", idType)
                .navigation()
    }

    /**
     * The course id is sent under the key "courseId".
     */
    fun startCoursePayPage(courseId: String) {
        ARouter.getInstance()
                .build("/order/course/pay")
                .withString("courseId", courseId)
                .navigation()
    }
}
