// Stand-in for the WheelView module of Android-PickerView 4.x (com.contrarywind.adapter.WheelAdapter, not served):
// the items that a WheelView shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
