package com.galdefen.android.order.address

/**
 * Callbacks from the address list. onBack passes a list position and the others pass an address
 * ID.
 */
interface OnAddressEvent {
    /**
     * 设置默认点击事件
     * @param addressId 地址ID
     * */
    fun onSetDefault(addressId: Int)

    /**
     * 删除地址
     * @param addressId 地址ID
     * */
    fun onDelete(addressId: Int)

    /**
     * @param position 地址数据在列表中对应的位置
     * */
    fun onBack(position: Int)
}
