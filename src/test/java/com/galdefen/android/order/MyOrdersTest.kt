package com.galdefen.android.order

import android.app.Application
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.galdefen.android.order.orderlist.MyOrderActivity
import com.galdefen.android.order.pay.OrderPayActivity
import com.galdefen.android.order.pay.goods.GoodsOrderPayActivity
import com.galdefen.recite.TestBackend
import com.galdefen.recite.freshInstall
import com.galdefen.recite.tap
import com.galdefen.recite.waitFor
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MyOrdersTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = freshInstall(app)

    private fun openMyOrders(): MyOrderActivity {
        ARouter.getInstance().build("/order/list").navigation()
        return Robolectric.buildActivity(MyOrderActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun MyOrderActivity.list(index: Int): ListView {
        val pager = findViewById<ViewPager>(R.id.viewpager)
        // getOrNull yields null until the pager has created a page at index, so the wait also
        // covers tabs not yet built.
        return waitFor { (0 until pager.childCount).map { pager.getChildAt(it).findViewById<ListView>(R.id.listview) }.getOrNull(index) }
    }

    /** The rows of the tab at [index] once it shows [count] of them. */
    private fun MyOrderActivity.rows(index: Int, count: Int): ListView = list(index).let { list -> waitFor { list.takeIf { it.childCount == count } } }

    @Test
    fun unpaidOrdersCountDownAndOpenTheirPayPages() {
        // a new user each run: the stand-in keeps the orders of an earlier run
        val user = OrderBackend.signIn(app, "139${(10_000_000..99_999_999).random()}")
        // The course order's id comes from data.aliparam.orderid of the reply, and the goods
        // order's id from data.orderCode below.
        val courseOrder = OrderBackend.post("pay/sign",
            """{"payType":2,"productName":"雅思口语冲刺课","courseid":"102","userId":${user.id},"total_amount":"299.00","address":1}""", user)
            .getAsJsonObject("data").getAsJsonObject("aliparam")["orderid"].asString
        val goodsOrder = OrderBackend.post("goods/pay/ali",
            """{"addressId":0,"goodsCode":"G-VIP-30","ip":"","orderCode":""}""", user).getAsJsonObject("data")["orderCode"].asString
        val page = openMyOrders()
        val tabs = page.findViewById<ViewGroup>(R.id.tablayout)
        assertEquals("待支付 已支付 已关闭", (0 until tabs.childCount).joinToString(" ") { (tabs.getChildAt(it) as TextView).text })

        val unpaid = page.rows(0, 2)
        // The goods order, created second, is the first row.
        val goodsRow = unpaid.getChildAt(0)
        assertEquals("订单号: $goodsOrder", goodsRow.findViewById<TextView>(R.id.order_id).text.toString())
        // The countdown is read right after the order was made: the pattern takes 00:30:00 or
        // 00:29:50 to 00:29:59, about thirty minutes left.
        assertTrue(goodsRow.findViewById<TextView>(R.id.daojishi).text.matches(Regex("00:(29:5\\d|30:00)")))
        goodsRow.performClick()
        shadowOf(app).nextStartedActivity.let {
            assertEquals(GoodsOrderPayActivity::class.java.name, it.component?.className)
            // A goods row passes its order code as productId, with idType "orderId".
            assertEquals(goodsOrder to "orderId", it.getStringExtra("productId") to it.getStringExtra("idType"))
        }
        unpaid.getChildAt(1).performClick()
        shadowOf(app).nextStartedActivity.let {
            assertEquals(OrderPayActivity::class.java.name, it.component?.className)
            assertEquals("102", it.getStringExtra("courseId"))
        }

        // a payment's bill reloads the lists
        TestBackend.server.markPaid(courseOrder)
        EventBus.getDefault().post(PayBill(courseOrder, "102", "雅思口语冲刺课", "299.00"))
        page.rows(0, 1)
        // the paid order shows on its tab (its row as the list makes it: under Robolectric a page that was off screen
        // when its rows came is not always laid out again)
        page.window.decorView.tap("已支付")
        val paid = page.list(1)
        // The row is made through the adapter's getView, and the wait is for one item in the
        // adapter rather than for a laid-out child.
        val row = waitFor { paid.adapter?.takeIf { it.count == 1 } }.getView(0, null, paid)
        assertEquals("支付成功", row.findViewById<TextView>(R.id.state).text.toString())
    }

    @Test
    fun theCountdownStopsAtZero() {
        val user = OrderBackend.signIn(app, "13900000022")
        OrderBackend.post("goods/pay/ali", """{"addressId":0,"goodsCode":"G-VIP-30","ip":"","orderCode":""}""", user)
        val countdown = openMyOrders().rows(0, 1).getChildAt(0).findViewById<TextView>(R.id.daojishi)

        // The text is split as hours, minutes and seconds: "00:29:58" gives 0 × 3600 + 29 × 60 +
        // 58 = 1798.
        val seconds = countdown.text.split(":").map { it.toLong() }.let { (h, m, s) -> h * 3600 + m * 60 + s }

        // the order was created a moment before the list was read: a second's margin for that
        ShadowLooper.idleMainLooper(seconds - 2, TimeUnit.SECONDS)
        assertTrue(countdown.text.toString() in setOf("00:00:01", "00:00:02", "00:00:03"))
        // Five more minutes run well past the end, and the text must then read 00:00:00.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES)
        assertEquals("00:00:00", countdown.text.toString())
    }
}
