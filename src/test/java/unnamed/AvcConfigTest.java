/*
 * Parses HEVC decoder configuration (hvcC) boxes with AvcConfig.parse, each built in hex inside
 * the test. One is a well-formed box holding one VPS, one SPS and one PPS, and the other is cut
 * short after its first array's type byte.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AvcConfigTest {
    private static final String VPS = "40010c";
    // HEVC SPS: Main profile, level 93, 4:2:0, 64x48, 10-bit luma and chroma.
    private static final String SPS = "42010101600000030090000003000003005da020831365ffc210";
    private static final String PPS = "4401c1";

    @Test
    public void hvcCBoxGivesItsNalUnitsAndTheSpsValues() throws Exception {
        // After the version byte, 20 zero bytes, the byte carrying the NAL length size and an
        // array count of three, each array has a type byte, a two-byte unit count of one and a
        // two-byte length. The lengths match the units: 3 bytes for VPS and PPS, and 26 (0x1a) for
        // SPS.
        String box = "01" + "00".repeat(20) + "0f" + "03"
                + "a0" + "0001" + "0003" + VPS
                + "a1" + "0001" + "001a" + SPS
                + "a2" + "0001" + "0003" + PPS;

        AvcConfig config = AvcConfig.parse(new ParsableByteArray(Util.getBytesFromHexString(box)));

        assertEquals(4, config.nalLengthSize);
        assertEquals(1, config.initializationData.size());
        // The three units are expected in order, each behind a four-byte 00000001 start code, all
        // joined into a single initialization-data entry.
        assertArrayEquals(Util.getBytesFromHexString("00000001" + VPS + "00000001" + SPS + "00000001" + PPS),
                config.initializationData.get(0));
        assertEquals(64, config.width);
        assertEquals(48, config.height);
        assertEquals(10, config.lumaBitDepth);
        assertEquals(10, config.chromaBitDepth);
        assertEquals(1, config.chromaFormat);
        assertEquals("hvc1.1.6.L93.90", config.codecs);
    }

    @Test
    public void truncatedBoxIsAMalformedContainer() {
        // The array count promises one array, but the data ends after its type byte, so reading
        // the unit count and length runs past the end.
        byte[] box = Util.getBytesFromHexString("01" + "00".repeat(20) + "0f" + "01" + "a1");
        assertThrows(ParserException.class, () -> AvcConfig.parse(new ParsableByteArray(box)));
    }
}
