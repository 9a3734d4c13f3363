@file:JvmName("UserManagerExt")

package com.galdefen.android.framework.user

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

/** The receiver forms; the argument forms are in UserManagers.kt (the JVM signatures are the same). */
fun Context.getUserManager(): UserManager = UserManager.getInstance(this)

fun Fragment.getUserManager(): UserManager = requireContext().getUserManager()

fun AndroidViewModel.getUserManager(): UserManager = getApplication<Application>().getUserManager()

fun AndroidViewModel.getUserId(): Int = getUserManager().getUserId()

/** The login state as (logged in, user); null before any state is known. */
@Suppress("DEPRECATION")
fun getLoginStateLiveData(context: Context): LiveData<Pair<Boolean, User>?> =
    context.getUserManager().getLoginStateLiveData()
