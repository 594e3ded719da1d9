package com.getui.gtc.loader2;

/**
 * Told whether the push SDK took its parameters.
 */
public interface LoadCallback {
    void onLoadResult(boolean loaded);
}
