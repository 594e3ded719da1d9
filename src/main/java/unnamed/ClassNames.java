/*
 * Returns the Kotlin simple name of a ChannelProcessor's runtime class after rejecting null, so
 * subclasses report their own name.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

import kotlin.jvm.internal.Reflection;

public final class ClassNames {
    public static final String simpleNameOf(ChannelProcessor<?, ?, ?, ?> channelProcessor) {
        Checks2.checkParameterNotNull(channelProcessor, H1e40f260._se_v1("").intern());
        return Reflection.getOrCreateKotlinClass(channelProcessor.getClass()).getSimpleName();
    }
}
