package com.google.android.exoplayer2;

/** A media format, as an HLS media chunk reads it. */
public final class m {

  /** Role flags; 0x4000 marks trick play. */
  public int e;
}
