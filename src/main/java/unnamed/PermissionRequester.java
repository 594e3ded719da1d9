/*
 * Runs runtime permission requests for the media plugin and sorts the system's answer into granted
 * and denied lists. A PermissionDelegate obtained from its provider does the platform-specific
 * checking and requesting, while this class holds the shared state: the current activity and its
 * application, the pending, denied and granted lists, and the listener. setActivity must run
 * before checkPermission or requestPermission, because those pass the application to the delegate.
 * When the system answers, onRequestPermissionsResult either hands everything to the delegate or
 * reports to the listener, then clears the pending and denied lists for the next request.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import apkmanager.stringen.v1.H1e40f260;

import com.fluttercandies.photo_manager.core.entity.PermissionResult;

import java.util.ArrayList;
import java.util.List;

public final class PermissionRequester {
    public final PermissionDelegate manager = PermissionDelegate.provider.instance();
    public PermissionsListener resultHandler;
    public Activity activity;
    /**
     * Permissions of the current request; filled by setPendingPermissions and cleared after each
     * result.
     */
    public final List<String> pendingPermissions = new ArrayList<>();
    public Application application;
    public final List<String> deniedPermissions = new ArrayList<>();
    /**
     * Cleared after each handled result; nothing in this class sets it to true.
     */
    public boolean requesting;
    public final List<String> grantedPermissions = new ArrayList<>();

    public final PermissionRequester onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Checks2.checkParameterNotNull(permissions, H1e40f260._se_v1("").intern());
        Checks2.checkParameterNotNull(grantResults, H1e40f260._se_v1("").intern());
        // Only these two request codes are sorted and reported; any other code still falls through
        // to the reset below.
        if (requestCode == 3001 || requestCode == 3002) {
            int length = permissions.length;
            int index = 0;
            // Walks permissions and grantResults in parallel, so grantResults must be at least as
            // long as permissions.
            while (index < length) {
                DebugLog.info(H1e40f260._se_v1("").intern() + permissions[index]);
                if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                    this.deniedPermissions.add(permissions[index]);
                } else if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    this.grantedPermissions.add(permissions[index]);
                }
                index++;
            }
            DebugLog.debug(H1e40f260._se_v1("").intern());
            DebugLog.debug(H1e40f260._se_v1("").intern() + permissions);
            DebugLog.debug(H1e40f260._se_v1("").intern() + grantResults);
            DebugLog.debug(H1e40f260._se_v1("").intern() + this.deniedPermissions);
            DebugLog.debug(H1e40f260._se_v1("").intern() + this.grantedPermissions);
            // When the delegate handles results itself, the listener is not called from here.
            if (this.manager.handlesResult()) {
                PermissionDelegate delegate = this.manager;
                Application application = this.application;
                Checks2.checkNotNull(application);
                delegate.handlePermissionResult(this, application, permissions, grantResults, this.pendingPermissions, this.deniedPermissions, this.grantedPermissions, requestCode);
            } else if (!this.deniedPermissions.isEmpty()) {
                PermissionsListener handler = getResultHandler();
                Checks2.checkNotNull(handler);
                handler.onDenied(this.deniedPermissions, this.grantedPermissions, this.pendingPermissions);
            } else {
                PermissionsListener handler = getResultHandler();
                Checks2.checkNotNull(handler);
                // Also reached when the system returns no permissions at all, so an empty answer
                // counts as granted.
                handler.onGranted(this.pendingPermissions);
            }
        }
        // The lists just passed to the listener are these same objects, so a listener that keeps
        // them must copy them first. grantedPermissions is not cleared here and keeps entries from
        // earlier results.
        resetPermissions();
        this.requesting = false;
        return this;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final void openAppSettings(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets the settings screen start from a non-activity context such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addCategory(H1e40f260._se_v1("").intern());
        intent.setAction(H1e40f260._se_v1("").intern());
        Checks2.checkNotNull(context);
        String packageName = context.getPackageName();
        // Targets this app's own package so the settings screen opens on its detail page.
        intent.setData(Uri.fromParts(H1e40f260._se_v1("").intern(), packageName, null));
        context.startActivity(intent);
    }

    public final PermissionResult checkPermission(int requestType, boolean mediaLocation) {
        PermissionDelegate delegate = this.manager;
        Application application = this.application;
        Checks2.checkNotNull(application);
        // application is set by setActivity, so a requester with no activity cannot check
        // permissions.
        return delegate.getPermissionResult(application, requestType, mediaLocation);
    }

    public final PermissionsListener getResultHandler() {
        return this.resultHandler;
    }

    public final boolean isPermissionGranted(Context context) {
        Checks2.checkParameterNotNull(context, H1e40f260._se_v1("").intern());
        return this.manager.hasPermission(context);
    }

    public final void requestPermission(int requestType, PermissionRequestCallback callback) {
        Checks2.checkParameterNotNull(callback, H1e40f260._se_v1("").intern());
        PermissionDelegate delegate = this.manager;
        Application application = this.application;
        Checks2.checkNotNull(application);
        delegate.requestForResult(this, application, requestType, callback);
    }

    public final PermissionRequester requestWithContext(Context context, int requestType, boolean mediaLocation) {
        Checks2.checkParameterNotNull(context, H1e40f260._se_v1("").intern());
        this.manager.requestPermissions(this, context, requestType, mediaLocation);
        return this;
    }

    public final void resetPermissions() {
        if (!this.deniedPermissions.isEmpty()) {
            this.deniedPermissions.clear();
        }
        if (!this.pendingPermissions.isEmpty()) {
            this.pendingPermissions.clear();
        }
    }

    /**
     * Chainable form of setResultHandler.
     */
    public final PermissionRequester withResultHandler(PermissionsListener listener) {
        this.resultHandler = listener;
        return this;
    }

    public final void setPendingPermissions(List<String> list) {
        Checks2.checkParameterNotNull(list, H1e40f260._se_v1("").intern());
        // Replaces the contents but keeps the same list object, so references already handed out
        // see the new entries.
        this.pendingPermissions.clear();
        this.pendingPermissions.addAll(list);
    }

    public final void setResultHandler(PermissionsListener listener) {
        this.resultHandler = listener;
    }

    /**
     * Passing null clears both activity and application, after which checkPermission and
     * requestPermission cannot proceed.
     */
    public final PermissionRequester setActivity(Activity newActivity) {
        this.activity = newActivity;
        Application newApplication = null;
        if (newActivity != null) {
            newApplication = newActivity.getApplication();
        }
        this.application = newApplication;
        return this;
    }
}
