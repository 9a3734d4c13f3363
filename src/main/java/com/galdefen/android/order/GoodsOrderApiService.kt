/*
 * Retrofit endpoints for buying goods: preview an order from a goods code, load an order's detail,
 * fetch Alipay or Wx payment arguments, then check payment status by order code.
 */
package com.galdefen.android.order

import com.galdefen.android.framework.net.HttpResult
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface GoodsOrderApiService {

    @GET("goods/order/preview")
    fun getOrderPreview(@Query("goodsCode") goodsCode: String): Single<HttpResult<GoodsOrderDetail>>

    @GET("goods/order/detail")
    fun getOrderDetail(@Query("orderCode") orderCode: String): Single<HttpResult<GoodsOrderDetail>>

    /**
     * Both payment calls post the same GoodsPayParams body.
     */
    @POST("goods/pay/ali")
    fun getAliPayArgs(@Body body: GoodsPayParams) : Single<HttpResult<GoodsAliPayArgs>>

    @POST("goods/pay/wx")
    fun getWxPayArgs(@Body body: GoodsPayParams): Single<HttpResult<WxPayArgs>>

    @GET("goods/pay/order/status")
    fun checkOrderState(@Query("orderCode") orderCode: String): Single<HttpResult<GoodsOrderState>>
}
