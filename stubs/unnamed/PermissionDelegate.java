/*
 * Stand-in for the photo_manager plugin's permission delegate (the plugin's code is not in this project): it
 * checks and requests the storage permission (and media location, when asked) through Android and leaves the
 * results to the requester's listener.
 */
package unnamed;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.fluttercandies.photo_manager.core.entity.PermissionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests READ_EXTERNAL_STORAGE, plus ACCESS_MEDIA_LOCATION when asked, whatever
 * requestType says, unlike photo_manager, whose delegates choose media permissions by Android
 * version and request type.
 */
public class PermissionDelegate {

    public static final Provider provider = new Provider();

    private static final int REQUEST_CODE = 3001;

    public boolean handlesResult() {
        return false;
    }

    /** Not reached: {@link #handlesResult()} is false, so the requester hands results to its listener. */
    public void handlePermissionResult(PermissionRequester requester, Application application, String[] permissions,
            int[] grantResults, List<String> needPermissions, List<String> deniedPermissions,
            List<String> grantedPermissions, int requestCode) {
    }

    public PermissionResult getPermissionResult(Application application, int requestType, boolean mediaLocation) {
        return granted(application, permissions(mediaLocation)) ? PermissionResult.Authorized : PermissionResult.Denied;
    }

    public boolean hasPermission(Context context) {
        return granted(context, permissions(false));
    }

    /**
     * The callback is ignored in this stub, and the request always goes out without media
     * location.
     */
    public void requestForResult(PermissionRequester requester, Application application, int requestType,
            PermissionRequestCallback callback) {
        requestPermissions(requester, application, requestType, false);
    }

    public void requestPermissions(PermissionRequester requester, Context context, int requestType,
            boolean mediaLocation) {
        List<String> permissions = permissions(mediaLocation);
        requester.setPendingPermissions(permissions);
        requester.getActivity().requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    private static List<String> permissions(boolean mediaLocation) {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (mediaLocation) {
            permissions.add(Manifest.permission.ACCESS_MEDIA_LOCATION);
        }
        return permissions;
    }

    private static boolean granted(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static final class Provider {

        public PermissionDelegate instance() {
            return new PermissionDelegate();
        }
    }
}
