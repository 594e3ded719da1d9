/*
 * Stand-in for the transcoder library's data source (not on a class path here): a source of media tracks
 * that a transcoding reads from.
 */
package unnamed;

import android.media.MediaFormat;

import com.otaliastudios.transcoder.common.TrackType;

public interface TrackSource {

    long getDurationUs();

    int getOrientation();

    long getPositionUs();

    void readTrack(Chunk chunk);

    void initialize();

    void selectTrack(TrackType type);

    MediaFormat getTrackFormat(TrackType type);

    boolean canReadTrack(TrackType type);

    boolean isDrained();

    void deinitialize();

    void releaseTrack(TrackType type);

    double[] getLocation();

    boolean isInitialized();

    long seekTo(long timeUs);

    /** The piece of a track that one read fills. */
    final class Chunk {
    }
}
