/*
 * Drives the checkout screen for a goods order. It loads either an order preview for a goods code
 * or an existing order's detail into GoodsOrderPayViewModel, then shows the price, discount,
 * address and agreement fields and starts an Alipay or WeChat pay task. Order data flows from the
 * view model's orderDetailViewData into initView's observer. Address changes arrive as EventBus
 * events that either reload the order or fill the address field directly. A GoodsPayTask reports
 * back through payTaskCallback; on success the order state is checked, a PayBill event is posted,
 * GaldefenPayResultService is notified and the screen closes. The paying flag and loadingDialog
 * are shared by startPay, the callback and the saved instance state, so a screen recreated
 * mid-payment warns the user.
 */
package com.galdefen.android.order.pay.goods

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.edu.todo.ielts.framework.views.NoticeDialog
import com.edu.todo.ielts.framework.views.StateFrameLayout
import com.google.android.material.snackbar.Snackbar
import com.galdefen.android.framework.link.AppActionHandler
import com.galdefen.android.order.AddressEntity
import com.galdefen.android.order.OrderComponent
import com.galdefen.android.order.PayBill
import com.galdefen.android.order.R
import com.galdefen.android.order.pay.GetAddressMessage
import com.galdefen.android.order.pay.result.PayResultEntity
import com.galdefen.android.order.pay.result.GaldefenPayResultService
import com.galdefen.android.wechatwrapper.WxHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.subscriptions.CompositeSubscription

import timber.log.Timber

class GoodsOrderPayActivity : AppCompatActivity(R.layout.order_pay_activity) {


    private lateinit var orderPayViewModel: GoodsOrderPayViewModel
    /**
     * Replaced on each press of the pay button by GoodsAliPayTask or GoodsWeChatPayTask, depending
     * on the checked box; it is null until then, so startPay does not reach any task before the
     * first press.
     */
    private var payTask: GoodsPayTask? = null


    companion object {
        private const val LOG_TAG = "订单模块"

        private const val PRODUCT_ID = "productId"
        private const val ID_TYPE = "idType"  // productId  或者 orderId
        /**
         * Bundle key under which onSaveInstanceState stores the paying flag for
         * onRestoreInstanceState to read back.
         */
        private const val PAYING = "paying"

        /**
         * 生成订单
         */
        @JvmStatic
        fun generateOrder(context: Context, goodsCode: String) {
            // The goods code travels under the productId key, with idType set to the same string
            // "productId", which getOrderData turns into an order preview request.
            context.startActivity(
                Intent(context, GoodsOrderPayActivity::class.java)
                    .putExtra(PRODUCT_ID, goodsCode)
                    .putExtra(ID_TYPE, PRODUCT_ID)
            )
        }

        /**
         * 根据订单号，展示支付页面
         */
        @JvmStatic
        internal fun showOrder(context: Context, orderId: String) {
            // Reuses the productId extra for the order number; idType "orderId" makes getOrderData
            // fetch the existing order detail instead of a preview.
            context.startActivity(
                Intent(context, GoodsOrderPayActivity::class.java)
                    .putExtra(PRODUCT_ID, orderId)  //orderId
                    .putExtra(ID_TYPE, "orderId")
            )
        }

        enum class OrderPayType {
            GENERATE_ORDER, // 生成订单并支付
            SHOW_ORDER, // 显示订单并支付(已经生成过订单)
        }

    }



    /**
     * Filled in onCreate straight from the intent extras, and also by the ARouter injector with
     * the same keys; both use an empty string when the extra is absent.
     */
    @JvmField
    @Autowired
    var productId: String = ""

    @JvmField
    @Autowired
    var idType : String = ""


    internal var loadingDialog: ProgressDialog? = null
    internal var noticeDialog: Dialog? = null
    internal lateinit var payResultService: GaldefenPayResultService
    /**
     * Set to true once startPay hands order data to the pay task, and set back to false by either
     * callback; it is saved across activity recreation.
     */
    internal var paying = false
    /**
     * Taken from the order detail's address (0 when there is none) and replaced by the id of an
     * address chosen through the EventBus event.
     */
    internal var addressId = 0

    private val compositeSubscription = CompositeSubscription()

    private val payTaskCallback = object : GoodsPayTask.PayTaskCallback {
        override fun onSuccess(orderId: String, payType: Int) {
            Timber.tag(LOG_TAG).i("支付成功")
            loadingDialog?.run {
                setMessage("正在校验订单,请稍候...")
            }
            // Payment success is confirmed with the server before anything is reported; a null
            // order state means the check failed and only a notice is shown.
            orderPayViewModel.checkOrderState(orderId).observe(this@GoodsOrderPayActivity,
                Observer { orderState ->
                    loadingDialog?.dismiss()
                    paying = false

                    if (orderState != null) {
                        // 数据 可能不存在
                        orderPayViewModel.orderDetailViewData.value?.data?.run {
                            // PayBill gets the order code in both of its first two positions (an
                            // empty string if the state has none), then the title and the discount
                            // price as raw text.
                            EventBus.getDefault().post(
                                PayBill(
                                    orderState.orderCode
                                        ?: "",
                                    orderState.orderCode
                                        ?: "",
                                    goods!!.title,
                                    goods!!.discountPrice.toString(),
                                    1
                                )
                            )
                            payResultService.onSuccess(
                                PayResultEntity(
                                    goods!!.title,
                                    goodsCode!!,
                                    rmbFen2Yuan(
                                        payMap?.cash?.amount
                                            ?: 0
                                    ),
                                    orderState.jumpPath,
                                    1
                                )
                            )
                            finish()
                        }
                    } else {

                        noticeDialog = AlertDialog.Builder(this@GoodsOrderPayActivity)
                            .setCancelable(false)
                            .setTitle("获取订单失败")
                            .setMessage("支付成功，校验订单失败，如已扣款请联系客服")
                            .setPositiveButton(android.R.string.ok, null).show()

                    }
                })
        }

        override fun onError(message: String) {
            paying = false
            Timber.tag(LOG_TAG).i("支付失败,message:$message")
            loadingDialog?.dismiss()
            // Retry destroys the current task and calls startPay again, which shows a new progress
            // dialog; Cancel only closes the notice.
            noticeDialog = NoticeDialog(this@GoodsOrderPayActivity, "支付失败", "$message ，再给一次机会，我们一定会成功的(o\uff9f\u25bd\uff9f)o")
                .setPositiveButton("重试") {
                    payTask?.destroy()
                    startPay()
                }
                .setNegativeButton("取消")
                .apply { show() }
        }
    }

    /**
     * Any GetAddressMessage reloads the order, so the address shown comes back from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleGetAddressEvent(message: GetAddressMessage) {
        getOrderData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleChooseAddressEvent(address: AddressEntity?) {
        // A null address reloads from the server. Otherwise the chosen address is shown at once
        // without a request, and its id replaces addressId.
        if (address == null) {
            getOrderData()
        } else {
            val name = address.name
            val phone = address.phone
            val province = address.province
            val detailed = address.detailed
            addressId = address.id
            (findViewById<View>(R.id.add_adress) as TextView).text = "$name $phone\n$province $detailed"
            (findViewById<View>(R.id.add_adress) as TextView).gravity = 19
            (findViewById<View>(R.id.next) as ImageView).visibility = 0
            (findViewById<View>(R.id.tishiyu) as TextView).visibility = 8
        }
    }


    // idType 决定 productId 中保存的是商品编码还是订单号
    private fun getOrderData() {
        // Any other idType, including the empty default when the extra is missing, sends no
        // request.
        when (idType) {
            PRODUCT_ID -> {
                orderPayViewModel.generateOrderPreview(productId)
            }
            "orderId" -> {
                orderPayViewModel.getOrderDetail(productId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        // A result service is required: if the ARouter lookup throws, the error is logged and the
        // activity fails with a RuntimeException before any view is set up.
        try {
            payResultService = ARouter.getInstance().navigation(GaldefenPayResultService::class.java)
        } catch (e: Exception) {
            Timber.tag("OrderPay").e("为了能够接收到支付结果，项目中必须实现 GaldefenPayResultService.")
            throw RuntimeException("初始化PaySuccessDispatcher异常")
        }
        // The view model must exist before initView, which subscribes to its orderDetailViewData.
        orderPayViewModel = ViewModelProvider(this).get(GoodsOrderPayViewModel::class.java)
        productId = intent.getStringExtra(PRODUCT_ID) ?: ""
        idType = intent.getStringExtra(ID_TYPE) ?: ""
        initView()

        // Registered after the views are set up, so address events find them ready; onDestroy
        // unregisters.
        EventBus.getDefault().register(this)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Only the flag survives recreation, not the pay task, so a payment left pending cannot be
        // resumed here and the user is asked to check it first.
        if (savedInstanceState.getBoolean(PAYING, false)) {
            Timber.tag(LOG_TAG).i("上一个订单，支付结果待定，请查看后再支付")
            noticeDialog = AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage("上一个订单，支付结果待定，请查看后再支付")
                .setPositiveButton(android.R.string.ok, null).show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(PAYING, paying)
    }

    override fun onResume() {
        super.onResume()
        // Runs on first display and on every return until a load succeeds, so a failed load is
        // retried when the user comes back.
        if (!orderPayViewModel.orderDetailViewData.isLoadSuccess()) {
            getOrderData()
        }
    }

    internal fun startPay() {
        loadingDialog?.dismiss()
        // Indeterminate and not cancelable; the pay callback or onDestroy dismisses it.
        loadingDialog = ProgressDialog.show(this, "", "支付中...", true, false)
        // Without order detail data the pay task is not started and paying stays false.
        orderPayViewModel.orderDetailViewData.value?.data?.run {
            payTask?.startPay(this@GoodsOrderPayActivity, this)
            paying = true
        }

    }


    /**
     * Converts fen to a two-decimal yuan string, e.g. 1999 becomes "19.99 元" and 5 becomes "0.05
     * 元"; formatting follows the default locale.
     */
    internal fun rmbFen2Yuan(rmbFen: Int): String {
        return String.format("%.2f", (rmbFen / 100.toFloat())) + " 元"
    }

    fun initView() {
        // The StateFrameLayout observes the same LiveData to switch its state; its reload listener
        // below calls getOrderData.
        orderPayViewModel.orderDetailViewData.observe(
            this, findViewById<StateFrameLayout>(R.id.state_frame)
        )

        orderPayViewModel.orderDetailViewData.observe(this, Observer { orderInfos ->
            orderInfos?.data?.run {
                findViewById<TextView>(R.id.banji).text = this.goods!!.title
                findViewById<TextView>(R.id.price).text = rmbFen2Yuan(this.goods!!.price)
                findViewById<TextView>(R.id.heji).text = rmbFen2Yuan(this.payMap!!.cash.amount)
                // The discount is the list price minus the discount price, e.g. 19900 − 15900 fen
                // shows "40.00 元".
                findViewById<TextView>(R.id.youhui).text =
                    rmbFen2Yuan(this.goods!!.price - this.goods!!.discountPrice)
                val name = this.address?.name
                val phone = this.address?.phone
                this@GoodsOrderPayActivity.addressId = this.address?.addressId ?: 0
                val province = this.address?.province
                val address = this.address?.detailed

                // When an address is needed but none is stored, add_adress keeps its layout text,
                // which the pay button compares against the placeholder.
                if (this.needInputAddress()) {// 判断是否需要填写地址
                    findViewById<LinearLayout>(R.id.input_address_parent).visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(name)) {
                        (findViewById<View>(R.id.add_adress) as TextView).text = "$name $phone\n$province $address"
                        (findViewById<View>(R.id.add_adress) as TextView).gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        (findViewById<View>(R.id.next) as ImageView).visibility = View.VISIBLE
                        (findViewById<View>(R.id.tishiyu) as TextView).visibility = View.GONE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.input_address_parent).visibility = View.GONE
                    (findViewById<View>(R.id.tishiyu) as TextView).visibility = View.VISIBLE
                }
                val path = this.contractJumpPath
                findViewById<LinearLayout>(R.id.pay_protocol_parent).visibility =
                    if (path.isNullOrEmpty()) View.GONE else View.VISIBLE
                // The agreement mark is reset to selected on every data update; clicks toggle the
                // selected state that the pay button checks.
                findViewById<TextView>(R.id.pay_protocol_checkbox).isSelected = true

                findViewById<TextView>(R.id.pay_protocol_checkbox).setOnClickListener {
                    it.isSelected = !it.isSelected
                }
                findViewById<TextView>(R.id.pay_protocol_text).setOnClickListener {
                    path?.apply {
                        AppActionHandler.handleInnerAction(this@GoodsOrderPayActivity, Uri.parse(path))
                    }
                }
            }
        })


        findViewById<StateFrameLayout>(R.id.state_frame).setOnReloadListener { getOrderData() }
        (findViewById<View>(R.id.add_adress) as TextView).setOnClickListener {
            OrderComponent.startAddressPage()

        }


        findViewById<RelativeLayout>(R.id.wxpay_rl).setOnClickListener {
            (findViewById<View>(R.id.check_alipay) as CheckBox).isChecked = false
            (findViewById<View>(R.id.check_weixinpay) as CheckBox).isChecked = true
        }

        findViewById<RelativeLayout>(R.id.ailay_rl).setOnClickListener {
            (findViewById<View>(R.id.check_alipay) as CheckBox).isChecked = true
            (findViewById<View>(R.id.check_weixinpay) as CheckBox).isChecked = false
        }


        // performClick runs the handlers above, so WeChat Pay is preselected when WeChat is
        // installed and Alipay otherwise; those handlers keep the two boxes exclusive.
        if (WxHelper.isWeChatAppInstalled()) {
            findViewById<RelativeLayout>(R.id.wxpay_rl).performClick()
        } else {
            findViewById<RelativeLayout>(R.id.ailay_rl).performClick()
        }
        findViewById<TextView>(R.id.sure).setOnClickListener {
            // The checks run in order: agreement accepted, address filled when needed, then a
            // payment method. The first failing check shows a Snackbar and stops.
            orderPayViewModel.orderDetailViewData.value?.data?.run {
                // 判断是否同阅协议， 同意协议才能支付

                val protocolCheckbox = findViewById<TextView>(R.id.pay_protocol_checkbox)
                if (!protocolCheckbox.isSelected) {
                    Snackbar.make(findViewById<StateFrameLayout>(R.id.state_frame), "请先阅读并同意《支付协议》", Snackbar.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                // The address counts as missing when the field text, trimmed of spaces and control
                // characters, still equals the placeholder.
                if (this.needInputAddress() && findViewById<TextView>(R.id.add_adress).text.toString().trim { it <= ' ' } == "+ 添加收货地址") {
                    Snackbar.make(findViewById<StateFrameLayout>(R.id.state_frame), "请添加收货地址", Snackbar.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if ((findViewById<View>(R.id.check_alipay) as CheckBox).isChecked) {
                    // Any previous task is destroyed before a new one is built with the shared
                    // payTaskCallback.
                    payTask?.destroy()
                    payTask = GoodsAliPayTask(this@GoodsOrderPayActivity, payTaskCallback)
                    startPay()
                } else if ((findViewById<View>(R.id.check_weixinpay) as CheckBox).isChecked) {
                    payTask?.destroy()
                    payTask = GoodsWeChatPayTask(this@GoodsOrderPayActivity, payTaskCallback)
                    startPay()
                } else {
                    Snackbar.make(findViewById<StateFrameLayout>(R.id.state_frame), "请选择支付方式", Snackbar.LENGTH_SHORT).show()
                }
            }

        }

    }


    override fun onDestroy() {
        super.onDestroy()
        compositeSubscription.unsubscribe()
        // Releases the pay task and both dialogs, then stops receiving EventBus address events.
        payTask?.destroy()
        loadingDialog?.dismiss()
        noticeDialog?.dismiss()
        EventBus.getDefault().unregister(this)
    }

}
