package com.igexin.push.message;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectMessageTest {

    @Test
    public void connectBodyCannotBeBuiltWhileTheDigestNameIsHidden() {
        ConnectMessage message = new ConnectMessage();
        message.deviceId = "dev";

        // encode() packs CryptoHelper's hash of the time; the digest's name is a hidden "", so the hash is null.
        try {
            message.encode();
        } catch (NullPointerException expected) {
            assertEquals(96, message.type);
            return;
        }
        throw new AssertionError("encoded without a digest");
    }
}
