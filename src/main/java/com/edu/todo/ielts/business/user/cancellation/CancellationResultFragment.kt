/*
 * When its view is created, it posts the page title to the activity's CancellationViewModel and
 * logs the user out if still logged in. The OK button and back both call leave, which opens the
 * login and finishes the activity.
 */
package com.edu.todo.ielts.business.user.cancellation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.edu.todo.ielts.business.target.R
import com.edu.todo.ielts.business.user.UserComponent
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.framework.user.getUserManager

/**
 * Says that the account is cancelled. The server has deleted it, so the user is logged out here; leaving the page
 * opens the login.
 */
class CancellationResultFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.user_cancellation_result_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewModelProvider(requireActivity()).get(CancellationViewModel::class.java).changeTitleLiveData.value = getString(R.string.cancellation_title)
        // The check makes a repeated onViewCreated, such as after the view is rebuilt, skip a
        // logout that has already happened.
        if (getUserManager().isLogin) {
            getUserManager().loginOut(UserManager.LogOutReason.BY_USER)
        }
        view.findViewById<View>(R.id.cancellation_ok).setOnClickListener { leave() }
        // Bound to the view's lifecycle, so the callback goes away with the view. While it is
        // active, back cannot return to the identity check.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { leave() }
    }

    private fun leave() {
        UserComponent.startLogin(requireContext())
        // Finishing after starting the login removes the cancellation pages, so back from the
        // login does not return here.
        requireActivity().finish()
    }
}
