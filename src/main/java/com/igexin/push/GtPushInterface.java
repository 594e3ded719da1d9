package com.igexin.push;

import android.os.Bundle;

/**
 * The push SDK's entry for gtc's loader: takes the start parameters, answers whether it loaded.
 */
public interface GtPushInterface {
    boolean loadSdk(Bundle params);
}
