package com.galdefen.android.order.address

import com.bigkoo.pickerview.model.IPickerViewData

/** A province of the area picker's data (assets/city.json), with its cities and their districts. */
data class Address(
    val region_id: String,
    val name: String?,
    val city: List<City>?
) : IPickerViewData {
    data class City(val name: String?, val region_id: String?, val area: List<Area>?)

    data class Area(val name: String?, val region_id: String?)

    override fun getPickerViewText(): String = name ?: ""
}
