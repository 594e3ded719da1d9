package unnamed;

/** Handed from a media chunk to its extractor factory; the chunk calls none of its members. */
public interface TimestampAdjusterProvider {
}
