/*
 * Runs the course checkout screen: it loads order details through OrderPayViewModel, shows them
 * with the delivery address, lets the user pick WeChat Pay or Alipay, and starts a PayTask for the
 * chosen channel. Address changes arrive over EventBus and either fill the address row directly or
 * trigger a reload of order details. On success the callback binds the order protocol, checks the
 * order state, posts a PayBill event and hands the result to GaldefenPayResultService before
 * finishing. The paying flag is saved across recreation so that a restored screen warns that an
 * earlier payment's outcome is still pending.
 */
package com.galdefen.android.order.pay

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.edu.todo.ielts.framework.views.NoticeDialog
import com.google.android.material.snackbar.Snackbar
import com.galdefen.android.framework.link.AppActionHandler
import com.galdefen.android.order.AddressEntity
import com.galdefen.android.order.OrderComponent
import com.galdefen.android.order.PayBill
import com.galdefen.android.order.R
import com.galdefen.android.order.pay.result.PayResultEntity
import com.galdefen.android.order.pay.result.GaldefenPayResultService
import com.galdefen.android.wechatwrapper.WxHelper

import kotlinx.android.synthetic.main.order_pay_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.subscriptions.CompositeSubscription

import timber.log.Timber

/**
 *    支付页面
 */
class OrderPayActivity : AppCompatActivity(R.layout.order_pay_activity) {
    /**
     * Filled by ARouter under the "courseId" key and read again from the intent in onCreate; an
     * empty string means no extra was supplied.
     */
    @JvmField
    @Autowired(name = COURSE_ID)
    var courseId: String = ""

    private val compositeSubscription = CompositeSubscription()
    /**
     * The payment channel currently in use; a confirm replaces it after destroying the previous
     * one, and onDestroy destroys it.
     */
    private var payTask: PayTask? = null
    /**
     * Set once a payment has actually been started, and cleared when the order check returns or an
     * error is reported; onSaveInstanceState persists it.
     */
    private var paying = false
    private var loadingDialog: ProgressDialog? = null
    private var noticeDialog: Dialog? = null
    private lateinit var orderPayViewModel: OrderPayViewModel
    /**
     * Address id sent with the payment; set from each loaded order detail and overwritten when an
     * address arrives over EventBus.
     */
    private var addressId = 0

    /**
     * 支付结果服务
     */
    private lateinit var payResultService: GaldefenPayResultService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        try {
            // Payment results are handed to this service, so a missing implementation stops the
            // screen at creation with a RuntimeException rather than failing later in onSuccess.
            payResultService = ARouter.getInstance().navigation(GaldefenPayResultService::class.java)
        } catch (e: Exception) {
            Timber.tag("OrderPay").e("为了能够接收到支付结果，项目中必须实现 GaldefenPayResultService.")
            throw RuntimeException("初始化PaySuccessDispatcher异常")
        }
        orderPayViewModel = ViewModelProvider(this).get(OrderPayViewModel::class.java)
        // Reads the extra directly, so a plain startActivity launch through the companion helpers
        // also supplies the id.
        courseId = intent.getStringExtra(COURSE_ID) ?: ""
        initView()
        // Registration comes after the view model and views are set up, so event handlers can use
        // them; onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleChooseAddressEvent(addressEntity: AddressEntity?) {
        // A null event carries no address, so the whole order detail is refetched to pick up the
        // current one.
        if (addressEntity == null) {
            // 刷新所有订单数据
            orderPayViewModel.getOrderDetail(courseId)
            return
        }
        val name = addressEntity.name
        val phone = addressEntity.phone
        val province = addressEntity.province
        val addressDetail = addressEntity.detailed
        addressId = addressEntity.id
        // Uses the same "name phone / province detail" layout as the order observer, which also
        // replaces the placeholder text that the confirm check looks for.
        add_adress.text = "$name $phone\n$province $addressDetail"
        add_adress.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        next.visibility = View.VISIBLE
        tishiyu.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleGetAddressEvent(getAddressMessage: GetAddressMessage) {
        // The message content is ignored; any such event simply refetches the order detail.
        orderPayViewModel.getOrderDetail(courseId)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Only the flag from the previous instance is read here, while this instance's own paying
        // field stays false, so the user is told to check the old order before paying again.
        val paying = savedInstanceState.getBoolean(PAYING, false)
        if (paying) {
            Timber.tag(LOG_TAG).i("上一个订单，支付结果待定，请查看后再支付")
            noticeDialog = AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage("上一个订单，支付结果待定，请查看后再支付")
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(PAYING, paying)
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume until a load has succeeded, for example when the first load
        // failed and the user comes back to the screen.
        if (!orderPayViewModel.orderDetailViewData.isLoadSuccess()) {
            // 刷新所有订单数据
            orderPayViewModel.getOrderDetail(courseId)
        }
    }

    private fun startPay() {
        loadingDialog?.dismiss()
        // A spinner the user cannot cancel, kept up until the callback's order check or an error
        // dismisses it; any earlier one is dismissed first so only one is shown.
        loadingDialog = ProgressDialog.show(this, "", "支付中...", true, false)

        // A payment only starts once order details have loaded; otherwise no task runs and paying
        // stays false.
        orderPayViewModel.orderDetailViewData.value?.data?.also { orderDetail ->
            payTask?.startPay(this, courseId, addressId, orderDetail)
            paying = true
        }
    }


    fun initView() {
        // The state frame is registered as a second observer of the same data, next to the
        // observer that fills the views.
        orderPayViewModel.orderDetailViewData.observe(this, state_frame)
        orderPayViewModel.orderDetailViewData.observe(this, Observer { orderDetailViewData ->
            orderDetailViewData?.data?.also { orderDetail ->
                banji.text = orderDetail.courseName
                price.text = orderDetail.price
                heji.text = orderDetail.actualPrice
                youhui.text = orderDetail.discountPrice
                val name = orderDetail.name
                val phone = orderDetail.phone
                // Takes the server-side address id, so paying without choosing a new address uses
                // the saved one.
                addressId = orderDetail.addressid
                val province = orderDetail.province
                val addressDetail = orderDetail.addressDetail
                // The address section is shown only for orders that need a delivery address, and a
                // known name replaces the placeholder.
                if (orderDetail.needInputAddress()) {
                    input_address_parent.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(name)) {
                        add_adress.text = "$name $phone\n$province $addressDetail"
                        add_adress.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        next.visibility = View.VISIBLE
                        tishiyu.visibility = View.GONE
                    }
                } else {
                    input_address_parent.visibility = View.GONE
                    tishiyu.visibility = View.VISIBLE
                }
                // This runs on every emission, so each reload hides the agreement row when there
                // is no contract link and selects the agreement again.
                pay_protocol_parent.isVisible = !orderDetail.contractJumpPath.isNullOrEmpty()
                pay_protocol_checkbox.isSelected = true
                pay_protocol_checkbox.setOnClickListener {
                    it.isSelected = !it.isSelected
                }
                pay_protocol_text.setOnClickListener {
                    orderDetail.contractJumpPath?.also { url ->
                        AppActionHandler.handleInnerAction(this, Uri.parse(url))
                    }
                }
            }
        })
        state_frame.setOnReloadListener {
            orderPayViewModel.getOrderDetail(courseId)
        }
        add_adress.setOnClickListener {
            OrderComponent.startAddressPage()
        }
        val wxPayContainerView = wxpay_rl.also {
            it.setOnClickListener {
                val alipay = check_alipay
                alipay.isChecked = false
                val wxPay = check_weixinpay
                wxPay.isChecked = true
            }
        }
        val alipayContainerView = ailay_rl.also {
            it.setOnClickListener {
                val alipay = check_alipay
                alipay.isChecked = true
                val wxPay = check_weixinpay
                wxPay.isChecked = false
            }
        }
        // performClick runs the listeners above, so exactly one channel starts checked: WeChat Pay
        // if the app is installed, otherwise Alipay.
        if (WxHelper.isWeChatAppInstalled()) {
            wxPayContainerView.performClick()
        } else {
            alipayContainerView.performClick()
        }
        // Checks run in order (data loaded, agreement selected, address present when needed,
        // channel chosen), and the first one that fails shows a Snackbar and stops.
        sure.setOnClickListener {
            orderPayViewModel.orderDetailViewData.value?.data?.also { orderDetail ->
                if (!pay_protocol_checkbox.isSelected) {
                    Snackbar.make(state_frame, "请先阅读并同意《支付协议》", Snackbar.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if (orderDetail.needInputAddress()) {
                    val address = add_adress.text.toString().trim { it <= ' ' }
                    // With no address set, the row still shows its placeholder text, so comparing
                    // the trimmed text detects a missing address.
                    if ("+ 添加收货地址" == address) {
                        Snackbar.make(state_frame, "请添加收货地址", Snackbar.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                }
                val alipay = check_alipay
                if (alipay.isChecked) {
                    // The previous task is destroyed before a task for the checked channel
                    // replaces it and startPay runs.
                    payTask?.destroy()
                    payTask = AliPayTask(this@OrderPayActivity, payTaskCallback)
                    startPay()
                } else {
                    val wxPay = check_weixinpay
                    if (wxPay.isChecked) {
                        payTask?.destroy()
                        payTask = WeChatPayTask(this@OrderPayActivity, payTaskCallback)
                        startPay()
                    } else {
                        Snackbar.make(state_frame, "请选择支付方式", Snackbar.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Tears down the payment task, both dialogs and the EventBus registration made in
        // onCreate.
        compositeSubscription.unsubscribe()
        payTask?.destroy()
        loadingDialog?.dismiss()
        noticeDialog?.dismiss()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Shared by both channels: onSuccess checks the order with the server before reporting
     * success, and onError offers a retry.
     */
    private val payTaskCallback = object : PayTask.PayTaskCallback {
        override fun onSuccess(orderId: String, payType: Int) {
            Timber.tag(LOG_TAG).i("支付成功")
            loadingDialog?.setMessage("正在校验订单,请稍候...")

            orderPayViewModel.orderDetailViewData.value?.data?.also { orderDetail ->
                orderPayViewModel.bindOrderProtocol(orderId, orderDetail)
            }

            // A non-null state counts as a confirmed order: PayBill is posted, the result service
            // is told and the screen closes. Null keeps the screen open with a dialog saying the
            // charge could not be verified.
            orderPayViewModel.getOrderState(orderId, payType)
                    .observe(this@OrderPayActivity, Observer {
                        loadingDialog?.dismiss()
                        paying = false
                        if (it != null) {
                            orderPayViewModel.orderDetailViewData.value?.data?.also { orderDetail ->
                                EventBus.getDefault().post(PayBill(it.orderNo, it.courseId, orderDetail.courseName, orderDetail.actualPrice))
                                payResultService.onSuccess(PayResultEntity(orderDetail.courseName, it.courseId, orderDetail.actualPrice, jumpPath = it.jumpPath))
                                finish()
                            }
                            return@Observer
                        }
                        noticeDialog = AlertDialog.Builder(this@OrderPayActivity)
                                .setCancelable(false)
                                .setTitle("获取订单失败")
                                .setMessage("支付成功，校验订单失败，如已扣款请联系客服")
                                .setPositiveButton(android.R.string.ok, null)
                                .show()
                    })
        }

        override fun onError(message: String) {
            // Clearing the flag first means a recreation after a failure does not show the
            // pending-payment warning.
            paying = false
            Timber.tag(LOG_TAG).i("支付失败,message:$message")
            loadingDialog?.dismiss()
            val dialog = NoticeDialog(this@OrderPayActivity, "支付失败", "$message ，再给一次机会，我们一定会成功的(oﾟ▽ﾟ)o")
                    .setPositiveButton("重试") {
                        // Retry goes back through startPay with the current payTask and the same
                        // channel.
                        payTask?.destroy()
                        startPay()
                    }
                    .setNegativeButton("取消")
            dialog.show()
            noticeDialog = dialog
        }

    }


    companion object {
        private const val COURSE_ID = "courseId"
        private const val LOG_TAG = "订单模块"
        /**
         * Bundle key for the paying flag written in onSaveInstanceState and read in
         * onRestoreInstanceState.
         */
        private const val PAYING = "paying"

        /**
         * 启动购买课程页面
         */
        @JvmStatic
        fun startCoursePay(context: Context, courseId: String) {
            // Builds the same intent as start below; this one is public while start is visible
            // only inside the module.
            context.startActivity(Intent(context, OrderPayActivity::class.java).putExtra(COURSE_ID, courseId))
        }

        @JvmStatic
        internal fun start(context: Context, courseId: String) {
            context.startActivity(Intent(context, OrderPayActivity::class.java).putExtra(COURSE_ID, courseId))
        }

    }
}
