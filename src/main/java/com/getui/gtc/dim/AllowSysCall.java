package com.getui.gtc.dim;

/**
 * Whether a dim request may read the value from the system.
 */
public enum AllowSysCall {
    ALL_ALLOW
}
