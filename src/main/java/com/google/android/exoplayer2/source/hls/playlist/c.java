package com.google.android.exoplayer2.source.hls.playlist;

import com.google.android.exoplayer2.drm.DrmInitData;

/** An HLS media playlist, with the fields an HLS media chunk reads. */
public final class c {

  /** The base URI of the playlist. */
  public String a;
  /** Whether all media samples are independent (#EXT-X-INDEPENDENT-SEGMENTS). */
  public boolean c;
  /** The discontinuity sequence number of the first segment. */
  public int j;

  /** A segment or part of a media playlist. */
  public static class e {
    /** The URL, relative to the playlist's base URI. */
    public String a;
    /** The initialization segment (#EXT-X-MAP), or null. */
    public e b;
    /** The duration in microseconds. */
    public long c;
    /** The discontinuity sequence, relative to the playlist's. */
    public int d;
    /** The start time, relative to the playlist's start. */
    public long e;
    /** The DRM data of the segment, or null. */
    public DrmInitData f;
    /** The encryption IV as hexadecimal text, or null. */
    public String h;
    /** The byte range offset. */
    public long i;
    /** The byte range length, or -1 for the rest of the resource. */
    public long j;
    /** Whether the segment is marked as a gap (#EXT-X-GAP). */
    public boolean k;
  }

  /** A part of a segment (low-latency HLS). */
  public static final class b extends e {
    /** Whether the part is independent. */
    public boolean l;
  }
}
