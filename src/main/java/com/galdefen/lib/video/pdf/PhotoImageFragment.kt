/*
 * Shows a list of PdfDocument.Image pages in a swipeable ViewPager that opens at a chosen
 * position, with a page counter and toasts at either end. newInstance puts the list and the start
 * index into the fragment arguments. onCreate reads them back, onCreateView inflates the binding,
 * and onViewCreated connects the adapter, jumps to the index and listens to scrolling. The counter
 * and the end toasts both read the images field, so it must be filled before the view is built.
 */
package com.galdefen.lib.video.pdf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ToastUtils
import com.galdefen.lib.video.databinding.VideoPhotoFragmentBinding
import timber.log.Timber

class PhotoImageFragment : Fragment() {
    companion object {
        const val PHOTO_FRAGMENT_TAG = "photoFragment"
        private const val IMAGE_LIST = "images"
        private const val INDEX = "index"

        /**
         * Passing data through arguments rather than constructor fields keeps it available when
         * the system recreates the fragment, because onCreate reads it back from the Bundle.
         */
        fun newInstance(
            images: ArrayList<PdfDocument.Image>,
            position: Int
        ): PhotoImageFragment = PhotoImageFragment().apply {
            arguments = bundleOf(
                IMAGE_LIST to images,
                INDEX to position
            )
        }
    }

    private lateinit var images: ArrayList<PdfDocument.Image>
    private var index = 0

    private lateinit var binding: VideoPhotoFragmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the key is missing, this falls back to an empty list, and the pager then has no
        // pages.
        images = requireArguments().getParcelableArrayList(IMAGE_LIST) ?: arrayListOf()
        // A missing index reads as 0, so the pager opens on the first page.
        index = requireArguments().getInt(INDEX)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = VideoPhotoFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewPager.adapter =
            PhotoImageAdapter(images, requireActivity())
        // The true argument asks the ViewPager to animate the scroll to the start page instead of
        // jumping straight to it.
        binding.viewPager.setCurrentItem(index, true)
        binding.pageNum.text = "$index/${images.size}"

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        Timber.tag("ViewPager").e("SCROLL_STATE_DRAGGING")
                    }
                    ViewPager.SCROLL_STATE_IDLE -> {
                        Timber.tag("ViewPager").e("SCROLL_STATE_IDLE")
                        // Once scrolling has stopped, the settled page decides whether a toast
                        // appears. With 5 images, page 0 shows the first-page toast and page 4
                        // shows the last-page toast. With a single image only the first-page toast
                        // shows, because the checks form an if/else chain.
                        val currentPosition = binding.viewPager.currentItem
                        if (currentPosition == 0) {
                            ToastUtils.showShort("已经是第一张啦")
                        } else if (currentPosition == images.size - 1) {
                            ToastUtils.showShort("这是最后一页哦")
                        }
                    }
                }
            }

            override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
                // The counter is rewritten on every scroll frame and is 1-based: position 2 of 5
                // images shows "3/5".
                binding.pageNum.text = "${position + 1}/${images.size}"
            }

            override fun onPageSelected(position: Int) {
            }

        })
    }
}
