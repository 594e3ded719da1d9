/*
 * Stand-in for the transcoder library's audio stretcher type: it writes an input of PCM samples into an
 * output of another length.
 */
package unnamed;

import java.nio.ShortBuffer;

public interface AudioProcessor {

    void process(ShortBuffer input, int inputSize, ShortBuffer output, int expectedOutputSize, int channelCount);
}
