package com.igexin.push.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.igexin.base.common.crypto.Codec;
import com.igexin.push.core.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CryptoHelperTest {

    @Test
    public void settingsBlobWrittenWithTheCodecIsReadBackWithTheSessionKey() {
        assertTrue(CryptoHelper.isInitialized());
        PushConfig.cryptKey = "session-key";
        byte[] plain = "client-id-42".getBytes();

        byte[] stored = Codec.encrypt(plain, PushConfig.cryptKey);

        assertFalse(Arrays.equals(plain, stored));
        assertArrayEquals(plain, CryptoHelper.decryptPayload(stored));
        assertArrayEquals(plain, Codec.decrypt(CryptoHelper.decryptPayload(plain), "session-key"));
    }

    @Test
    public void hexTextOfBytesAndBack() {
        assertEquals("0fa0", CryptoUtil.toHex(new byte[]{0x0f, (byte) 0xa0}));
        assertNull(CryptoUtil.toHex(new byte[0]));
        assertNull(CryptoUtil.hexToBytes(""));
        // The digit table is a hidden string (""), so every digit reads as -1 and each byte as 0xff.
        assertArrayEquals(new byte[]{-1, -1}, CryptoUtil.hexToBytes(CryptoUtil.toHex(new byte[]{0x0f, (byte) 0xa0})));
        // The digest's name is hidden too, so hashing ends in its error path.
        assertNull(CryptoHelper.hash(new byte[]{1}));
    }
}
