/*
 * Stand-in for the video plugin's player creator, whose code is not in this project (the video
 * renderer is not rebuilt): FlutterVideoHandler makes one with its activity, messenger, dispatcher
 * and texture registry; it does nothing else.
 */
package unnamed;

import android.app.Activity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.view.TextureRegistry;

public class PlayerCreator {

    public PlayerCreator(Activity activity, BinaryMessenger messenger, MessageDispatcher delegate,
            MessageDispatcher.DispatcherListener delegateListener, TextureRegistry textureRegistry) {
    }
}
