/*
 * Stand-in for the photo_manager plugin's callback of a permission request; the code here calls none of its
 * members.
 */
package unnamed;

public interface PermissionRequestCallback {
}
