package com.igexin.sdk;

import android.app.Activity;

/** The SDK's Activity that {@code PushActivityManager} opens for a kept push record. */
public class PushActivity extends Activity {
}
