/*
 * Reads the FragmentService annotation on an activity's class and adds one view-less fragment for
 * each listed class name in one transaction, using the class name as that fragment's tag.
 */
package com.galdefen.android.framework.util

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

object FragmentServiceUtil {
    @JvmStatic
    fun inject(activity: AppCompatActivity) {
        val annotation = activity.javaClass.getAnnotation(FragmentService::class.java)
        if (annotation != null) {
            val fragmentTransaction = activity.supportFragmentManager.beginTransaction()
            annotation.classNames.forEach {
                // Fragment.instantiate loads the class by reflection and throws if it cannot be
                // loaded or instantiated.
                val fragment: Fragment = Fragment.instantiate(activity, it)
                fragmentTransaction.add(fragment, it)
            }
            fragmentTransaction.commit()
        }
    }
}
