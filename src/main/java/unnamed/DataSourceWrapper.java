/*
 * Decorates a TrackSource so that a caller-supplied condition can end reading early. Every method
 * forwards to the wrapped source unchanged, except isDrained, which also reports drained once
 * stopCondition returns true.
 */
package unnamed;

import android.media.MediaFormat;

import com.otaliastudios.transcoder.common.TrackType;

import kotlin.jvm.functions.Function0;

/**
 * A [DataSourceWrapper] wraps a [TrackSource] and reports it as drained as soon as
 * [stopCondition] returns true.
 */
public final class DataSourceWrapper implements TrackSource {
    /**
     * Receives every forwarded call; the wrapper holds no other state besides the condition.
     */
    public final TrackSource source;
    /**
     * Evaluated anew on each isDrained call rather than once, so its answer may change while a
     * track is being read.
     */
    public final Function0<Boolean> stopCondition;

    public DataSourceWrapper(final TrackSource source, final Function0<Boolean> stopCondition) {
        super();
        this.source = source;
        this.stopCondition = stopCondition;
    }

    @Override public long getDurationUs() {
        return this.source.getDurationUs();
    }

    @Override public int getOrientation() {
        return this.source.getOrientation();
    }

    @Override public long getPositionUs() {
        return this.source.getPositionUs();
    }

    /**
     * Reads are not blocked by the condition; stopping depends on the caller checking isDrained
     * before it reads.
     */
    @Override public void readTrack(final TrackSource.Chunk chunk) {
        this.source.readTrack(chunk);
    }

    @Override public void initialize() {
        this.source.initialize();
    }

    @Override public void selectTrack(final TrackType type) {
        this.source.selectTrack(type);
    }

    @Override public MediaFormat getTrackFormat(final TrackType type) {
        return this.source.getTrackFormat(type);
    }

    @Override public boolean canReadTrack(final TrackType type) {
        return this.source.canReadTrack(type);
    }

    @Override public boolean isDrained() {
        // The condition is checked first and short-circuits: when it returns true,
        // source.isDrained is not called at all. When it returns false, the source's own answer
        // decides.
        return this.stopCondition.invoke() || this.source.isDrained();
    }

    @Override public void deinitialize() {
        this.source.deinitialize();
    }

    @Override public void releaseTrack(final TrackType type) {
        this.source.releaseTrack(type);
    }

    @Override public double[] getLocation() {
        return this.source.getLocation();
    }

    @Override public boolean isInitialized() {
        return this.source.isInitialized();
    }

    @Override public long seekTo(final long timeUs) {
        return this.source.seekTo(timeUs);
    }
}
