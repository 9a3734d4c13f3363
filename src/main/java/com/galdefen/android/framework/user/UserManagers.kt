/*
 * Each function hands its argument to the receiver helper of the same name, so every path ends in
 * UserManager.getInstance; the fragment form throws from requireContext when the fragment is not
 * attached.
 */
@file:JvmName("UserManagers")

package com.galdefen.android.framework.user

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel

/** The argument forms of the helpers in UserManagerExt.kt. */
fun getUserManager(context: Context): UserManager = context.getUserManager()

fun getUserManager(fragment: Fragment): UserManager = fragment.getUserManager()

fun getUserManager(viewModel: AndroidViewModel): UserManager = viewModel.getUserManager()

fun getUserId(viewModel: AndroidViewModel): Int = viewModel.getUserId()
