/*
 * Stand-in for the transcoder library's track strategy: it decides a track's output format from its inputs.
 */
package unnamed;

import android.media.MediaFormat;

import com.otaliastudios.transcoder.common.TrackStatus;

import java.util.List;

public interface TrackStrategy {

    TrackStatus createOutputFormat(List<MediaFormat> inputFormats, MediaFormat outputFormat);
}
