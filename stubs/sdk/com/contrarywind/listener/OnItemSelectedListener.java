// Stand-in for the WheelView module of Android-PickerView 4.x (com.contrarywind.listener.OnItemSelectedListener,
// not served): told the index that the wheel settles on after the user scrolled it.
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
