/*
 * Calls PushRequestBuilder.requestPrimary and checks that it returns a failed ImageResult when its
 * URL cannot be parsed. The result carries error code 0 and keeps the MalformedURLException as its
 * cause.
 */
package com.meizu.cloud.pushsdk.platform.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meizu.cloud.pushsdk.network.common.ImageResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushRequestBuilderTest {

    @Test
    public void hiddenPlatformUrlEndsInTheConnectionError() {
        // requestPrimary runs synchronously and hands its outcome back as a result object instead
        // of throwing.
        ImageResult result = new PushRequestBuilder(RuntimeEnvironment.getApplication())
                .requestPrimary("100001", "secret", "app.host");

        // the platform address is a hidden string (""): the URL is malformed
        assertFalse(result.isSuccess());
        // A code of 0 means that no HTTP status was ever received.
        assertEquals(0, result.getError().getErrorCode());
        assertTrue(result.getError().getCause() instanceof java.net.MalformedURLException);
    }
}
