/*
 * Handles every link path that ProtocolParser does not map to the web, live-room or mini-program
 * actions. With an id parameter, it opens the course intro for that id. Without one, it routes to
 * the path through ARouter and passes each parameter as a string extra.
 */
package com.galdefen.recite.service.router

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.galdefen.android.framework.ComponentLoader
import com.galdefen.android.framework.util.ContextUtil
import com.galdefen.business.course.CourseComponent
import java.util.HashMap

/**
 * App内页面，ActivityPath可在[PathProvider]中查看
 * ```
 *  path = todoenword://[PAGE_PATH]
 * ```
 */
class NativePageAction(
    val path: String,
    override var args: Map<String, String> = HashMap()
) : ProtocolAction {

    override fun action(context: Context) {
        val activity = ContextUtil.toActivity(context)
        // Nothing happens unless the context resolves to an activity.
        if (activity != null) {
            val courseComponent = ComponentLoader.instance.get(CourseComponent::class.java)
            val id = args["id"]
            if (id == null) {
                // Without an id the path is another page of the app: the router opens it with the link's parameters.
                val page = ARouter.getInstance().build(path)
                args.forEach { (name, value) -> page.withString(name, value) }
                page.navigation(activity)
                return
            }
            courseComponent.startCourseIntro(context, id)
        }
    }
}
