/*
 * Checks how ProfileTask.doExecute completes its TaskCompletionSource from the push core's
 * ResponseErrorCode. A subclass of the source records each completion in a list, so each case
 * shows whether the task got a result or which exception it got. Code 0 completes with a result,
 * and code 1 with the ApiException of its ErrorEnum entry. Code 907 completes with an ApiException
 * built from the core's own code and reason.
 */
package com.huawei.hms.push.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.TaskCompletionSource;

@RunWith(RobolectricTestRunner.class)
public class ProfileTaskTest {
    /**
     * One PushClient on the Robolectric application serves every case.
     */
    private final PushClient client = new PushClient(RuntimeEnvironment.getApplication());

    /** Runs the task on an answer of the push core; returns what completed its task. */
    private List<Object> run(int code, String reason) {
        final List<Object> outcome = new ArrayList<>();
        // Each override calls super first, so the source still completes, and then appends to
        // outcome.
        TaskCompletionSource<Void> source = new TaskCompletionSource<Void>() {
            @Override
            public synchronized void setResult(Void result) {
                super.setResult(result);
                outcome.add("result");
            }

            @Override
            public synchronized void setException(Exception exception) {
                super.setException(exception);
                outcome.add(exception);
            }
        };
        // The answer is handed in as a ready ResponseErrorCode, so each case sets its own code and
        // reason.
        new ProfileTask("app.host", "10001", "aaid").doExecute(client, new ResponseErrorCode(code, reason), "", source);
        return outcome;
    }

    @Test
    public void answerCodeDecidesResultOrException() {
        assertEquals("result", run(0, "").get(0));

        // a code ErrorEnum knows fails with that entry's ApiException
        List<Object> known = run(1, "core says no");
        // For code 1 the reason "core says no" is not used; the message comes from the entry: "1:
        // no network".
        assertEquals("1: no network", ((ApiException) known.get(0)).getMessage());

        // any other code: an ApiException of the push core's code and reason
        List<Object> failed = run(907, "core says no");
        // Exactly one completion per run, and it is an exception.
        assertEquals(1, failed.size());
        assertTrue(failed.get(0) instanceof ApiException);
        assertEquals("907: core says no", ((ApiException) failed.get(0)).getMessage());
    }
}
