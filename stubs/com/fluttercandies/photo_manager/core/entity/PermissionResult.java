/*
 * Stand-in for the photo_manager plugin's permission state (the plugin's code is not in this project).
 */
package com.fluttercandies.photo_manager.core.entity;

public enum PermissionResult {
    Denied, Authorized
}
