/*
 * Runs push tasks' action chains through PushDispatcher's registry. Each test stores a
 * PushTaskBean in PushConfig.taskMap under the joined task and message ids. verify then starts at
 * one action id, and each bean's doActionId names the action that runs after it. Setup maps
 * registry keys to the real action classes, creates the info and data file paths and the database,
 * and opens session 7. Teardown waits until the executor has run the settings writes the actions
 * queued, then gives back the saved session and client id. The stop action's effect shows in
 * sdkEnabled, and the pause action's in pauseUntil.
 */
package com.igexin.push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.igexin.base.core.task.Task;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.core.action2.ActivityAction;
import com.igexin.push.core.action2.LaunchAppAction;
import com.igexin.push.core.action2.PauseAction;
import com.igexin.push.core.action2.RemoveTaskAction;
import com.igexin.push.core.action2.StopServiceAction;
import com.igexin.push.core.action2.VendorPushAction;
import com.igexin.push.core.bean.LaunchAppActionBean;
import com.igexin.push.core.bean.NotificationActionBean;
import com.igexin.push.core.bean.PauseActionBean;
import com.igexin.push.core.bean.SuffixedValue;
import com.igexin.push.core.storage.DatabaseHelper;
import com.igexin.push.core.util.PushCommandHandler;
import com.igexin.push.core.util.handlers.ReportHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.message.ReceiptMessage;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push task's actions run by the dispatcher's registry. The action types are hidden strings (all "" here), so the
 * registry is given distinct types, as the server's would be, and the beans are built directly.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDispatcherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PushDispatcher dispatcher = PushDispatcher.getInstance();
    /**
     * The session id, token and client id from before the test, given back in pushOnAgain.
     */
    private long sessionId;
    private String sessionToken;
    private String clientId;

    @Before
    public void registry() {
        sessionId = PushConfig.sessionId;
        sessionToken = PushConfig.sessionToken;
        clientId = PushConfig.clientId;
        PushConfig.context = app;
        PushConfig.taskMap.clear();
        PushConfig.pauseUntil = 0;
        // Off by default, so a test sees a stop only if it turns this on first, or checks that it
        // stays off.
        PushConfig.sdkEnabled = false;
        // the start's files and database, then a session (tasks come in one; a pause stores its settings)
        PushConfig.infoFilePath = new File(app.getFilesDir(), "push_info").getPath();
        PushConfig.dataFilePath = new File(app.getFilesDir(), "push_data").getPath();
        PushConfig.sessionId = 0;
        PushCore.Holder.getInstance().dbHelper = new DatabaseHelper(app);
        PushCore.Holder.getInstance().dbHelper.getWritableDatabase();
        PushConfig.clientId = "c";
        PushConfig.updateSessionId(7);
        TaskExecutor.getInstance().initialize(app);
        // The dispatcher is a singleton, so these entries stay in its registry for later tests as
        // well.
        dispatcher.actions.put("pause", new PauseAction());
        dispatcher.actions.put("stop", new StopServiceAction());
        dispatcher.actions.put("remove", new RemoveTaskAction());
        dispatcher.actions.put("launch", new LaunchAppAction());
        dispatcher.actions.put("activity", new ActivityAction());
        dispatcher.actions.put("vendor", new VendorPushAction());
    }

    @After
    public void pushOnAgain() throws InterruptedException {
        PushConfig.sdkEnabled = true;
        PushConfig.pauseUntil = 0;
        // the settings writes the actions handed to the dispatcher are done before the session is given back (a
        // pause's store hands on one more write that reads it)
        CountDownLatch written = new CountDownLatch(1);
        TaskExecutor.getInstance().submit(new Task() {
            @Override
            public void process() {
                written.countDown();
            }
        }, false, true);
        assertTrue(written.await(5, TimeUnit.SECONDS));
        PushConfig.sessionId = sessionId;
        PushConfig.sessionToken = sessionToken;
        PushConfig.clientId = clientId;
    }

    /**
     * type is the registry key, id is the action's own id, and next is the id run after it ("" for
     * none).
     */
    private static <T extends BaseActionBean> T action(T bean, String type, String id, String next) {
        bean.setType(type);
        bean.setActionId(id);
        bean.setDoActionId(next);
        return bean;
    }

    /**
     * Stored under joinWithSeparator("t", "m"), the same key verify builds from the ids "t" and
     * "m".
     */
    private static PushTaskBean keep(BaseActionBean... chain) {
        PushTaskBean task = new PushTaskBean();
        task.setTaskId("t");
        task.setMessageId("m");
        task.setActionChains(Arrays.asList(chain));
        PushConfig.taskMap.put(PushCommandHandler.joinWithSeparator("t", "m"), task);
        return task;
    }

    /** A stop that leads on to a pause (a pause leads nowhere: PauseAction runs no next action). */
    @Test
    public void aTaskRunsItsActionsInOrderThroughTheRegistry() {
        PushConfig.sdkEnabled = true;
        PauseActionBean pause = action(new PauseActionBean(), "pause", "2", "");
        // A 60 s pause must set pauseUntil between the start time + 60000 and the current time +
        // 60000.
        pause.delaySeconds = 60;
        PushTaskBean task = keep(action(new BaseActionBean(), "stop", "1", "2"), pause);
        long before = System.currentTimeMillis();

        assertTrue(dispatcher.verify("t", "m", "1"));

        assertTrue(PushConfig.pauseUntil >= before + 60000 && PushConfig.pauseUntil <= System.currentTimeMillis() + 60000);
        assertTrue(PushConfig.sdkEnabled);
        // The task records 2, the pause's action id.
        assertEquals(2, task.getPerActionid());
    }

    /** Every key of the task's JSON is "" here, so "5" is the action's type, ids and delay at once. */
    @Test
    public void aReceiptsTaskIsKeptAndItsFirstActionRuns() {
        dispatcher.actions.put("5", new PauseAction());
        ReceiptMessage receipt = new ReceiptMessage();
        receipt.payload = "{\"\":[{\"\":\"5\"}]}";
        long before = System.currentTimeMillis();

        assertTrue(new ReportHandler().handle(receipt));

        // A delay of 5 gives pauseUntil at least 5000 ms past the start time.
        assertTrue(PushConfig.pauseUntil >= before + 5000);
        assertEquals(1, PushConfig.taskMap.size());
        // A receipt with no payload is not handled.
        assertFalse(new ReportHandler().handle(new ReceiptMessage()));
    }

    @Test
    public void removeTaskDropsTheTaskSoNoLaterActionRuns() {
        keep(action(new BaseActionBean(), "remove", "1", ""), action(new BaseActionBean(), "stop", "2", ""));

        // Action 1 removes the task from the map. Action 2 then has no task to run in, so verify
        // returns false and the stop never happens.
        assertTrue(dispatcher.verify("t", "m", "1"));

        assertFalse(PushConfig.taskMap.containsKey(PushCommandHandler.joinWithSeparator("t", "m")));
        assertFalse(dispatcher.verify("t", "m", "2"));
        assertFalse(PushConfig.sdkEnabled);
    }

    @Test
    public void launchAppOfAnInstalledPackageRunsTheInstalledBranch() {
        PushConfig.sdkEnabled = true;
        LaunchAppActionBean launch = action(new LaunchAppActionBean(), "launch", "1", "");
        // The app's own package is installed, so the installed branch (2, stop) runs and the
        // missing branch (3, pause) does not.
        launch.packageName = app.getPackageName();
        launch.installedActionId = "2";
        launch.missingActionId = "3";
        PauseActionBean pause = action(new PauseActionBean(), "pause", "3", "");
        keep(launch, action(new BaseActionBean(), "stop", "2", ""), pause);

        assertTrue(dispatcher.verify("t", "m", "1"));

        assertFalse(PushConfig.sdkEnabled);
        assertEquals(0, PushConfig.pauseUntil);
    }

    /** Under the hidden strings the URL split fails (the task's action fails) and the vendor clear finds no service. */
    @Test
    public void hiddenStringsStopTheActivityActionAndTheVendorClear() {
        SuffixedValue page = action(new SuffixedValue(), "activity", "1", "3");
        page.prefix = "http://127.0.0.1/page?a=1";
        NotificationActionBean clear = action(new NotificationActionBean(), "vendor", "2", "3");
        clear.taskId = "";
        clear.clearAll = true;
        keep(page, clear, action(new BaseActionBean(), "stop", "3", ""));
        PushConfig.sdkEnabled = true;

        // The activity action fails, so no activity starts and stop (3) is not reached.
        assertFalse(dispatcher.verify("t", "m", "1"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(PushConfig.sdkEnabled);

        // The vendor clear still leads on to stop, so sdkEnabled goes off.
        assertTrue(dispatcher.verify("t", "m", "2"));
        assertFalse(PushConfig.sdkEnabled);
    }
}
