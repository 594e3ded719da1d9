package unnamed;

import com.google.android.exoplayer2.drm.DrmInitData;

/** Where a media chunk's extractor writes: the sample time offset, the end of the tracks and the DRM data. */
public interface TrackOutput {

  void setSampleOffsetUs(long sampleOffsetUs);

  void endTracks();

  void setDrmInitData(DrmInitData drmInitData);
}
