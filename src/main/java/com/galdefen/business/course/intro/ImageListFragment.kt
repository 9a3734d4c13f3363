/*
 * Shows a list of image strings in a vertical, full-size RecyclerView. newInstance packs the list
 * into the arguments bundle and onCreate reads it back. onCreateView builds the RecyclerView in
 * code, and onViewCreated attaches a LinearLayoutManager and an ImageListAdapter over the list.
 */
package com.galdefen.business.course.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

private const val IMAGE_LIST = "image_list"

class ImageListFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView

    private lateinit var imageList: List<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without arguments, so create it
        // through newInstance.
        imageList = requireArguments().getStringArrayList(IMAGE_LIST) as List<String>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        recyclerView = RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = ImageListAdapter(imageList)
        }
    }

    companion object {
        fun newInstance(imageList: List<String>): ImageListFragment {
            val fragment = ImageListFragment()
            // The list is copied into an ArrayList so that getStringArrayList in onCreate can read
            // it back from the bundle.
            fragment.arguments = bundleOf(IMAGE_LIST to ArrayList(imageList))
            return fragment
        }
    }
}
