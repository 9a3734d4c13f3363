/*
 * Closes the ShanYanSdk auth page as soon as an observed ViewData<User> leaves the LOADING state,
 * whatever the outcome.
 */
package com.galdefen.recite

import androidx.lifecycle.Observer
import com.edu.todo.ielts.framework.views.ViewState
import com.edu.todo.ielts.framework.views.mvvm.ViewData
import com.galdefen.android.framework.user.User

internal object ShanYanFinishObserver : Observer<ViewData<User>> {
    override fun onChanged(data: ViewData<User>) {
        if (data.viewState != ViewState.LOADING) {
            ShanYanSdk.closeAuthPage()
        }
    }


}
