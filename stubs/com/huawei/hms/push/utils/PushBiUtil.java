/*
 * Stand-in for the push SDK's analytics (BI) reporter, whose server is not rebuilt here: it writes the exit
 * event of an API call to the log.
 */
package com.huawei.hms.push.utils;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.common.internal.ResponseErrorCode;

public class PushBiUtil {
    public static final String TAG = "PushBiUtil";

    public static void reportExit(Context context, String uri, ResponseErrorCode responseErrorCode) {
        Log.i(TAG, "exit " + uri + " of " + context.getPackageName() + ": " + responseErrorCode.getErrorCode());
    }
}
