/*
 * Exposes a fixed list of strings to a WheelView; wheel positions are list indices, and a null
 * lookup throws.
 */
package com.edu.todo.ielts.business.target.fragment

import com.contrarywind.adapter.WheelAdapter

class ArrayWheelViewAdapter(val list: List<String>) :
    WheelAdapter<String> {
    override fun indexOf(o: String?): Int {
        return list.indexOf(o!!)
    }

    override fun getItemsCount() = list.size

    override fun getItem(index: Int) = list[index]
}
