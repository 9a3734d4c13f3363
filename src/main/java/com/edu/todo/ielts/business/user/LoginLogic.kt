/*
 * Chooses the next screen once authentication finishes, starting the home page through the
 * AppComponent that ComponentLoader supplies.
 */
package com.edu.todo.ielts.business.user

import android.app.Activity
import com.edu.todo.ielts.business.target.ScoreTargetActivity
import com.galdefen.android.framework.AppBusinessSwitch
import com.galdefen.android.framework.AppComponent
import com.galdefen.android.framework.ComponentLoader

object LoginLogic {

    fun doAfterLogin(activity: Activity) {
        ComponentLoader.getInstance()
            .get(AppComponent::class.java)
            .startHomePage(activity)
    }

    fun doAfterRegister(activity: Activity) {
        val appComponent = ComponentLoader.getInstance().get(AppComponent::class.java)

        // open target screen
        if (AppBusinessSwitch.getSwitchState(1) == AppBusinessSwitch.SwitchState.ON) {
            // The home intent comes first so it sits beneath ScoreTargetActivity; leaving the
            // target screen returns to home.
            activity.startActivities(
                arrayOf(appComponent.getHomePageIntent(activity), ScoreTargetActivity.getIntent(activity))
            )
        } else {
            // With the switch in any other state a new account goes straight home, as after a
            // login.
            appComponent.startHomePage(activity)
        }

    }
}
