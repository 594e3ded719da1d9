/*
 * Stand-in for the video plugin's player, whose code is not in this project (the video renderer is
 * not rebuilt): FlutterVideoHandler hands it the channel's initialize, play and release calls, and
 * it answers each with success(null), as a player with nothing to report does.
 */
package unnamed;

import android.app.Activity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class VideoPlayer {

    public VideoPlayer(Activity activity) {
    }

    public void initialize(MethodCall call, MethodChannel.Result result) {
        result.success(null);
    }

    public void play(MethodCall call, MethodChannel.Result result) {
        result.success(null);
    }

    public void release(MethodCall call, MethodChannel.Result result) {
        result.success(null);
    }
}
