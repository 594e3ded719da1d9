package unnamed;

import java.util.concurrent.TimeoutException;

/** A chunk's timestamp adjuster; exoplayer's shared {@code TimestampAdjuster} does the work. */
public final class TimestampAdjuster {

  public final com.google.android.exoplayer2.util.TimestampAdjuster adjuster;

  public TimestampAdjuster(com.google.android.exoplayer2.util.TimestampAdjuster adjuster) {
    this.adjuster = adjuster;
  }

  /** Initializes the adjuster with {@code startTimeUs} if {@code canInitialize}, else waits until it is. */
  public void waitForReady(boolean canInitialize, long startTimeUs) throws InterruptedException {
    try {
      adjuster.sharedInitializeOrWait(canInitialize, startTimeUs, /* timeoutMs= */ 0);
    } catch (TimeoutException e) {
      // Not thrown without a timeout.
      throw new IllegalStateException(e);
    }
  }

  /** Adjusts a 90 kHz MPEG-2 TS timestamp; returns microseconds. */
  public long adjust(long pts90Khz) {
    return adjuster.adjustTsTimestamp(pts90Khz);
  }
}
