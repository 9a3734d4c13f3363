/*
 * Tracks the app's activities through lifecycle callbacks that a lazily created singleton
 * registers once on the Application. Each created activity is added to a list as a weak reference,
 * and each resumed activity becomes the top activity. A destroyed activity has its list reference
 * cleared. init must run before getInstance, which throws otherwise. finishAll calls finish on
 * every list entry whose activity has not been cleared or collected.
 */
package com.galdefen.android.framework.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppActivityManager {
    /**
     * Weak references keep this list from holding activities alive. Destroyed entries are cleared
     * but stay in the list.
     */
    private final List<WeakReference<Activity>> activityList = new ArrayList<>();
    /**
     * Replaced on every resume and never reset, so it can still refer to a paused or destroyed
     * activity until that activity is collected.
     */
    private WeakReference<Activity> topActivityRef = null;

    /**
     * Volatile so the double-checked read in init and getInstance sees a fully constructed
     * instance.
     */
    private static volatile AppActivityManager instance;

    private AppActivityManager(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (this) {
                    activityList.add(new WeakReference<>(activity));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivityRef = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Matches by identity and clears the reference rather than removing the entry.
                for (WeakReference<Activity> ref : activityList) {
                    if (ref.get() == activity) {
                        ref.clear();
                    }
                }
            }
        });
    }

    public Activity getTopActivity() {
        // A local copy makes the null check and get use the same reference even if a resume
        // replaces the field between them.
        WeakReference<Activity> topActivityRef = this.topActivityRef;
        return topActivityRef != null ? topActivityRef.get() : null;
    }

    public static AppActivityManager getInstance() {
        if (instance != null)
            return instance;
        throw new RuntimeException("please init in application onCreate");
    }

    /**
     * A fast unlocked check, then a recheck under the class lock, so only one instance is built
     * and the callbacks are registered once. Later calls with another Application are ignored.
     */
    public static void init(Application application) {
        if (instance != null)
            return;
        synchronized (AppActivityManager.class) {
            if (instance != null)
                return;
            instance = new AppActivityManager(application);
        }
    }

    public void finishAll() {
        synchronized (this) {
            // Entries already cleared on destroy, or collected, return null and are skipped.
            for (WeakReference<Activity> ref : activityList) {
                if (ref.get() != null) {
                    ref.get().finish();
                }
            }
        }
    }
}
