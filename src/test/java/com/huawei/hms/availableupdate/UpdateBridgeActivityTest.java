/*
 * Checks the update wizard that BridgeActivity hosts when it is given UpdateBridgeActivity as its
 * delegate, and the receiver that forwards update broadcasts. The shadow package manager first
 * reports the target at version 200. The wizard for version 300 is expected to start an activity
 * for result with request code 2005. After the test installs another version and returns
 * RESULT_OK, the bridge finishes with a result extra that depends on whether the installed version
 * reached 300. The receiver test sends an intent with an empty action and checks the message its
 * handler receives.
 */
package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UpdateBridgeActivityTest {
    private static final String TARGET = "com.example.core";

    /**
     * Kept as a field so tearDown can destroy the activity each test built; the receiver test
     * never builds one and leaves it null, hence the check there.
     */
    private ActivityController<BridgeActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * Registers TARGET with the given versionCode; calling it a second time is how the tests
     * change the version seen after the market step.
     */
    private void install(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = TARGET;
        info.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Starts the wizard for TARGET at version 300 and answers the market's activity after installing a version. */
    private ShadowActivity runWithMarketInstalling(int installedAfter) {
        install(200);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BridgeActivity.class)
                .putExtra(BridgeActivity.EXTRA_DELEGATE_CLASS_NAME, UpdateBridgeActivity.class.getName())
                .putExtra(BridgeActivityBase.EXTRA_UPDATE_BEAN, new UpdateBean(TARGET, 300, false, null));
        // setup() drives create, start and resume, so the wizard has already launched its activity
        // for result when the shadow is queried.
        controller = Robolectric.buildActivity(BridgeActivity.class, intent).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        // getNextStartedActivityForResult returns the launched-for-result intent together with its
        // request code, which must be 2005.
        ShadowActivity.IntentForResult market = shadow.getNextStartedActivityForResult();
        assertEquals(2005, market.requestCode);

        // Installing before delivering the result is what lets the two tests tell a version that
        // reached 300 from one still below it.
        install(installedAfter);
        shadow.receiveResult(market.intent, Activity.RESULT_OK, null);
        assertTrue(controller.get().isFinishing());
        return shadow;
    }

    @Test
    public void wizardFinishesWithZeroWhenTheVersionRose() {
        // 300 equals the required version, so the result extra is 0.
        ShadowActivity shadow = runWithMarketInstalling(300);
        assertEquals(0, shadow.getResultIntent().getIntExtra(BridgeActivityBase.EXTRA_RESULT, -1));
    }

    @Test
    public void wizardFinishesWithEightWhenTheVersionStayedBelow() {
        // 299 is above the starting 200 but below 300, so the extra is 8: a rise alone is not
        // enough.
        ShadowActivity shadow = runWithMarketInstalling(299);
        assertEquals(8, shadow.getResultIntent().getIntExtra(BridgeActivityBase.EXTRA_RESULT, -1));
    }

    @Test
    public void actionReceiverForwardsTheBroadcastToItsHandler() {
        final List<Message> messages = new ArrayList<>();
        // Message.obtain copies msg, because the looper recycles the original once handleMessage
        // returns.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        Bundle extras = new Bundle();
        extras.putInt("progress", 40);
        // the three actions are hidden strings (""): the first branch takes the broadcast
        new UpdateActionReceiver(handler).onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtras(extras));
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one message arrives, with what 101 and an obj that is the intent's extras bundle
        // carrying progress 40.
        assertEquals(1, messages.size());
        assertEquals(101, messages.get(0).what);
        assertEquals(40, ((Bundle) messages.get(0).obj).getInt("progress"));
    }
}
