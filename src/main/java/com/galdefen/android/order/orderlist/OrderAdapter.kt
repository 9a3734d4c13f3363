/*
 * Binds a list of OrderItemEntity to reusable order rows for a ListView-style widget. getView
 * reuses each row's ViewHolder and then sets three groups of views: the text fields, the widgets
 * chosen by payState (the countdown and pay action, a status label, or a protocol link) and the
 * price display chosen by orderType. Because rows are recycled, each branch resets the views it
 * shares with the other branches.
 */
package com.galdefen.android.order.orderlist

import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.edu.todo.ielts.framework.views.PressAlphaTextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.android.framework.link.AppActionHandler
import com.galdefen.android.framework.util.ContextUtil
import com.galdefen.android.order.OrderComponent
import com.galdefen.android.order.OrderItemEntity
import com.galdefen.android.order.R
import com.galdefen.android.order.widget.TimeTextView

class OrderAdapter(internal var data: List<OrderItemEntity>?) : BaseAdapter() {

    /**
     * A null list counts as empty, so no rows are requested and getView's non-null assertion on
     * data is not reached.
     */
    override fun getCount(): Int {
        return data?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        return data?.get(position)
    }

    /**
     * The id is the position, so ids are not stable when the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val entity = data!![position]
        val courseId = entity.courseId
        val goodsName = entity.goodsName
        val orderno = entity.orderno
        val orderPrice = entity.orderPrice
        val payState = entity.payState
        val originalPrice = entity.originalPrice
        val ordertime = entity.ordertime
        // Scaled by 1000 for the countdown widget, e.g. a countDown of 90 gives 90000.
        val countDownMillis = entity.countDown * 1000
        val orderType = entity.orderType

        var view: View
        var holder: ViewHolder
        // A new row is inflated and its holder is stored in the tag. A recycled convertView brings
        // its holder back, so findViewById runs only once per row view.
        if (convertView == null) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.order_item_order, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        holder.classname!!.text = goodsName
        holder.date!!.text = ordertime
        holder.orderId!!.text = "订单号: $orderno"
        holder.price!!.text = "¥ $originalPrice"
        // A recycled view keeps whatever the previous order set. Each branch therefore sets the
        // visibility of state, goPay, daojishi and payProtocol and the row's click listener. A
        // payState other than 0, 1 or 2 matches no branch.
        when (payState) {
            0 -> {
                holder.payProtocol?.isVisible = false
                holder.state!!.visibility = View.GONE
                holder.goPay!!.visibility = View.VISIBLE
                holder.daojishi!!.visibility = View.VISIBLE
                holder.daojishi!!.times = countDownMillis
                holder.itemView!!.setOnClickListener { v: View? ->
                    val goodsCode = entity.goodsCode
                    // Without a goodsCode, the payment page is opened by courseId. Otherwise it is
                    // opened by the order number, passed with the key "orderId".
                    if (goodsCode.isNullOrEmpty()) {
                        OrderComponent.startCoursePayPage(courseId.toString())
                    } else {
                        val orderId = entity.orderno!!
                        OrderComponent.startOrderPayPage(orderId, "orderId")
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
            2 -> {
                holder.payProtocol?.isVisible = false
                holder.state!!.visibility = View.VISIBLE
                holder.state!!.text = "支付关闭"
                holder.goPay!!.visibility = View.GONE
                holder.daojishi!!.visibility = View.GONE
                // Clearing the listener stops a view recycled from an unpaid row from still
                // opening that row's payment page.
                holder.itemView?.setOnClickListener(null)
            }
            1 -> {
                holder.state!!.visibility = View.VISIBLE
                holder.state!!.text = "支付成功"
                holder.goPay!!.visibility = View.GONE
                holder.daojishi!!.visibility = View.GONE
                // The protocol link is shown only for paid orders that have a contractJumpPath. On
                // a click, the view's Context is resolved to an Activity, and nothing is opened if
                // none is found.
                holder.payProtocol?.isVisible = !entity.contractJumpPath.isNullOrEmpty()
                holder.payProtocol?.setOnClickListener {
                    entity.contractJumpPath?.let { jumpPath ->
                        ContextUtil.toActivity(it.context)?.let { activity ->
                            AppActionHandler.handleInnerAction(
                                activity,
                                Uri.parse(jumpPath)
                            )
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                holder.itemView?.setOnClickListener(null)
            }
        }
        val tips = "三方订单"
        // Types 1 and 2 always show shifu and price, with the pay text in orange. Only type 1
        // falls back to the tips text when orderPrice is null or empty.
        if (1 == orderType) {
            holder.shifu!!.visibility = View.VISIBLE
            holder.price!!.visibility = View.VISIBLE
            holder.pay!!.setTextColor(Color.parseColor("#ff6023"))
            holder.pay!!.text = if (orderPrice.isNullOrEmpty()) tips else "¥ $orderPrice"
        } else if (2 == orderType) {
            holder.shifu!!.visibility = View.VISIBLE
            holder.price!!.visibility = View.VISIBLE
            holder.pay!!.setTextColor(Color.parseColor("#ff6023"))
            holder.pay!!.text = "¥ $orderPrice"
        } else if (orderPrice.isNullOrEmpty()) {
            holder.shifu!!.visibility = View.GONE
            holder.price!!.visibility = View.GONE
            holder.pay!!.setTextColor(Color.parseColor("#C8C8C8"))
            holder.pay!!.text = "三方订单"
        } else {
            holder.price!!.visibility = View.VISIBLE
            holder.shifu!!.visibility = View.VISIBLE
            holder.pay!!.setTextColor(Color.parseColor("#ff6023"))
            holder.pay!!.text = "¥ $orderPrice"
        }
        return view
    }

    /**
     * Holds one row's child views, looked up once at inflation. payProtocol is only used through
     * safe calls, while getView asserts most other fields with !!.
     */
    internal class ViewHolder(view: View) {
        var date: TextView? = view.findViewById(R.id.date)
        var orderId: TextView? = view.findViewById(R.id.order_id)
        var classname: TextView? = view.findViewById(R.id.classname)
        var price: TextView? = view.findViewById(R.id.price)
        var pay: TextView? = view.findViewById(R.id.pay)
        var daojishi: TimeTextView? = view.findViewById(R.id.daojishi)
        var goPay: TextView? = view.findViewById(R.id.goPay)
        var state: TextView? = view.findViewById(R.id.state)
        var shifu: TextView? = view.findViewById(R.id.shifu)
        /**
         * The inner LinearLayout item_view, not the row root, takes the row's click listener.
         */
        var itemView: View? = view.findViewById<LinearLayout>(R.id.item_view)
        var payProtocol: TextView? = view.findViewById<PressAlphaTextView>(R.id.pay_protocol)
    }

}
