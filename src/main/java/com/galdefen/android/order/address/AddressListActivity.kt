/*
 * Lists the current user's saved addresses and, when opened without an "action" extra, hands the
 * tapped address back to other screens through EventBus. The view model's address LiveData drives
 * both the StateFrameLayout and the list, and each emission with data builds a fresh
 * AddressListAdapter whose OnAddressEvent callbacks send deletes and default changes to the view
 * model. onBack stores the choice and calls finish, and the result is posted in onDestroy.
 */
package com.galdefen.android.order.address

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.edu.todo.ielts.framework.views.StateFrameLayout
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.order.AddressEntity
import com.galdefen.android.order.OrderComponent
import com.galdefen.android.order.R
import com.galdefen.android.order.pay.GetAddressMessage
import org.greenrobot.eventbus.EventBus

class AddressListActivity : AppCompatActivity() {
    internal var data: List<AddressEntity>? = null
    private var adapter: AddressListAdapter? = null
    /**
     * Filled from the "action" extra in onCreate; TextUtils.isEmpty treats both null and "" as
     * empty, and a non-empty value turns off picking and posting.
     */
    private var action: String? = ""
    /**
     * Address picked by onBack; it stays null if the screen is closed any other way.
     */
    private var dataBean: AddressEntity? = null
    private lateinit var viewModel
            : AddressListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_address_list)

        viewModel = ViewModelProvider(this).get(AddressListViewModel::class.java)
        viewModel.addressListLiveData
            .observe(this, findViewById<StateFrameLayout>(R.id.state_frame))
        viewModel.addressListLiveData.observe(this, Observer { data ->
            if (data.data != null) {
                succeed(data.data)
            }
        })
        findViewById<StateFrameLayout>(R.id.state_frame).setOnReloadListener {
            getAddressList()

        }
        // Read after the observers are registered, but it is set before any click or onDestroy can
        // read it.
        action = intent.getStringExtra("action")
        findViewById<TextView>(R.id.add).setOnClickListener(View.OnClickListener {
            OrderComponent.startAddAddressPage()

        })
    }

    override fun onResume() {
        super.onResume()
        // Fetches on every resume, not only in onCreate, so addresses added or edited on the add
        // page appear on return.
        getAddressList()
    }

    private fun getAddressList() {
        viewModel.getAddressList(UserManager.getInstance(this).userId.toString())
    }

    private fun succeed(data: List<AddressEntity>?) {
        if (data != null) {
            // A new adapter replaces the old one on each successful load, so the checked state
            // from an earlier adapter is lost.
            adapter = AddressListAdapter(this@AddressListActivity, data)
            adapter?.addressEvent = object : OnAddressEvent {
                override fun onDelete(addressId: Int) {
                    // Only a true result removes the row locally; the adapter itself never drops a
                    // row before the server answers.
                    viewModel.removeAddress(addressId).observe(this@AddressListActivity,
                            Observer { b ->
                                if (b!!) {
                                    adapter!!.deleteData(addressId)

                                } else {
                                    ToastUtils.showShort("地址删除失败，请重试")
                                }
                            })

                }

                override fun onSetDefault(addressId: Int) {
                    // The result is not observed, so the adapter's checkbox change stands whatever
                    // the server replies.
                    viewModel.setDefaultAddress(
                        UserManager.getInstance(this@AddressListActivity).userId.toString(),
                        addressId
                    )

                }

                override fun onBack(position: Int) {
                    if (!TextUtils.isEmpty(action)) {
                        return
                    }
                    dataBean = data[position]
                    finish()
                }
            }
            val listView = findViewById<ListView>(R.id.adress_list)
            listView.adapter = adapter
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Configuration changes are skipped so that a rotation posts nothing, and a non-empty
        // action means no one is waiting for a result.
        if (!TextUtils.isEmpty(action) || isChangingConfigurations) {
            return
        }
        // Closing without a pick posts GetAddressMessage; a pick posts the AddressEntity itself.
        if (dataBean == null) {
            EventBus.getDefault().post(GetAddressMessage())
        } else {
            EventBus.getDefault().post(dataBean)
        }
    }

    companion object {
        const val LOG_TAG = "AddressListActivity"
    }
}
