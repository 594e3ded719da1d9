/*
 * Feeds ClosedCaptionTracks one caption format and two user-data payloads, and checks what reaches
 * the output track. createTracks must run first: it asks the ExtractorOutput for a track, which
 * SingleTrackOutput answers with the one RecordingTrack, and gives that track its format.
 * readCaptionData then passes on only the GA94 payload, and RecordingTrack keeps that payload's
 * sample time and byte count.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClosedCaptionTracksTest {

    @Test
    public void ga94UserDataReachesTheCaptionTrack() {
        // The accepted caption MIME types are hidden strings ("" at run time).
        Format caption = new Format.Builder().setSampleMimeType("").setLanguage("en").setAccessibilityChannel(1).build();
        ClosedCaptionTracks reader = new ClosedCaptionTracks(Collections.singletonList(caption));
        RecordingTrack track = new RecordingTrack();
        // The first argument, 7, is the track id that the format carries as its id in the
        // assertion below.
        reader.createTracks(new SingleTrackOutput(track), new TsPayloadReader.TrackIdGenerator(7, 1));

        assertEquals("en", track.format.language);
        assertEquals("7", track.format.id);

        // user data start code 0x1B2, "GA94", type 3, then cc_data: two 3-byte constructs
        String ga94 = "000001b2" + "47413934" + "03" + "c2" + "ff" + "fc8080" + "fc8080";
        reader.readCaptionData(1000, new ParsableByteArray(Util.getBytesFromHexString(ga94)));
        // other user data is ignored
        reader.readCaptionData(2000, new ParsableByteArray(Util.getBytesFromHexString("000001b2" + "44544731" + "03" + "c2ff")));

        assertEquals(Collections.singletonList(1000L), track.sampleTimesUs);
        // Six bytes arrive, the two 3-byte cc_data constructs, and none of the header bytes before
        // them.
        assertEquals(6, track.bytes);
    }

    /**
     * ExtractorOutput that returns the same TrackOutput for every id and type, and ignores the end
     * of tracks and any seek map.
     */
    static final class SingleTrackOutput implements ExtractorOutput {
        final TrackOutput track;

        SingleTrackOutput(TrackOutput track) {
            this.track = track;
        }

        @Override
        public TrackOutput track(int id, int type) {
            return track;
        }

        @Override
        public void endTracks() {
        }

        @Override
        public void seekMap(SeekMap seekMap) {
        }
    }

    /**
     * TrackOutput that keeps the last format it was given, adds up sample bytes and records each
     * sample's time.
     */
    static final class RecordingTrack implements TrackOutput {
        Format format;
        int bytes;
        final List<Long> sampleTimesUs = new ArrayList<>();

        @Override
        public void format(Format format) {
            this.format = format;
        }

        @Override
        public int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) {
            // Only the ParsableByteArray variant is expected here, so a call to this one fails the
            // test.
            throw new UnsupportedOperationException();
        }

        @Override
        public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
            // Skipping the bytes moves the caller's buffer forward as a real copy would.
            data.skipBytes(length);
            bytes += length;
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
            sampleTimesUs.add(timeUs);
        }
    }
}
