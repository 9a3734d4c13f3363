/*
 * Binds AddressEntity rows to a swipeable list item showing name, masked phone, address and a
 * default checkbox. It reports row actions to the activity through addressEvent: delete passes the
 * address id, row taps pass the position, and default changes pass the id after the local list is
 * updated. Edit opens the add address page directly. The default checkbox follows the server's
 * addressstatus until the user picks a default, after which the local isCheck flags decide.
 */
package com.galdefen.android.order.address

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.galdefen.android.order.AddressEntity
import com.galdefen.android.order.OrderComponent
import com.galdefen.android.order.R
import com.galdefen.android.order.widget.SwipeMenuLayout

class AddressListAdapter(
    internal var context: AddressListActivity,
    internal var data: List<AddressEntity>
) : BaseAdapter() {
    /**
     * Set the first time the user picks a default and never cleared, so from then on addressstatus
     * no longer overrides isCheck.
     */
    internal var isSet = false
    /**
     * Set by the activity after construction; each use checks for null, so a missing listener
     * makes taps do nothing.
     */
    public var addressEvent: OnAddressEvent? = null

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ViewHolder
        val dataBean: AddressEntity = data.get(position)
        val addressstatus: Int = dataBean.addressstatus
        val name: String? = dataBean.name
        val mobil: String? = dataBean.phone
        val address: String? = dataBean.province
        val adressDetail: String? = dataBean.detailed
        val check: Boolean = dataBean.isCheck
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.context)
                .inflate(R.layout.order_item_adress, parent, false)
            holder = ViewHolder(convertView)
            convertView.setTag(holder)
        } else {
            // Reused rows keep their ViewHolder in the view tag, and every listener below is
            // replaced on each bind so it points at the current position.
            holder = convertView.getTag() as ViewHolder
        }
        holder.name!!.setText(("$name " + formatMobileNumber(mobil)))
        holder.defult!!.setChecked(check)
        // Before any user pick, addressstatus == 1 marks the default; for example, a row with
        // isCheck false and addressstatus 1 still shows checked.
        if (!isSet) {
            holder.defult!!.setChecked(addressstatus == 1)
        }
        holder.adress!!.setText("$address $adressDetail")
        holder.bianji!!.setOnClickListener(View.OnClickListener {
            OrderComponent.startAddAddressPage(dataBean)

        })
        holder.morendizhi!!.setOnClickListener(View.OnClickListener {
            setDefaultAddress(
                position,
                holder,
                dataBean
            )

        })
        holder.defult!!.setOnClickListener(View.OnClickListener {
            setDefaultAddress(
                position,
                holder,
                dataBean
            )

        })
        // Only reports the id and closes the menu; the row disappears later through deleteData if
        // the server accepts the delete.
        holder.delete!!.setOnClickListener(View.OnClickListener {
            if (addressEvent != null) {
                addressEvent!!.onDelete(dataBean.id)
            }
            holder.swipeMenu!!.smoothClose()

        })
        holder.root!!.setOnClickListener(View.OnClickListener {
            if (addressEvent != null) {
                addressEvent!!.onBack(position)
            }

        })
        return convertView!!
    }

    /**
     * Makes the chosen row the only checked one; with three rows and position 1, the flags become
     * false, true, false before the refresh and the callback.
     */
    private fun setDefaultAddress(
        position: Int,
        holder: ViewHolder,
        dataBean: AddressEntity
    ) {
        isSet = true
        for (bean in data) {
            bean.isCheck = false
        }
        data[position].isCheck = true
        holder.defult!!.setChecked(true)
        notifyDataSetChanged()
        if (addressEvent != null) {
            addressEvent!!.onSetDefault(dataBean.id)
        }
    }

    /**
     * Without a break, the last entry with a matching id is the one removed. The cast needs the
     * list passed in to be mutable at runtime.
     */
    fun deleteData(addressId: Int) {
        var bean: AddressEntity? = null
        for (dat in data) {
            if (dat.id == addressId) {
                bean = dat
            }
        }
        if (bean != null) {
            (data as MutableList<AddressEntity>).remove(bean)
            notifyDataSetChanged()
        }
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the rows change only on the
     * next notify or rebind.
     */
    fun getData(data: List<AddressEntity>) {
        this.data = data
    }

    // Masks the middle digits of a phone number, keeping the first three and last four
    private fun formatMobileNumber(nativeString: String?): String {
        // Null gives "-", and a number shorter than seven characters is returned unmasked. For
        // "13812345678" the result is "138" + "****" + "5678" = "138****5678".
        if (nativeString == null) {
            return "-"
        }
        if (nativeString.length < 7) {
            return nativeString
        }
        val buffer = StringBuffer(nativeString.subSequence(0, 3))
        buffer.append("****")
        buffer.append(nativeString.substring(nativeString.length - 4))
        return buffer.toString()
    }

    /**
     * Caches the row's view lookups once per inflated row. The fields stay nullable because
     * findViewById returns null when an id is missing from the layout.
     */
    class ViewHolder(view: View) {
        var name: TextView? = view.findViewById(R.id.name)
        var adress: TextView? = view.findViewById(R.id.adress)
        var defult: CheckBox? = view.findViewById(R.id.defaultAddress)
        var bianji: TextView? = view.findViewById(R.id.bianji)
        var moren: TextView? = view.findViewById(R.id.moren)
        var morendizhi: LinearLayout? = view.findViewById(R.id.morendizhi)
        var delete: TextView? = view.findViewById(R.id.delete)
        var swipeMenu: SwipeMenuLayout? = view.findViewById(R.id.swipeMenu)
        var root: LinearLayout? = view.findViewById(R.id.root)

    }


}
