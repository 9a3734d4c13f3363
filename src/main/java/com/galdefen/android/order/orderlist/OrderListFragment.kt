/*
 * Shows the orders of one type in a list. The type is read from the fragment arguments in onCreate
 * and passed to the view model on every fetch. The view model's live data is observed twice: the
 * state frame layout follows its state, and a second observer rebuilds the list adapter whenever
 * data arrives. A fetch starts when the view is created, when the user taps retry, and on every
 * PayBill event. EventBus delivers PayBill events to this fragment from onCreate until onDestroy.
 */
package com.galdefen.android.order.orderlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.edu.todo.ielts.framework.views.StateFrameLayout
import com.galdefen.android.order.PayBill
import com.galdefen.android.order.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class OrderListFragment : Fragment() {
    lateinit var orderType: String // 订单类型
    private var adapter: OrderAdapter? = null
    private lateinit var viewModel: OrderListViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.order_fragment_list, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[OrderListViewModel::class.java]
        // A missing argument becomes an empty string, so the fetch is still sent, with an empty
        // type.
        orderType = requireArguments().getString(ORDER_TYPE) ?: ""
        // Registration here is paired with unregister in onDestroy. Events that arrive while no
        // view exists only start a fetch through the view model, which outlives the view.
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 订单信息改变
        viewModel.orderListLiveData.observe(
            viewLifecycleOwner,
            requireView().findViewById<StateFrameLayout>(R.id.content_frame)
        )
        // Each non-null data value builds a new adapter that replaces the old list. When data is
        // null, the previous adapter stays in place.
        viewModel.orderListLiveData.observe(viewLifecycleOwner, Observer {
            it.data?.let { orderList ->
                adapter = OrderAdapter(orderList)
                requireView().findViewById<ListView>(R.id.listview).adapter = adapter
            }
        })

        // 点击页面重试时，需要拉取数据
        requireView().findViewById<StateFrameLayout>(R.id.content_frame)
            .setOnReloadListener { loadData() }
        // This runs on each view creation, so a view recreated from the back stack fetches again.
        loadData()
    }

    // 拉取数据
    private fun loadData() {
        viewModel.getOrderList(orderType)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePayBillEvent(payBill: PayBill) {
        // The log text says a bill arrived and the order page is refreshing.
        Timber.tag("订单页面刷新").i("收到账单，订单页面刷新,$payBill")
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * newInstance and onCreate share this key. Fragments built another way have no arguments,
         * and requireArguments then throws.
         */
        const val ORDER_TYPE = "idType"

        fun newInstance(orderType: String): OrderListFragment {
            val bundle = Bundle()
            bundle.putString(ORDER_TYPE, orderType)
            val fragment = OrderListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
