package com.edu.todo.ielts.business.user

import android.content.Context
import android.content.Intent

/**
 * PLACEHOLDER for the account developer's UserComponent, only so that the profile compiles on its
 * own branch; the coordinator drops it at merge. startLogin opens the one-click login as the real one will.
 */
object UserComponent {
    @JvmStatic
    fun startLogin(context: Context) {
        context.startActivity(Intent().setClassName(context, "com.edu.todo.ielts.business.user.shanyan.ShanYanActivity")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun startCancellation(context: Context) {
    }
}
