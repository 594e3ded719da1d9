/*
 * Stand-in for the transcoder library's bit rate helper.
 */
package unnamed;

public final class BitrateUtils {

    private BitrateUtils() {
    }

    /** The bit rate of 16-bit PCM audio with these channels and sample rate. */
    public static int estimateBitrate(int channels, int sampleRate) {
        return channels * sampleRate * 16;
    }
}
