/*
 * Submits three tasks to each of four shared executors and waits until all twelve have run, and
 * for SerialExecutor also checks that its tasks ran in submission order. The latch counts every
 * task, while the list records only SerialExecutor's tasks, so it must read 0, 1, 2.
 */
package com.meizu.cloud.pushsdk.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meizu.cloud.pushsdk.common.base.executor.ExecutorProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ExecutorsTest {

    @Test
    public void sharedExecutorsRunWorkAndSerialOnesKeepOrder() throws Exception {
        Executor[] executors = {CachedExecutor.getInstance(), SerialExecutor.getInstance(),
                PrioritySerialExecutor.getInstance(), ExecutorProvider.getExecutor()};
        // A copy-on-write list lets worker threads add while the test thread later reads.
        List<Integer> order = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(executors.length * 3);
        for (Executor executor : executors) {
            for (int i = 0; i < 3; i++) {
                final int n = i;
                executor.execute(() -> {
                    // The identity check works because getInstance() returns the same object each
                    // time here.
                    if (executor == SerialExecutor.getInstance()) {
                        order.add(n);
                    }
                    done.countDown();
                });
            }
        }

        // Every task on every executor must finish within 5 seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of(0, 1, 2), order);
    }
}
