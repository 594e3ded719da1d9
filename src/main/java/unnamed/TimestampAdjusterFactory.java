package unnamed;

/** Gives the timestamp adjuster of a discontinuity sequence. */
public interface TimestampAdjusterFactory {

  TimestampAdjuster create(int discontinuitySequence);
}
