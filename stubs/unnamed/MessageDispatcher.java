/*
 * Stand-in for the video plugin's message dispatcher and its listener, whose code is not in this
 * project: FlutterVideoHandler only hands them on to the player creator.
 */
package unnamed;

public class MessageDispatcher {

    public interface DispatcherListener {
    }
}
