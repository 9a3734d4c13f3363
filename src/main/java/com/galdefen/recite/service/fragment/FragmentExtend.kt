/*
 * Extension functions for fragments that show a snackbar or a loading dialog. Each function also
 * tells the fragment's view lifecycle to dismiss what it showed when the view reaches ON_DESTROY,
 * so nothing is left on screen after the view is gone.
 */
package com.galdefen.recite.service.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.edu.todo.ielts.framework.views.LoadingDialog
import com.google.android.material.snackbar.Snackbar

fun Fragment.showSnack(
    message: String,
    duration: Int = Snackbar.LENGTH_INDEFINITE,
    action: String? = null,
    onActionClick: View.OnClickListener? = null
) {
    // If the fragment has no view yet, or its view is already gone, no snackbar is shown and no
    // observer is added.
    this.view?.let {
        val snackBar = Snackbar.make(it, message, duration)
        if (!action.isNullOrEmpty()) {
            // A null listener is replaced by an empty one, so the action button still appears
            // whenever action text is given.
            snackBar.setAction(action, onActionClick ?: View.OnClickListener { })
        }
        snackBar.show()

        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                snackBar.dismiss()
            }
        })
    }
}

fun Fragment.showLoading(message: String? = null) {
    // requireContext throws if the fragment is not attached.
    LoadingDialog(requireContext()).apply {
        if (!message.isNullOrEmpty()) setMessage(message)
        show()

        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                dismiss()
            }
        })
    }
}
