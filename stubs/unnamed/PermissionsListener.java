/*
 * Stand-in for the photo_manager plugin's permission listener: told which permissions the user denied or
 * granted.
 */
package unnamed;

import java.util.List;

public interface PermissionsListener {

    void onDenied(List<String> deniedPermissions, List<String> grantedPermissions, List<String> needPermissions);

    void onGranted(List<String> needPermissions);
}
