/*
 * Live SDK document view that asks its inherited webView to resize whenever its own size changes;
 * ratio is a LiveData starting at 16:9 that this class never updates.
 */
package com.galdefen.lib.video.live.widget

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.MutableLiveData
import com.bokecc.sdk.mobile.live.widget.DocView

class LiveDocView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : DocView(context, attrs, defStyleAttr) {

    val ratio: MutableLiveData<Float> = MutableLiveData(16f / 9f)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        webView.resize()
    }
}
