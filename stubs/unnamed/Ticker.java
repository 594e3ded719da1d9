/*
 * Stand-in for the transcoder library's frame drop type: told of each frame, it says whether to render it.
 */
package unnamed;

public interface Ticker {

    boolean tick(long timeUs);
}
