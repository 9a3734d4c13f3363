/*
 * Base fragment that covers the activity's content view and removes itself when its root view is
 * tapped or back is pressed; show and dismiss use commitNow, so the fragment is added or gone by
 * the time either call returns.
 */
package com.galdefen.lib.video.view

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

abstract class FullScreenFragment(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId) {

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener {
            dismiss()
        }
        // The callback is tied to the view lifecycle, so it is unregistered when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback
        )
    }

    fun show(activity: FragmentActivity) {
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, this, null)
            .commitNow()
    }

    fun dismiss() {
        // Does nothing once the fragment is detached and activity is null.
        activity?.supportFragmentManager?.beginTransaction()
            ?.remove(this)
            ?.commitNow()
    }
}
