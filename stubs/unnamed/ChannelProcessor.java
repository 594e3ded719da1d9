/*
 * Stand-in for the transcoder library's pipeline step: it is given the channel it writes to and is released
 * at the end. Kotlin compiles the interface's default release into DefaultImpls.
 */
package unnamed;

public interface ChannelProcessor<Input, InputChannel extends Channel, Output, OutputChannel extends Channel> {

    void setChannel(OutputChannel channel);

    void release();

    final class DefaultImpls {

        private DefaultImpls() {
        }

        /** A step holds nothing to release unless it says so. */
        public static void release(ChannelProcessor<?, ?, ?, ?> processor) {
        }
    }
}
