/*
 * Hosts one update wizard at a time. onCreate registers with ActivityHolder, builds the
 * BridgeActivityBase subclass named in the intent by reflection, and hands itself to that wizard.
 * Results, configuration changes, key releases and destruction are then forwarded to the wizard.
 * If registration fails, or the class cannot be built, no wizard is kept and every forwarding
 * callback does nothing. Teardown runs in a fixed order: the wizard is told first, then the
 * activity unregisters.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.ResourceLoaderUtil;

/**
 * The activity the update wizards run in: it builds the {@link BridgeActivityBase} named in its intent and
 * forwards its lifecycle to it. One runs at a time ({@link ActivityHolder}).
 */
public class BridgeActivity extends Activity {
    /** The intent extra holding the class name of the wizard to run. */
    public static final String EXTRA_DELEGATE_CLASS_NAME = "intent.extra.DELEGATE_CLASS_NAME";

    private static final String TAG = "BridgeActivity";

    private BridgeActivityBase delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a failed registration the activity returns with delegate still null; it is not
        // finished here.
        if (!ActivityHolder.INSTANCE.register(this)) {
            return;
        }
        ResourceLoaderUtil.setContext(getApplicationContext());
        String className = getIntent().getStringExtra(EXTRA_DELEGATE_CLASS_NAME);
        try {
            // String.valueOf turns a missing extra into the text "null", so Class.forName fails
            // with a caught ClassNotFoundException rather than a NullPointerException. A class
            // that is not a BridgeActivityBase fails the cast and is handled the same way.
            delegate = (BridgeActivityBase) Class.forName(String.valueOf(className)).newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            HMSLog.e(TAG, "no wizard " + className + ": " + e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The wizard gets the activity only after it has been built successfully.
        delegate.onBridgeActivityCreate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (delegate != null) {
            delegate.onBridgeActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (delegate != null) {
            delegate.onBridgeConfigurationChanged();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (delegate != null) {
            // The wizard cannot consume the key; the superclass result is returned either way.
            delegate.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The wizard is destroyed while the activity is still registered, so it can dismiss its
        // dialog first.
        if (delegate != null) {
            delegate.onBridgeActivityDestroy();
        }
        ActivityHolder.INSTANCE.unregister(this);
        super.onDestroy();
    }
}
