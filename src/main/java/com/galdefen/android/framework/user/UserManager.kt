/*
 * Extension properties that reach the UserManager singleton and its LiveData from a Context, a
 * Fragment or an AndroidViewModel. The Fragment versions go through requireActivity, so they throw
 * if the fragment is not attached.
 */
package com.galdefen.android.framework.user

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

val Context.userManager get() = UserManager.getInstance(this)
val Fragment.userManager get() = requireActivity().userManager
val Context.userLiveData get() = userManager.getUserLiveData()
val Fragment.userLiveData get() = requireActivity().userLiveData
@Deprecated("过时了",
    ReplaceWith("userManager.getLoginStateLiveData2()"))
val Context.loginStateLiveData get() = userManager.getLoginStateLiveData()
val Fragment.loginStateLiveData get() = requireActivity().loginStateLiveData
/**
 * 获取所有用户信息，无论是否登陆
 */
val AndroidViewModel.userManager get() = getApplication<Application>().userManager
/**
 * This resolves through the Application, so it needs no Activity.
 */
val AndroidViewModel.userId get() = userManager.getUserId()
