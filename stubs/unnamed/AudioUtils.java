/*
 * Stand-in for the transcoder library's audio size helper.
 */
package unnamed;

public final class AudioUtils {

    private AudioUtils() {
    }

    /** The length of the whole frames among {@code shorts} samples, each frame {@code frameSize} long. */
    public static long alignedLength(int shorts, int channelCount, int frameSize) {
        return (long) (shorts / channelCount) * frameSize;
    }
}
