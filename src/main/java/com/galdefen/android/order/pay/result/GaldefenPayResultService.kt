/*
 * Lets other modules receive a finished order's result through ARouter's provider lookup.
 */
package com.galdefen.android.order.pay.result

import com.alibaba.android.arouter.facade.template.IProvider

interface GaldefenPayResultService : IProvider {

    /**
     * 下单成功后
     * @param payresult 携带订单信息，用于回调和展示
     */
    fun onSuccess(payresult: PayResultEntity)

}
