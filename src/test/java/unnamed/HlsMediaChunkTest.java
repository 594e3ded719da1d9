/*
 * Builds HlsMediaChunk objects through one create helper, over an in-memory DataSource2 and a stub
 * extractor. The first test checks how a chunk is set up from a segment, and when the next chunk
 * may take over the previous chunk's extractor. The second encrypts a packed-audio payload with
 * AES-CBC and loads it, then checks the decrypted bytes, the sample offset taken from its ID3
 * timestamp and the closing of the source. All chunks share one TimestampAdjuster in shared mode,
 * so an anchor set on it applies to every chunk.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.source.hls.playlist.c;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.Util;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HlsMediaChunkTest {
    /**
     * A 16-byte AES key; it encrypts the second test's payload, and passing it to create makes a
     * chunk read through DecryptingDataSource.
     */
    private static final byte[] KEY = Util.getBytesFromHexString("000102030405060708090a0b0c0d0e0f");
    // The IV's "0x" prefix is a hidden string ("" at run time), so two leading characters are always cut.
    private static final String IV = "0x00000000000000000000000000000001";

    private final Uri playlistUrl = Uri.parse("http://h/live/p.m3u8");
    private final c playlist = new c();
    /**
     * One shared-mode adjuster for the whole test. create wraps it in a new TimestampAdjuster for
     * every chunk and sequence, so every chunk sees the same anchor.
     */
    private final com.google.android.exoplayer2.util.TimestampAdjuster shared =
            new com.google.android.exoplayer2.util.TimestampAdjuster(com.google.android.exoplayer2.util.TimestampAdjuster.MODE_SHARED);

    public HlsMediaChunkTest() {
        playlist.a = "http://h/live/";
        playlist.j = 5;
    }

    @Test
    public void followingSegmentWithTheSameInitSegmentReusesTheExtractor() {
        // Both media segments below use this init segment, which the reuse check depends on.
        c.e init = segment("init.mp4", null, 0);
        MemorySource source = new MemorySource(new byte[0]);

        HlsMediaChunk first = create(source, segment("s1.ts", init, 0), 10, null, KEY, null);
        assertEquals(Uri.parse("http://h/live/s1.ts"), first.dataSpec.a);
        assertEquals(Uri.parse("http://h/live/init.mp4"), first.initDataSpec.a);
        assertEquals(2_000_000, first.endTimeUs);
        assertEquals(5, first.discontinuitySequence);
        // A key was given, so media data is read through DecryptingDataSource while init data
        // comes from the plain source.
        assertTrue(first.dataSource instanceof DecryptingDataSource);
        assertSame(source, first.initDataSource);
        assertNull(first.previousExtractor);

        // The first chunk counts as finished only once it has an extractor and loadCompleted is
        // set; the second chunk then takes over its extractor and ID3 decoder.
        first.extractor = new BytesExtractor();
        first.loadCompleted = true;
        HlsMediaChunk second = create(source, segment("s2.ts", init, 2_000_000), 11, first, null, null);
        assertSame(first.extractor, second.previousExtractor);
        assertSame(first.id3Decoder, second.id3Decoder);
        assertSame(source, second.dataSource);
        assertEquals(2_000_000, second.startTimeUs);

        first.markDiscontinuity();
        // After the first chunk is marked as a discontinuity, a chunk built the same way gets no
        // previous extractor.
        assertNull(create(source, segment("s2.ts", init, 2_000_000), 11, first, null, null).previousExtractor);
    }

    @Test
    public void loadDecryptsTheSegmentAndTimesPackedAudioByItsId3Tag() throws Exception {
        // ID3v2.4 tag with a PRIV frame (owner "": a hidden string) holding the 90 kHz timestamp 90000 (1 s)
        byte[] plain = Util.getBytesFromHexString("494433040000" + "00000013" + "50524956" + "00000009" + "0000"
                + "00" + "0000000000015f90" + "617564696f");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(HlsMediaChunk.getEncryptionIvArray(IV)));
        MemorySource source = new MemorySource(cipher.doFinal(plain));
        // Earlier chunks anchored the shared adjuster: TS time 0 is media time 0.
        shared.sharedInitializeOrWait(true, 0, 0);
        shared.adjustTsTimestamp(0);
        BytesExtractor extractor = new BytesExtractor();
        RecordingOutput output = new RecordingOutput();

        // The relative start of 5,000,000 µs is not the expected offset. The tag's 90000 at 90 kHz
        // is 1 s, which the adjuster anchored at zero turns into 1,000,000 µs.
        HlsMediaChunk chunk = create(source, segment("s1.ts", null, 5_000_000), 10, null, KEY, extractor);
        chunk.initOutput(output, com.google.common.collect.ImmutableList.of());
        chunk.load();

        assertTrue(chunk.isLoadCompleted());
        // The extractor receives the whole plaintext, ID3 tag included, so reading the timestamp
        // did not use up any input the extractor needed.
        assertArrayEquals(plain, extractor.bytes.toByteArray());
        assertSame(output, extractor.output);
        assertEquals(1_000_000, output.sampleOffsetUs);
        assertEquals(1, output.endTracksCalls);
        assertTrue(source.closed);

        // the next chunk reads its own tag with the scratch buffer that this one left
        HlsMediaChunk next = create(source, segment("s2.ts", null, 7_000_000), 11, chunk, KEY, extractor);
        // A fresh source over the plaintext, so this read starts at byte 0 whatever the first
        // source's position is.
        DataReader reader = new MemorySource(plain)::read;
        // The expected 90,000 is the tag's 90 kHz value, while the sample offset checked above is
        // 1,000,000 µs.
        assertEquals(90_000, next.readId3TimestampUs(new DefaultExtractorInput(reader, 0, plain.length)));
    }

    private c.e segment(String url, c.e init, long relativeStartTimeUs) {
        c.e segment = new c.e();
        segment.a = url;
        segment.b = init;
        segment.c = 2_000_000;
        segment.e = relativeStartTimeUs;
        segment.h = IV;
        segment.j = -1;
        return segment;
    }

    /**
     * The extractor factory ignores its arguments and returns the given extractor. key is the only
     * encryption key passed, and null gives an undecrypted read.
     */
    private HlsMediaChunk create(MemorySource source, c.e segment, long index, HlsMediaChunk previous,
            byte[] key, ChunkExtractor extractor) {
        return HlsMediaChunk.create(
                (uri, format, formats, adjuster, headers, input, provider) -> extractor,
                source, new Format.Builder().build(), 0, playlist, new HlsChunkSource.SegmentBaseHolder(segment, index, -1, false),
                playlistUrl, Collections.emptyList(), 0, null, true,
                sequence -> new TimestampAdjuster(shared), previous, key, null, false, null);
    }

    /** Serves bytes from memory. */
    static final class MemorySource implements DataSource2 {
        final byte[] data;
        int position;
        boolean closed;

        MemorySource(byte[] data) {
            this.data = data;
        }

        /**
         * Reopening sets the read position from the data spec and clears closed, so one source can
         * serve several chunks in turn.
         */
        @Override
        public long open(com.google.android.exoplayer2.upstream.a dataSpec) {
            position = (int) dataSpec.g;
            closed = false;
            return data.length - position;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) {
            if (position >= data.length) {
                return -1;
            }
            int count = Math.min(length, data.length - position);
            System.arraycopy(data, position, buffer, offset, count);
            position += count;
            return count;
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return Collections.emptyMap();
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    /** A packed-audio extractor that keeps every byte it reads. */
    static final class BytesExtractor implements ChunkExtractor {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        TrackOutput output;

        @Override
        public void init(TrackOutput output) {
            this.output = output;
        }

        @Override
        public boolean read(ExtractorInput input) throws java.io.IOException {
            // Reads at most seven bytes per call, so the payload arrives over several calls; false
            // comes back only at the end of input.
            byte[] buffer = new byte[7];
            int count = input.read(buffer, 0, buffer.length);
            if (count == -1) {
                return false;
            }
            bytes.write(buffer, 0, count);
            return true;
        }

        @Override
        public boolean canReuse() {
            return false;
        }

        @Override
        public ChunkExtractor recreate() {
            return new BytesExtractor();
        }

        @Override
        public boolean isReusable() {
            return true;
        }

        @Override
        public void onTruncated() {
        }
    }

    /**
     * Keeps the last sample offset, which is -1 until one is set, and counts the calls to
     * endTracks.
     */
    static final class RecordingOutput implements TrackOutput {
        long sampleOffsetUs = -1;
        int endTracksCalls;

        @Override
        public void setSampleOffsetUs(long sampleOffsetUs) {
            this.sampleOffsetUs = sampleOffsetUs;
        }

        @Override
        public void endTracks() {
            endTracksCalls++;
        }

        @Override
        public void setDrmInitData(DrmInitData drmInitData) {
        }
    }
}
