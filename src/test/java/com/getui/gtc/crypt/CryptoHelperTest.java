/*
 * Checks CryptoHelper's byte wrapping. A ByteCodec-encoded payload framed by eight filler bytes at
 * each end decodes back to the payload, and a too-short input gives null. Wrapping a new payload
 * fails because md5Hex returns null.
 */
package com.getui.gtc.crypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.getui.gtc.internal.codec.ByteCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoHelperTest {

    @Test
    public void payloadIsUnwrappedFromItsEightByteFillersButNoneCanBeMadeWithTheHiddenDigest() {
        byte[] cid = "client-7".getBytes();
        byte[] encoded = ByteCodec.encode(cid);
        // Layout: 8 filler bytes, then the encoded payload, then 8 more filler bytes, which is why
        // 16 bytes are added.
        byte[] wrapped = new byte[encoded.length + 16];
        System.arraycopy("01234567".getBytes(), 0, wrapped, 0, 8);
        System.arraycopy(encoded, 0, wrapped, 8, encoded.length);
        System.arraycopy("89abcdef".getBytes(), 0, wrapped, encoded.length + 8, 8);

        assertArrayEquals(cid, CryptoHelper.decryptBytes(wrapped));
        // 15 bytes cannot hold the two 8-byte fillers, so decryptBytes returns null rather than
        // throwing.
        assertNull(CryptoHelper.decryptBytes(new byte[15]));

        // the digest name is hidden (""): no MD5, so no fillers for a new wrapping
        assertNull(CryptoHelper.md5Hex("client-7"));
        try {
            CryptoHelper.encryptBytes(cid);
            fail("wrapping needs the MD5 fillers");
        } catch (NullPointerException expected) {
            // md5Hex gave null
        }
    }
}
