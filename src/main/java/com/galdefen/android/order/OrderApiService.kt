/*
 * Declares the Retrofit endpoints the order module calls: Alipay and WeChat payment signing, the
 * order list, order confirmation, payment status and contract binding. Each endpoint returns an
 * RxJava Single that wraps an HttpResult. The nested data classes are the request bodies and the
 * response payloads. OrderInjection supplies instances of this interface, bound to the configured
 * HTTP host.
 */
package com.galdefen.android.order

import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.order.pay.OrderDetail
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

internal interface OrderApiService {

    /**
     * Asks the server for a signed Alipay order. The order string and order id come back nested
     * under aliparam.
     */
    @POST("pay/sign")
    fun getAliPayArgs(@Body params: AliPayParams) : Single<HttpResult<AliPayArgs>>

    /**
     * payType defaults to 2, which matches OrderComponent.PAY_TYPE_ALIPAY.
     */
    data class AliPayParams(
        val payType: Int = 2,
        val productName: String,
        val courseid: String,
        val userId: Int,
        val total_amount: String,
        val address: Int
    )

    data class AliPayArgs(
        val aliparam: Order
    ) {
        data class Order(
            val orderstr: String
            , val orderid: String)
    }

    /**
     * The WeChat counterpart of getAliPayArgs. Here sign, prepayId and orderno come back as flat
     * fields, not nested.
     */
    @POST("wxpay/wxsave")
    fun getWechatPayArgs(@Body params: WeChatPayParams) : Single<HttpResult<WeChatPayArgs>>

    /**
     * payType defaults to 1, which matches OrderComponent.PAY_TYPE_WECHAT. IP falls back to a
     * fixed literal unless the caller passes one.
     */
    data class WeChatPayParams(
        val payType: Int = 1,
        val productName: String,
        val courseid: String,
        val userId: Int,
        val total_amount: String,
        val IP: String = "10.17.136.13",
        val address: Int
    )

    data class WeChatPayArgs(
        val sign: String,
        val prepayId: String,
        val orderno: String
    )

    @POST("myorders/list")
    fun getOrderList(@Body body: OrderListParam): Single<HttpResult<OrderListResp>>

    data class OrderListParam(
        val idI: String
    )

    /**
     * items is nullable, so readers must handle both a null list and an empty one.
     */
    data class OrderListResp(
        var total: Int = 0,
        var items: List<OrderItemEntity>? = null
    )

    @POST("course/order/confirm")
    fun getOrderDetail(@Body params: OrderDetailParams) : Single<HttpResult<OrderDetail>>

    data class OrderDetailParams(val id: Int, val idI: String)

    /**
     * The no-cache header keeps a cached copy from answering repeated status checks.
     */
    @GET("order/course/detail")
    @Headers("Cache-Control: no-cache")
    fun getOrderState(@Query("orderId") orderId: String, @Query("payType") payType: Int)
            : Single<HttpResult<OrderState>>

    /**
     * The response body is typed as Any, so callers can only tell success from failure.
     */
    @POST("contract/terms/bind")
    fun bindOrderProtocol(@Body params: OrderProtocolParams) : Single<HttpResult<Any>>

    data class OrderProtocolParams(val orderId: String, val contractCode: String, val contractVersion: String)


}
