/*
 * Holds an application together with an activity lifecycle callbacks object so that the pair can
 * later be removed with one unregister call. The constructor only checks both arguments and stores
 * them. Registering is left to the caller.
 */
package unnamed;

import android.app.Application;

import apkmanager.stringen.v1.H1e40f260;

public final class LifecycleRegistration {

    public final Application application;
    public final Application.ActivityLifecycleCallbacks callbacks;

    public LifecycleRegistration(Application application, Application.ActivityLifecycleCallbacks callbacks) {
        Checks2.checkNotNullParameter(application, H1e40f260._se_v1("").intern());
        Checks2.checkNotNullParameter(callbacks, H1e40f260._se_v1("").intern());
        this.application = application;
        this.callbacks = callbacks;
    }

    public final void unregister() {
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }
}
