package com.galdefen.recite.service.util

import android.content.Context
import android.widget.Toast

object ToastUtil {
    /** Shows a short toast; nothing when there is no context or no text. */
    @JvmStatic
    fun show(context: Context?, text: CharSequence?) {
        if (context == null || text.isNullOrEmpty()) return
        Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT).show()
    }
}
