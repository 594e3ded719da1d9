/*
 * Stand-in for the transcoder library's pipeline channel: what one step hands its data on through.
 */
package unnamed;

public interface Channel {
}
