/*
 * Writes two byte arrays with BinaryIo.writeCompressed into one buffer and reads them back in
 * order. The test expects each record to hold an uncompressed size, a compressed size and then the
 * compressed bytes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;

public class BinaryIoTest {

    @Test
    public void compressedRecordsReadBackOneAfterAnother() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BinaryIo.writeCompressed(out, new byte[] {1, 2, 3});
        BinaryIo.writeCompressed(out, new byte[] {4, 5});

        InputStream in = new ByteArrayInputStream(out.toByteArray());
        for (byte[] expected : new byte[][] {{1, 2, 3}, {4, 5}}) {
            int size = (int) BinaryIo.readUnsignedInt(in);
            int compSize = (int) BinaryIo.readUnsignedInt(in);
            // Inflating must consume exactly compSize bytes, or the next pass of the loop would
            // read its sizes from the wrong place.
            assertArrayEquals(expected, BinaryIo.inflate(in, compSize, size));
        }
    }
}
