/*
 * Shows one advertisement picture in a dialog whose window background is cleared, so only the
 * layout's own drawing shows. The picture and jump path come from the arguments set by
 * newInstance. Without arguments, they come from each value of
 * AdvertisementManager.smallAdLiveData. showAd loads the picture with Glide. A tap on the picture
 * hands the jump path to AppActionHandler and then closes the dialog. The binding exists only
 * between onCreateView and onDestroyView, and showAd does nothing outside that span.
 */
package com.galdefen.recite.main.home

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.galdefen.android.framework.link.AppActionHandler
import com.galdefen.android.framework.util.ImageUrlUtil
import com.galdefen.recite.databinding.HomeSmallScreenAdBinding

/**
 * The small pop-up ad: its picture opens the ad's jump path, the close button dismisses it. Made with
 * [newInstance], or with no arguments to show [AdvertisementManager.smallAdLiveData].
 */
class SmallAdDialog : DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the dialog does not keep views after
     * they are destroyed.
     */
    private var binding: HomeSmallScreenAdBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        HomeSmallScreenAdBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding?.closeSmallAd?.setOnClickListener { dismiss() }
        val args = arguments
        if (args != null) {
            // A missing jump path becomes an empty string here. A missing picture URL stays null
            // for ImageUrlUtil.
            showAd(args.getString(JUMP_PATH).orEmpty(), args.getString(PIC_URL))
        } else {
            // The observer is tied to the view's lifecycle, so it stops after onDestroyView. Each
            // new value sets the picture again and replaces the click listener.
            AdvertisementManager.smallAdLiveData.observe(viewLifecycleOwner) { showAd(it.jumpPath, it.marketingPicbk) }
        }
    }

    private fun showAd(jumpPath: String, picUrl: String?) {
        val image = binding?.smallAdImage ?: return
        Glide.with(this).load(ImageUrlUtil.getUrl(picUrl)).into(image)
        image.setOnClickListener {
            // requireActivity throws if the dialog is no longer attached. This is why the dialog
            // is dismissed only after the action is handled.
            AppActionHandler.handleInnerAction(requireActivity(), Uri.parse(jumpPath))
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        private const val JUMP_PATH = "jumpPath"
        private const val PIC_URL = "picUrl"

        /**
         * The keys match the ones onViewCreated reads back.
         */
        fun newInstance(jumpPath: String, picUrl: String) = SmallAdDialog().apply {
            arguments = bundleOf(JUMP_PATH to jumpPath, PIC_URL to picUrl)
        }
    }
}
