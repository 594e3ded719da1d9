package com.igexin.push.core;

import static org.junit.Assert.assertTrue;

import com.igexin.b.a.socket.ConnectionManager;
import com.igexin.b.a.socket.MessageTypeMap;
import com.igexin.base.core.task.Task;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.schedule.timer.NetworkCheckTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test helper for the classes that use the SDK's socket layer: an app start in an earlier test retries its connection
 * in the background, so each test starts from, and leaves, a layer with no connection open or under way and no
 * reconnect due.
 */
public final class QuietSocketLayer {
    private QuietSocketLayer() {
    }

    /** Holds reconnects off, puts the network check off, closes what is open; returns the syncAllowed to give back. */
    public static boolean quiet() throws InterruptedException {
        boolean syncAllowed = PushConfig.syncAllowed;
        PushConfig.syncAllowed = false;
        NetworkCheckTask.getInstance().scheduleAfter(1200000L);
        settleDispatcher(); // a network check that is running has made its connect
        if (PushCore.Holder.getInstance().handler != null) {
            ConnectionManager manager = ConnectionManager.getInstance();
            manager.closeReported = false; // so the teardown's last step runs b(), which clears the manager's error flag
            // the teardown step, as f() sends it but past that flag: Robolectric empties every looper's queue after a
            // test, so a step that the retries sent as an earlier test ended may be lost, leaving the flag set
            ConnectionManager.a(manager).sendEmptyMessage(MessageTypeMap.ERROR - 1);
            settleSocketHandler(manager); // the close step has run, after a connect asked for before it
            waitFor(() -> manager.connectTask == null && manager.reader == null && manager.writer == null);
            settleSocketHandler(manager); // the step that cleared them has ended
            settleDispatcher(); // and its close event is handled while reconnects are off
        }
        return syncAllowed;
    }

    private static void settleSocketHandler(ConnectionManager manager) throws InterruptedException {
        CountDownLatch handled = new CountDownLatch(1);
        ConnectionManager.a(manager).post(handled::countDown);
        assertTrue(handled.await(5, TimeUnit.SECONDS));
    }

    /** Waits for the dispatcher's running task, then hands on the events queued before this call. */
    private static void settleDispatcher() throws InterruptedException {
        TaskExecutor executor = TaskExecutor.getInstance();
        if (!executor.initialized) {
            return;
        }
        CountDownLatch drained = new CountDownLatch(1);
        executor.submit(new Task() {
            @Override
            public void process() {
                executor.drainQueue();
                drained.countDown();
            }
        }, false, true);
        assertTrue(drained.await(5, TimeUnit.SECONDS));
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
