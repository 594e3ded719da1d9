/*
 * Stand-in for the video plugin's platform-view factory registration, whose code is not in this
 * project: the engine's platform-view registry stand-in holds no views, so register() does nothing.
 */
package unnamed;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class ViewFactoryRegistrar {

    public static void register(PlatformViewRegistry registry, BinaryMessenger messenger) {
    }
}
