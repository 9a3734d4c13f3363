package com.galdefen.android.order

import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.galdefen.android.order.address.AddAddressActivity
import com.galdefen.android.order.address.AddressListActivity
import com.galdefen.recite.TestBackend
import com.galdefen.recite.findText
import com.galdefen.recite.freshInstall
import com.galdefen.recite.shownDialog
import com.galdefen.recite.waitFor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddressTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Set by onPicked only while this instance is registered on EventBus; stays null otherwise.
     */
    private var picked: AddressEntity? = null

    @Subscribe
    fun onPicked(address: AddressEntity) {
        picked = address
    }

    @Before
    fun setUp() = freshInstall(app)

    private fun openAddAddress(): AddAddressActivity {
        // ARouter starts the intent on the application; the activity only runs once it is built
        // from that intent on the next line.
        ARouter.getInstance().build("/order/address/add").withParcelable("address", null).navigation()
        return Robolectric.buildActivity(AddAddressActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun AddAddressActivity.pickFirstArea() {
        findViewById<View>(R.id.area).performClick()
        // The area picker opens as a dialog; pressing 确定 without scrolling keeps the first entry
        // at each level, which the second test reads as 北京市-北京市-东城区.
        shownDialog().window!!.decorView.findText("确定")!!.performClick()
    }

    /** Saves and waits for the toast that says [refusal] (ToastUtils shows it as a system toast or in the window). */
    private fun AddAddressActivity.saveIsRefusedWith(refusal: String) {
        findViewById<View>(R.id.save_address).performClick()
        waitFor {
            refusal.takeIf {
                // The refusal counts once its text turns up in any of three places: a toast shown
                // with that text, a toast's own view, or the activity's window.
                ShadowToast.showedToast(it) || ShadowToast.getLatestToast()?.view?.findText(it) != null || window.decorView.findText(it) != null
            }
        }
    }

    @Test
    fun theListMasksPhonesDeletesSetsTheDefaultAndHandsBackThePick() {
        // The user signs in before the list opens, since the list is read for this user's
        // addresses.
        val user = OrderBackend.signIn(app, "13900000011")
        OrderBackend.addAddress(user, "张三", "13812345678", isDefault = true)
        OrderBackend.addAddress(user, "李四", "13698765432", isDefault = false)
        OrderBackend.addAddress(user, "王五", "13511112222", isDefault = false)
        ARouter.getInstance().build("/order/address/list").navigation()
        val controller = Robolectric.buildActivity(AddressListActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val list = controller.get().findViewById<ListView>(R.id.adress_list)
        waitFor { list.takeIf { it.childCount == 3 } }
        // Row 0 is the first address added; the phone keeps its first three and last four digits,
        // so 13812345678 shows as 138****5678.
        assertEquals("张三 138****5678", list.getChildAt(0).findViewById<TextView>(R.id.name).text.toString())

        list.getChildAt(2).findViewById<View>(R.id.delete).performClick()
        // The wait is on the adapter count, which follows the data, rather than on the list's
        // laid-out children.
        waitFor { list.takeIf { it.adapter.count == 2 } }
        list.getChildAt(1).findViewById<View>(R.id.morendizhi).performClick()
        waitFor { TestBackend.server.addressesOf(user.id).takeIf { it.size() == 2 && it[1].asJsonObject["addressstatus"].asInt == 1 } }

        // a tapped row is the pick that the page hands back as it closes
        EventBus.getDefault().register(this)
        // The tapped row, 李四, is what onPicked should receive.
        list.getChildAt(1).findViewById<View>(R.id.root).performClick()
        assertEquals(true, controller.get().isFinishing)
        // The rest of the lifecycle runs while this test is still registered, so an event posted
        // while the page pauses, stops or is destroyed still reaches onPicked.
        controller.pause().stop().destroy()
        EventBus.getDefault().unregister(this)
        assertEquals("李四", picked?.name)
    }

    @Test
    fun aNewAddressIsSavedWithItsPickedArea() {
        val user = OrderBackend.signIn(app, "13900000012")
        val page = openAddAddress()
        page.findViewById<EditText>(R.id.name).setText("赵六")
        page.findViewById<EditText>(R.id.phone).setText("13700001111")
        page.findViewById<EditText>(R.id.adress).setText("人民路2号")
        page.pickFirstArea()
        assertEquals("北京市-北京市-东城区", page.findViewById<TextView>(R.id.area).text.toString())
        // The default switch is tapped once, which the saved addressstatus of 1 reflects.
        page.findViewById<View>(R.id.defaultAddress).performClick()

        page.findViewById<View>(R.id.save_address).performClick()

        // The form closes itself after a successful save; isFinishing.takeIf { it } yields null
        // until then.
        waitFor { page.isFinishing.takeIf { it } }
        val saved = TestBackend.server.addressesOf(user.id).single().asJsonObject
        // single() also fails if the save made more than one address; the fields are joined in the
        // order name, phone, area, detail, default flag.
        assertEquals("赵六 13700001111 北京市-北京市-东城区 人民路2号 1", listOf("name", "phone", "province", "detailed", "addressstatus").joinToString(" ") { saved[it].asString })
    }

    @Test
    fun theFormRefusesEachMissingField() {
        OrderBackend.signIn(app, "13900000013")
        val page = openAddAddress()
        // Each save names the first empty field in the order recipient, phone, area, detail;
        // filling one field moves the refusal on to the next.
        page.saveIsRefusedWith("请填写收件人")
        page.findViewById<EditText>(R.id.name).setText("赵六")
        page.saveIsRefusedWith("请填写手机号")
        page.findViewById<EditText>(R.id.phone).setText("13700001111")
        page.saveIsRefusedWith("请选择省市区")
        page.pickFirstArea()
        page.saveIsRefusedWith("请填写详细地址")
    }
}
