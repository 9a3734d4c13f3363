package com.galdefen.android.order

import android.app.Application
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.edu.todo.ielts.framework.views.NoticeDialog
import com.galdefen.android.framework.HostConfigManager
import com.alibaba.android.arouter.launcher.ARouter
import com.galdefen.android.order.orderlist.MyOrderActivity
import com.galdefen.android.order.pay.OrderPayActivity
import com.galdefen.android.order.pay.goods.GoodsOrderPayActivity
import com.galdefen.android.order.pay.result.PayResultActivity
import com.galdefen.android.order.pay.result.PayResultEntity
import com.galdefen.recite.freshInstall
import com.galdefen.recite.TestBackend
import com.galdefen.recite.waitFor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PayTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance of the class for each test method, so this list starts empty in
     * every test.
     */
    private val bills = mutableListOf<PayBill>()
    /** The stand-in that the tests of the default configuration use (those with the paying wallet have their own). */
    private val host = System.getProperty(HostConfigManager.HOST_PROPERTY)

    @Subscribe
    fun onPayBill(bill: PayBill) {
        bills += bill
    }

    @Before
    fun setUp() {
        freshInstall(app)
        EventBus.getDefault().register(this)
        ShadowPaidAliPay.notifyBackend = true
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        // The host property read when the instance was built is set back after each test, so
        // whatever a test sets does not carry into later ones.
        System.setProperty(HostConfigManager.HOST_PROPERTY, host)
    }

    private fun openCoursePay(courseId: String): OrderPayActivity {
        ARouter.getInstance().build("/order/course/pay").withString("courseId", courseId).navigation()
        return Robolectric.buildActivity(OrderPayActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun TextView.shows(text: String) = waitFor { this.text.toString().takeIf { it == text } }

    /**
     * instrumentedPackages has Robolectric instrument the payment SDK package, which the wallet
     * shadow needs in order to take the place of PayTask.
     */
    @Test
    @Config(shadows = [ShadowPaidAliPay::class], instrumentedPackages = ["com.alipay.sdk.app"])
    fun aPaidCourseOpensItsResultPage() {
        val user = OrderBackend.signIn(app, "13900000001")
        // The address is added first, so the page has one to show below the prices.
        OrderBackend.addAddress(user, "张三", "13812345678", isDefault = true)
        val page = openCoursePay("101")
        page.findViewById<TextView>(R.id.banji).shows("雅思7分全程班")
        assertEquals("2999.00", page.findViewById<TextView>(R.id.price).text.toString())
        assertEquals("1000.00", page.findViewById<TextView>(R.id.youhui).text.toString())
        // The total is the price less the discount: 2999.00 − 1000.00 = 1999.00.
        assertEquals("1999.00", page.findViewById<TextView>(R.id.heji).text.toString())
        assertEquals("张三 13812345678\n北京市-北京市-海淀区 中关村大街1号", page.findViewById<TextView>(R.id.add_adress).text.toString())
        // the contract opens in the in-app browser, on its page under the host setting
        page.findViewById<TextView>(R.id.pay_protocol_text).performClick()
        // The browser intent is looked for on both the application and the page, whichever of them
        // started it.
        val url = waitFor { shadowOf(app).nextStartedActivity ?: shadowOf(page).nextStartedActivity }.getStringExtra("url")!!
        assertTrue(url, url.startsWith(TestBackend.server.baseUrl() + "contract/C-IELTS-7"))
        assertTrue(okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url).build()).execute().body!!.string().contains("雅思7分全程班"))

        page.findViewById<TextView>(R.id.sure).performClick()

        waitFor { page.isFinishing.takeIf { it } }
        val result = shadowOf(app).nextStartedActivity
        assertEquals(PayResultActivity::class.java.name, result.component?.className)
        assertEquals("1999.00", result.getParcelableExtra<PayResultEntity>("result")!!.actualPrice)
        // Exactly one bill was posted, and it was for course 101.
        assertEquals(listOf("101"), bills.map { it.goodsId })
    }

    @Test
    @Config(shadows = [ShadowPaidAliPay::class], instrumentedPackages = ["com.alipay.sdk.app"])
    fun paidGoodsShowTheirFenInYuanAndOpenTheProductResult() {
        val user = OrderBackend.signIn(app, "13900000002")
        OrderBackend.addAddress(user, "李四", "13812345678", isDefault = true)
        ARouter.getInstance().build("/order/pay").withString("productId", "G-WORDS-1").withString("idType", "productId").navigation()
        val page = Robolectric.buildActivity(GoodsOrderPayActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        page.findViewById<TextView>(R.id.banji).shows("雅思核心词汇书")
        assertEquals("199.90 元", page.findViewById<TextView>(R.id.price).text.toString())
        assertEquals("70.40 元", page.findViewById<TextView>(R.id.youhui).text.toString())
        // 199.90 − 70.40 = 129.50, each shown with two decimals and 元.
        assertEquals("129.50 元", page.findViewById<TextView>(R.id.heji).text.toString())

        page.findViewById<TextView>(R.id.sure).performClick()

        waitFor { page.isFinishing.takeIf { it } }
        val result = shadowOf(app).nextStartedActivity.getParcelableExtra<PayResultEntity>("result")!!
        // Data class equality compares every field, including the jump path and the trailing 1.
        assertEquals(PayResultEntity("雅思核心词汇书", "G-WORDS-1", "129.50 元", "todoenword://app/order/list", 1), result)
        // single() also fails if more than one bill was posted.
        assertEquals(1, bills.single().goodsType)
    }

    @Test
    fun theResultPageShowsWhatWasPaidAndOpensItsJumpPath() {
        // The result page is opened directly with an entity, with no payment before it.
        ARouter.getInstance().build("/course/paySuccess")
            .withParcelable("result", PayResultEntity("雅思口语冲刺课", "102", "299.00", "todoenword://app/order/list")).navigation()
        val page = Robolectric.buildActivity(PayResultActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("雅思口语冲刺课", page.findViewById<TextView>(R.id.pay_result_name).text.toString())
        assertEquals("299.00", page.findViewById<TextView>(R.id.pay_result_amount).text.toString())

        page.findViewById<TextView>(R.id.pay_result_next).performClick()

        assertEquals(MyOrderActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(page.isFinishing)
    }

    @Test
    @Config(shadows = [ShadowPaidAliPay::class], instrumentedPackages = ["com.alipay.sdk.app"])
    fun anOrderTheBackendNeverConfirmsEndsTheCheckWithADialog() {
        ShadowPaidAliPay.notifyBackend = false
        OrderBackend.signIn(app, "13900000003")
        val page = openCoursePay("102")
        page.findViewById<TextView>(R.id.banji).shows("雅思口语冲刺课")

        page.findViewById<TextView>(R.id.sure).performClick()

        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it is AlertDialog } }
        // The message begins 支付成功，校验订单失败: the wallet reported success but the order did not check
        // out.
        assertTrue(dialog.findViewById<TextView>(android.R.id.message).text.startsWith("支付成功，校验订单失败"))
        assertTrue(!page.isFinishing && bills.isEmpty())
    }

    @Test
    fun aCancelledPaymentOffersARetry() {
        OrderBackend.signIn(app, "13900000004")
        val page = openCoursePay("102")
        page.findViewById<TextView>(R.id.banji).shows("雅思口语冲刺课")

        page.findViewById<TextView>(R.id.sure).performClick()

        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it is NoticeDialog } }
        assertTrue(dialog.findViewById<TextView>(R.id.message_text).text.startsWith("支付取消"))
        // The dialog's right button offers the retry, labelled 重试.
        assertEquals("重试", dialog.findViewById<TextView>(R.id.right_button).text.toString())
        assertTrue(!page.isFinishing && bills.isEmpty())
    }
}
