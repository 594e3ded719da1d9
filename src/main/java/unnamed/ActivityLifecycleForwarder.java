/*
 * Receives the platform's activity lifecycle callbacks for each activity when registered with an
 * Application, and in each callback only hands its non-nullable arguments to
 * Checks2.checkNotNullParameter with a label string from H1e40f260._se_v1; no state is kept and
 * nothing else is called.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import apkmanager.stringen.v1.H1e40f260;

public class ActivityLifecycleForwarder implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedState) {
        // savedState is left unchecked here because the platform passes null for it when an
        // activity starts fresh.
        Checks2.checkNotNullParameter(activity, H1e40f260._se_v1("").intern());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Checks2.checkNotNullParameter(activity, H1e40f260._se_v1("").intern());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Checks2.checkNotNullParameter(activity, H1e40f260._se_v1("").intern());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Checks2.checkNotNullParameter(activity, H1e40f260._se_v1("").intern());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Checks2.checkNotNullParameter(activity, H1e40f260._se_v1("").intern());
        // Both the activity and the bundle are checked, in that order.
        Checks2.checkNotNullParameter(bundle, H1e40f260._se_v1("").intern());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Checks2.checkNotNullParameter(activity, H1e40f260._se_v1("").intern());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Checks2.checkNotNullParameter(activity, H1e40f260._se_v1("").intern());
    }
}
