/*
 * Stores the output channel for a ChannelProcessor: setChannel must run before getChannel, which
 * fails when no channel was set, and release defers to the interface's default implementation.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

public abstract class ChannelHolder<Input, InputChannel extends Channel, Output, OutputChannel extends Channel>
implements ChannelProcessor<Input, InputChannel, Output, OutputChannel> {
	
	public OutputChannel channel;
	
	@Override
	public void setChannel(OutputChannel channel) {
		// A null channel is rejected here, so a stored channel is never null.
		Checks2.checkParameterNotNull(channel, H1e40f260._se_v1("").intern());
		this.channel=channel;
	}
	
	public final OutputChannel getChannel() {
		if (channel != null) {
			return channel;
		}
		// throws, the channel was never set
		Checks2.throwUninitializedProperty(H1e40f260._se_v1("").intern());
		return null;
	}
	
	@Override
	public void release() {
		ChannelProcessor.DefaultImpls.release(this);
	}
}
