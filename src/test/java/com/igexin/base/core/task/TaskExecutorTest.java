/*
 * Exercises the shared TaskExecutor singleton. Tasks are submitted with a prioritized flag, may
 * carry a delay through setDelay and scheduledTime, repeat while their cyclic flag is set, and
 * expose a done flag the tests poll. The ordering test blocks the dispatcher inside a gate task so
 * every later task is queued before any is picked. It then checks that prioritized tasks run
 * newest first ahead of plain ones, that the cyclic task runs three times, and that the delayed
 * task does not start before its due time. Further tests cover a throwing task and delivery of a
 * posted event to a registered handler.
 */
package com.igexin.base.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.igexin.base.core.data.BaseData;
import com.igexin.base.core.task.api.Processable;
import com.igexin.base.core.task.api.TaskHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    /**
     * Synchronized because tasks append on the executor's thread while the test thread reads.
     */
    private final List<String> runs = Collections.synchronizedList(new ArrayList<>());
    private final TaskExecutor executor = TaskExecutor.getInstance();

    private class Named extends Task {
        final String name;
        /**
         * volatile so the test thread sees the start time written on the executor's thread.
         */
        volatile long ranAt;

        Named(String name) {
            this.name = name;
        }

        @Override
        public void process() throws Exception {
            ranAt = System.currentTimeMillis();
            runs.add(name);
        }
    }

    @Before
    public void start() {
        // Runs before every test, each time on the same singleton.
        executor.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tasksRunByTimeThenPriorityAndACyclicTaskUntilItStops() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch gateRunning = new CountDownLatch(1);
        executor.submit(new Named("gate") {
            @Override
            public void process() throws Exception {
                gateRunning.countDown();
                gate.await(5, TimeUnit.SECONDS);
            }
        }, false, true);
        // the dispatcher holds at the gate, so the tasks below are all queued before it picks the next
        assertTrue(gateRunning.await(5, TimeUnit.SECONDS));
        Named delayed = new Named("delayed");
        delayed.setDelay(300, TimeUnit.MILLISECONDS);
        // The due time is read right after setDelay, so the final check compares the real start
        // time against it.
        long dueAt = delayed.scheduledTime;
        executor.submit(delayed, false, true);
        Named cyclic = new Named("cyclic") {
            @Override
            public void process() throws Exception {
                super.process();
                // The task counts its own entries, including the one just added: on runs one and
                // two it reschedules 20 ms ahead, and on run three it clears cyclic so it is not
                // run again.
                if (Collections.frequency(runs, "cyclic") < 3) {
                    setDelay(20, TimeUnit.MILLISECONDS);
                } else {
                    cyclic = false;
                }
            }
        };
        cyclic.cyclic = true;
        cyclic.setDelay(20, TimeUnit.MILLISECONDS);
        executor.submit(cyclic, false, true);
        executor.submit(new Named("plain"), false, true);
        executor.submit(new Named("first prioritized"), true, true);
        executor.submit(new Named("second prioritized"), true, true);
        // Releasing the gate lets the dispatcher choose from the full queue at once.
        gate.countDown();

        long end = System.currentTimeMillis() + 5000;
        while (!delayed.done && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The extra wait after the delayed task finishes gives a fourth cyclic run the time to
        // show up if the task were still scheduled.
        Thread.sleep(200);
        assertEquals(List.of("second prioritized", "first prioritized", "plain"), runs.subList(0, 3));
        assertEquals(3, Collections.frequency(runs, "cyclic"));
        assertTrue(cyclic.done);
        assertTrue(delayed.ranAt >= dueAt);
    }

    @Test
    public void aFailingTaskRunsOnceAndTheNextStillRuns() throws Exception {
        Named failing = new Named("failing") {
            @Override
            public void process() throws Exception {
                super.process();
                throw new IllegalStateException();
            }
        };
        Named after = new Named("after");
        executor.submit(failing, false, true);
        executor.submit(after, false, true);

        long end = System.currentTimeMillis() + 5000;
        while (!after.done && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        assertTrue(after.done);
        // A single entry shows the throwing task was not run again, while the following task still
        // completed.
        assertEquals(1, Collections.frequency(runs, "failing"));
    }

    @Test
    public void postedEventReachesTheRegisteredHandler() throws Exception {
        // an event of its own: the SDK's handler, when an earlier test started it, leaves it alone
        BaseData event = new BaseData() {
            @Override
            public int getType() {
                return 0;
            }
        };
        CountDownLatch delivered = new CountDownLatch(1);
        // The handler returns false for every item and only counts down when it sees this test's
        // own event.
        executor.addTask(new TaskHandler() {
            @Override
            public long getId() {
                return 4711;
            }

            @Override
            public boolean handle(Processable item) {
                if (item == event) {
                    delivered.countDown();
                }
                return false;
            }
        });

        // The test expects discardTask to accept the event and, after interruptDispatch, the
        // handler to receive it and the event to be marked dispatched.
        assertTrue(executor.discardTask(event));
        executor.interruptDispatch();

        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        assertTrue(event.dispatched);
    }
}
