package com.huawei.hms.push.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.TaskCompletionSource;

@RunWith(RobolectricTestRunner.class)
public class ProfileTaskTest {
    private final PushClient client = new PushClient(RuntimeEnvironment.getApplication());

    private TaskCompletionSource<Void> run(int code, String reason) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new ProfileTask("app.host", "10001", "aaid").doExecute(client, new ResponseErrorCode(code, reason), "", source);
        return source;
    }

    @Test
    public void answerCodeDecidesResultOrException() {
        TaskCompletionSource<Void> ok = run(0, "");
        assertTrue(ok.isComplete());
        assertNull(ok.getException());

        // a code the push API knows: its own ApiException
        ApiException known = (ApiException) run(2, "bad profile").getException();
        assertEquals(2, known.getStatusCode());
        assertEquals("2: arguments invalid", known.getMessage());

        // any other code: an ApiException of the core's code and reason
        ApiException other = (ApiException) run(907, "core says no").getException();
        assertEquals(907, other.getStatusCode());
        assertEquals("907: core says no", other.getMessage());
    }
}
