/*
 * Dispatches each incoming push intent to a fixed, ordered list of intent processors, stopping at
 * the first one that accepts it. One process-wide instance is created lazily under a class lock.
 * It keeps the application context, and that context also backs a single PendingIntentManager,
 * which registers its broadcast receiver when it is constructed. Every processor is built around
 * the same MessageHandler. Setting a new handler rebuilds the whole list instead of updating each
 * processor. Until setMessageHandler is called, every processor holds a null handler.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.IntentProcessor;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.a.e.f;
import com.meizu.cloud.pushsdk.handler.a.f.b;
import com.meizu.cloud.pushsdk.handler.a.f.c;
import com.meizu.cloud.pushsdk.handler.a.report.PendingIntentManager;
import com.meizu.cloud.pushsdk.handler.a.unregister.RegisterHandler;
import com.meizu.cloud.pushsdk.handler.a.unregister.SubAliasHandler;
import com.meizu.cloud.pushsdk.handler.a.unregister.SubTagsHandler;
import com.meizu.cloud.pushsdk.handler.a.unregister.SwitchStatusHandler;
import com.meizu.cloud.pushsdk.handler.a.unregister.UnRegisterHandler;
import com.meizu.cloud.pushsdk.handler.click.AdvertisementHandler;
import com.meizu.cloud.pushsdk.handler.click.NotificationClickHandler;
import com.meizu.cloud.pushsdk.handler.click.PassThroughHandler;
import com.meizu.cloud.pushsdk.handler.intent.MessageClickHandler;
import com.meizu.cloud.pushsdk.handler.intent.NotificationHandler;
import com.meizu.cloud.pushsdk.handler.intent.RegistrationHandler;
import com.meizu.cloud.pushsdk.handler.intent.SwitchHandler;
import com.meizu.cloud.pushsdk.handler.intent.ThroughMessageHandler;
import com.meizu.cloud.pushsdk.handler.intent.ad.AdvertisementCallback;

import java.util.Arrays;
import java.util.List;

/**
 * The push handlers of the app, in the order of their flags, and what they share: the app's
 * MessageHandler and the PendingIntentManager.
 */
public class PushComponents {
    private static final String TAG = "PushComponents";
    /**
     * Set only by the first getInstance call; the context passed to any later call is ignored.
     */
    private static PushComponents instance;

    private final Context context;
    private final PendingIntentManager pendingIntentManager;
    /**
     * Not final because setMessageHandler swaps in a whole new list; each list comes from
     * Arrays.asList and is fixed-size.
     */
    private List<IntentProcessor> processors;

    private PushComponents(Context context) {
        // The application context lives as long as the process, so the singleton does not hold on
        // to a short-lived activity or service.
        this.context = context.getApplicationContext();
        pendingIntentManager = new PendingIntentManager(this.context);
        processors = createProcessors(null);
    }

    /**
     * The lock stops two first callers from each building an instance, and with it a second
     * PendingIntentManager and receiver registration.
     */
    public static synchronized PushComponents getInstance(Context context) {
        if (instance == null) {
            instance = new PushComponents(context);
        }
        return instance;
    }

    /** Sets the app's MessageHandler; the handlers are built anew around it. */
    public void setMessageHandler(MessageHandler messageHandler) {
        // The swap is a single reference assignment, so a processIntent loop already running goes
        // on iterating the old list with the old handler.
        processors = createProcessors(messageHandler);
    }

    /** Hands the intent to the handlers in turn until one takes it; false if none does. */
    public boolean processIntent(Intent intent) {
        // Order decides ownership: a processor earlier in createProcessors that accepts an intent
        // hides every later processor that would also accept it.
        for (IntentProcessor processor : processors) {
            try {
                if (processor.handleIntent(intent)) {
                    return true;
                }
            } catch (Exception e) {
                // A processor that throws is logged with its flags and skipped, so the intent can
                // still be taken by a later processor in the list.
                DebugLogger.e(TAG, "handler " + processor.getFlags() + " failed: " + e);
            }
        }
        return false;
    }

    // Nothing in the app implements AdvertisementCallback yet
    public AdvertisementCallback getAdvertisementCallback() {
        return null;
    }

    public PendingIntentManager getPendingIntentManager() {
        return pendingIntentManager;
    }

    /**
     * Builds sixteen new processors that all share the one handler object passed in, which may be
     * null.
     */
    private List<IntentProcessor> createProcessors(MessageHandler handler) {
        return Arrays.<IntentProcessor>asList(
                new MessageClickHandler(context, handler),
                new NotificationHandler(context, handler),
                new ThroughMessageHandler(context, handler),
                new RegistrationHandler(context, handler),
                new SwitchHandler(context, handler),
                new NotificationClickHandler(context, handler),
                new SwitchStatusHandler(context, handler),
                new RegisterHandler(context, handler),
                new f(context, handler),
                new SubTagsHandler(context, handler),
                new SubAliasHandler(context, handler),
                new c(context, handler),
                new UnRegisterHandler(context, handler),
                new PassThroughHandler(context, handler),
                new b(context, handler),
                new AdvertisementHandler(context, handler));
    }
}
