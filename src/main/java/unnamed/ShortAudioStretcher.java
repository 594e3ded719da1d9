/*
 * Lengthens interleaved 16-bit PCM from a ShortBuffer into a longer output. It mixes original
 * frames with copies of the frame just written, spreading the copies evenly among the inputs. Only
 * mono and stereo are accepted.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

import java.nio.ShortBuffer;

public class ShortAudioStretcher implements AudioProcessor {

    @Override
    public void process(
            ShortBuffer input,
            int inputSize,
            ShortBuffer output,
            int expectedOutputSize,
            int channelCount
    ) {

        // Only stretching is supported: an input larger than the expected output is rejected.
        if (inputSize > expectedOutputSize) {
            throw new IllegalArgumentException(H1e40f260._se_v1("").intern());
        }
        if (channelCount != 1 && channelCount != 2) {
            throw new IllegalArgumentException(H1e40f260._se_v1("").intern() + channelCount);
        }
        int inSamples = input.remaining() / channelCount;
        // Number of samples to insert, rounded up.
        int remaining = (int) Math.ceil((double) expectedOutputSize / inputSize * inSamples) - inSamples;
        int totalIns = inSamples;
        int inProcessed = inSamples;
        float remainingIns = ratio(inProcessed, totalIns);
        int totalAdds = remaining;
        int addsProcessed = remaining;
        float remainingAdds = ratio(addsProcessed, totalAdds);
        while (inProcessed > 0 || addsProcessed > 0) {
            // The side with the larger fraction still left to write goes next, so 100 inputs and
            // 50 inserts give about two inputs per insert. The addsProcessed == 0 test matters
            // because with no inserts remainingAdds is 0/0, which is NaN.
            if (addsProcessed == 0 || remainingIns >= remainingAdds) {
                output.put(input.get());
                if (channelCount == 2) {
                    output.put(input.get());
                }
                inProcessed = inProcessed - 1;
                remainingIns = ratio(inProcessed, totalIns);
            } else {
                output.put(peekPrevious(output, input, 1, channelCount));
                if (channelCount == 2) {
                    output.put(peekPrevious(output, input, 2, channelCount));
                }
                addsProcessed = addsProcessed - 1;
                remainingAdds = ratio(addsProcessed, totalAdds);
            }
        }
    }

    /**
     * Reads the sample channelCount positions back without moving the position. For stereo, the
     * second call lands on the right channel of the previous frame, so a whole frame is copied.
     */
    public static short peekPrevious(ShortBuffer shortBuffer, ShortBuffer input, int i, int channelCount) {
        return shortBuffer.get(shortBuffer.position() - channelCount);
    }

    public static float ratio(int a, int b) {
        return (float) a / b;
    }
}
