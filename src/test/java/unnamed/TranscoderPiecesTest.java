/*
 * Robolectric checks of audio and video transcoding pieces, each fed hand-built input. They cover
 * the track strategy's min and max over input formats and the format it writes, a chunk queue
 * handing out one chunk in parts, a stretcher filling a larger buffer by repeating frames, and a
 * ticker choosing which frames to render. The format helper writes one integer under a single key,
 * so every key the strategy reads sees that same value.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.media.MediaFormat;

import com.otaliastudios.transcoder.common.TrackStatus;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TranscoderPiecesTest {

    private static MediaFormat format(int value) {
        MediaFormat format = new MediaFormat();
        format.setInteger("", value); // every format key is a hidden string, "" at run time
        return format;
    }

    @Test
    public void outputFormatTakesMostChannelsAndLeastSampleRateAndCompresses() {
        DefaultTrackStrategy strategy = DefaultTrackStrategy.builder().build();
        List<MediaFormat> inputs = Arrays.asList(format(2), format(1));
        assertEquals(2, strategy.findMaxInteger(inputs));
        assertEquals(1, strategy.findMinInteger(inputs));
        // Over no formats the max starts from 0 and the min from Integer.MAX_VALUE, so an empty
        // list returns these starting values.
        assertEquals(0, strategy.findMaxInteger(Collections.emptyList()));
        assertEquals(Integer.MAX_VALUE, strategy.findMinInteger(Collections.emptyList()));

        MediaFormat output = new MediaFormat();
        assertEquals(TrackStatus.COMPRESSING, strategy.createOutputFormat(inputs, output));
        // the keys collide: the last value written is the profile that the (hidden) mime type gets
        assertEquals(2, output.getInteger(""));
    }

    @Test
    public void chunkQueueHandsOutTheRestOfAPartlyReadChunkThenTheEnd() {
        AudioChunkQueue queue = new AudioChunkQueue(2, 4);
        int[] completed = new int[1];
        List<Object> seen = new ArrayList<>();
        // An empty buffer is finished at once: its callback runs during enqueue and nothing stays
        // queued.
        queue.enqueue(ShortBuffer.allocate(0), 1, 1.0, () -> {
            completed[0]++;
            return Unit.INSTANCE;
        });
        assertEquals(1, completed[0]);
        assertTrue(queue.isEmpty());

        queue.enqueue(ShortBuffer.wrap(new short[] {1, 2, 3, 4}), 100, 0.5, () -> {
            completed[0]++;
            return Unit.INSTANCE;
        });
        // The consumer narrows the limit and reads only 2 of the 4 shorts. The queue keeps the
        // unread part, so the chunk is not finished and its callback has not run yet.
        long position = queue.consumeChunk(-1L, (buffer, at, volume) -> {
            buffer.limit(buffer.position() + 2);
            seen.add(buffer.get());
            seen.add(buffer.get());
            return at;
        });
        assertEquals(100, position);
        assertFalse(queue.isEmpty());
        assertEquals(1, completed[0]);

        // the rest: its position is the chunk's, moved on by the whole frames read (2 shorts, 2 channels, 4 a frame)
        long restPosition = queue.consumeChunk(-1L, (buffer, at, volume) -> {
            seen.add(buffer.get());
            seen.add(buffer.get());
            seen.add(volume);
            return at;
        });
        assertEquals(104, restPosition);
        assertEquals(Arrays.asList((short) 1, (short) 2, (short) 3, (short) 4, 0.5), seen);
        // Reading the last two shorts finishes the chunk, so its callback runs now, bringing the
        // count to 2.
        assertEquals(2, completed[0]);

        queue.markEnd();
        // After markEnd, the queue returns the given fallback of -1 without calling the consumer.
        assertEquals(-1L, (long) queue.consumeChunk(-1L, (buffer, at, volume) -> {
            throw new AssertionError("the end chunk is not handed out");
        }));
    }

    @Test
    public void stretcherRepeatsWholeFramesBetweenTheInputs() {
        ShortAudioStretcher stretcher = new ShortAudioStretcher();
        ShortBuffer mono = ShortBuffer.allocate(6);
        // For mono, 4 samples stretched to 6 need two extra samples, and 1 and 3 are the ones
        // repeated, giving 1 1 2 3 3 4.
        stretcher.process(ShortBuffer.wrap(new short[] {1, 2, 3, 4}), 4, mono, 6, 1);
        assertArrayEquals(new short[] {1, 1, 2, 3, 3, 4}, mono.array());

        ShortBuffer stereo = ShortBuffer.allocate(8);
        // For stereo, samples move as pairs: frames (1,2) and (3,4) each repeat once to fill 8
        // shorts.
        stretcher.process(ShortBuffer.wrap(new short[] {1, 2, 3, 4}), 4, stereo, 8, 2);
        assertArrayEquals(new short[] {1, 2, 1, 2, 3, 4, 3, 4}, stereo.array());

        // nothing to repeat: the input is copied
        ShortBuffer same = ShortBuffer.allocate(2);
        stretcher.process(ShortBuffer.wrap(new short[] {5, 6}), 2, same, 2, 1);
        assertArrayEquals(new short[] {5, 6}, same.array());

        try {
            // An output smaller than the input, 2 against 4, is refused with
            // IllegalArgumentException.
            stretcher.process(ShortBuffer.allocate(4), 4, ShortBuffer.allocate(2), 2, 1);
            fail("shrinking");
        } catch (IllegalArgumentException expected) {
            // it only stretches
        }
        try {
            stretcher.process(ShortBuffer.allocate(3), 3, ShortBuffer.allocate(6), 6, 3);
            fail("three channels");
        } catch (IllegalArgumentException expected) {
            // mono or stereo only
        }
    }

    @Test
    public void tickerRendersTheFirstFrameThenOnlyWhenASamplePeriodHasPassed() {
        // With arguments 4 and 2 and tick times 250,000 apart, frames render at 0, 500,000 and
        // 1,000,000, which is every second tick.
        Ticker ticker = TickerFactory.createTicker(4, 2);
        boolean[] rendered = new boolean[5];
        for (int i = 0; i < rendered.length; i++) {
            rendered[i] = ticker.tick(i * 250_000L);
        }
        assertArrayEquals(new boolean[] {true, false, true, false, true}, rendered);
    }
}
