/*
 * Holds one push-messaging implementation for the whole process. The static init stores the
 * component, then initializes it and sets its intent handler, and callers reach it afterwards
 * through getInstance.
 */
package com.galdefen.android.framework;

import android.app.Application;
import android.content.Context;

import io.reactivex.Single;

import java.util.Objects;

public abstract class PushComponent {
    /**
     * Volatile, so a component set on one thread is visible to others. The field is static and
     * exists once per process, so each process must set it.
     */
    private static volatile PushComponent instance;

    public abstract void init(Context context);

    public abstract void setIntentHandler(PushIntentHandler intentHandler);

    public abstract String getDeviceId();

    public abstract void setPushEnable(boolean val);

    public abstract Single<Boolean> doSetUserAlias(String userId);

    public abstract void doClearUserAlias();

    public static void setInstance(PushComponent pushComponent) {
        instance = pushComponent;
    }

    public static void init(Application context, PushComponent pushComponent,
            PushIntentHandler intentHandler) {
        PushComponent.setInstance(pushComponent);
        pushComponent.init(context);
        pushComponent.setIntentHandler(intentHandler);
    }

    public static PushComponent getInstance() {
        // Throws NullPointerException with this message when called before setInstance or init in
        // the current process.
        return Objects.requireNonNull(instance,
                "please setInstance() on Application onCreate in each process!");
    }

    public interface PushIntentHandler {
        boolean handleIntent(Context context, String url);
    }
}
