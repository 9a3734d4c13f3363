package com.edu.todo.ielts.business.user

import android.content.Context
import com.edu.todo.ielts.business.user.cancellation.CancellationActivity
import com.edu.todo.ielts.business.user.shanyan.ShanYanActivity

/**
 * The account screens that other parts of the app open.
 */
object UserComponent {

    /** The one-click login, which falls back to the phone and SMS code login. */
    fun startLogin(context: Context) {
        ShanYanActivity.start(context, true)
    }

    /** Cancelling the signed-in account. */
    fun startCancellation(context: Context) {
        CancellationActivity.start(context)
    }
}
