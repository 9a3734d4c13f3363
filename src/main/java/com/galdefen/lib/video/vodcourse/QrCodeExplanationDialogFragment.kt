package com.galdefen.lib.video.vodcourse

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide

/**
 * Shows the sales teacher's WeChat QR code (from [imgUrl]) above the tip that explains it. A tap closes it.
 * Both are kept in the arguments, so that the dialog is made again with its activity.
 */
class QrCodeExplanationDialogFragment() : DialogFragment() {
    constructor(imgUrl: String, @DrawableRes tip: Int) : this() {
        arguments = bundleOf(IMG_URL to imgUrl, TIP to tip)
    }

    private val imgUrl get() = requireArguments().getString(IMG_URL)
    private val tip get() = requireArguments().getInt(TIP)

    companion object {
        const val TAG = "QrCodeExplanationDialogFragment"
        private const val IMG_URL = "imgUrl"
        private const val TIP = "tip"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            val padding = SizeUtils.dp2px(16f)
            setPadding(padding, padding, padding, padding)
            addView(ImageView(context).also {
                Glide.with(this@QrCodeExplanationDialogFragment).load(imgUrl).into(it)
            }, LinearLayout.LayoutParams(SizeUtils.dp2px(200f), SizeUtils.dp2px(200f)))
            addView(ImageView(context).apply { setImageResource(tip) })
            setOnClickListener { dismiss() }
        }
    }
}
