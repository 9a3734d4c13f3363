/*
 * Lets the user create a new address or edit the one passed in the "address" intent extra, and
 * picks the mode by whether that extra is null. onCreate loads the area data, fills the form when
 * editing, and observes the view model's result. The save button validates the fields and then
 * calls AddressViewModel.saveAddress. The area picker writes its joined selection into areaText,
 * which save reads; when editing without picking, save falls back to the stored province.
 */
package com.galdefen.android.order.address

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.OptionsPickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.edu.todo.ielts.framework.views.ViewState
import com.galdefen.android.order.AddressEntity
import com.galdefen.android.order.R

class AddAddressActivity : AppCompatActivity() {

    private var provinceText: String? = null
    private var areaText: String? = null

    private var isAddAddress = false


    private lateinit var viewModel: AddressViewModel

    /**
     * Null means add mode and non-null means edit mode; isAddAddress() reads it, and both onCreate
     * and the ARouter injector assign it.
     */
    @JvmField
    var addressArg: AddressEntity? = null

    private fun isAddAddress() = addressArg == null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_add_address)
        viewModel = ViewModelProvider(this).get(AddressViewModel::class.java)
        addressArg = intent.getParcelableExtra<AddressEntity>("address")
        // Fills AreaDataLoader's three option lists, which showPvOptions reads once the area field
        // is tapped.
        AreaDataLoader.loadFromAssetFile(this)
        initView()

        //未修改信息
        viewModel.liveData.observe(this) {
            // Both observers get every emission; this one only toasts on the two error states and
            // leaves the activity open.
            when (it.viewState) {
                ViewState.NET_ERROR, ViewState.OTHER_ERROR -> {
                    showCenter(if (isAddAddress()) "保存失败" else "修改失败")
                }
                else -> {
                }
            }
        }
        //修改成功
        viewModel.liveData.observe(this) {
            // Any non-null data counts as success, whatever the viewState, so the toast shows and
            // the screen closes.
            it.data?.let {
                showCenter(if (isAddAddress()) "保存成功" else "修改成功")
                finish()
            }
        }

    }

    private fun initView() {
        if (addressArg != null) {
            provinceText = addressArg?.province
            findViewById<TextView>(R.id.area).text = provinceText
            // An addressstatus of 1 marks the default address, matching the "1"/"0" string sent on
            // save.
            findViewById<CheckBox>(R.id.defaultAddress).isChecked = addressArg?.addressstatus == 1
            findViewById<EditText>(R.id.name).setText(addressArg?.name)
            findViewById<EditText>(R.id.phone).setText(addressArg?.phone)
            findViewById<EditText>(R.id.adress).setText(addressArg?.detailed)
        }
        initClickEvent()
    }

    private fun showCenter(msg: String) {
        ToastUtils.showShort(msg)
    }

    private fun initClickEvent() {
        findViewById<TextView>(R.id.save_address).setOnClickListener {
            // The trim predicate drops spaces and control characters at both ends, so
            // whitespace-only input counts as empty.
            val phone = findViewById<EditText>(R.id.phone).text.toString().trim { it <= ' ' }
            val detailed = findViewById<EditText>(R.id.adress).text.toString().trim { it <= ' ' }
            val name = findViewById<EditText>(R.id.name).text.toString().trim { it <= ' ' }
            // The checks run in this order and only the first failure is shown; the area is
            // required only when adding.
            val message = when {
                name.isEmpty() -> "请填写收件人"
                phone.isEmpty() -> "请填写手机号"
                areaText.isNullOrEmpty() && isAddAddress() -> "请选择省市区"
                detailed.isEmpty() -> "请填写详细地址"
                else -> ""
            }
            if (message.isNotEmpty()) {
                showCenter(message)
                return@setOnClickListener
            }
            // For example, editing without opening the picker leaves areaText null, so the stored
            // province string is sent unchanged.
            if (TextUtils.isEmpty(areaText)) {
                areaText = provinceText
            }
            val isChecked = findViewById<CheckBox>(R.id.defaultAddress).isChecked
            // The id is 0 when adding, otherwise the edited address's id.
            viewModel.saveAddress(phone, areaText ?: "", detailed, if (isChecked) "1" else "0",name,addressArg?.id?:0)
        }
        findViewById<ImageView>(R.id.clear_mobile).setOnClickListener {
            findViewById<EditText>(R.id.phone).setText("")
        }
        findViewById<TextView>(R.id.area).setOnClickListener {
            closeSoftInput()
            showPvOptions()
        }
    }

    private fun showPvOptions() {
        // The callback gets the selected index at each level, and the lower lists are nested under
        // their parent indices. For example, (2,0,5) joins options1Items[2], options2Items[2][0]
        // and options3Items[2][0][5] with "-".
        val pvOptions = OptionsPickerView.Builder(this) { options1, options2, options3, v ->
            //返回的分别是三个级别的选中位置
            val areaText =
                AreaDataLoader.options1Items[options1].pickerViewText + "-" + AreaDataLoader.options2Items[options1][options2] + "-" + AreaDataLoader.options3Items[options1][options2][options3]
            // The local shadows the field; save reads this.areaText.
            this.areaText = areaText
            findViewById<TextView>(R.id.area).text = areaText
        }
            .setTitleColor(Color.parseColor("#FFFFFF")) //标题文字颜色
            .setTitleText("") //标题文字
            .setDividerColor(Color.BLACK) //设置分割线的颜色
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20) //设置滚轮文字大小
            .setOutSideCancelable(false)//点击屏外是否可以关闭
            .build()
        pvOptions?.setPicker(
            AreaDataLoader.options1Items as MutableList<String>?,
            AreaDataLoader.options2Items as MutableList<MutableList<String>>?,
            AreaDataLoader.options3Items as MutableList<MutableList<MutableList<String>>>?
        )//三级选择器
        pvOptions.show()
    }

    private fun closeSoftInput() {
        KeyboardUtils.hideSoftInput(this)
    }

}
