/*
 * Connects a Flutter method channel to a VideoPlayer. The constructor stores the host objects,
 * creates the player and the channel, and registers itself as the channel's handler. It also
 * registers a platform view factory and builds a PlayerCreator. Incoming calls are routed by
 * method name to the player's initialize, play or release, each given the Result to reply through;
 * any other name gets notImplemented. dispose detaches the handler so later calls stop reaching
 * this object.
 */
package unnamed;

import android.app.Activity;

import apkmanager.stringen.v1.H1e40f260;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;
import io.flutter.view.TextureRegistry;

/**
 * Handler for passing messages between Dart and native sides.
 */
public class FlutterVideoHandler implements MethodChannel.MethodCallHandler {
    public final MethodChannel channel;
    public final Activity activity;
    /**
     * Created in the constructor from the activity; every routed call goes to it.
     */
    public VideoPlayer manager;
    public final BinaryMessenger messenger;
    public final MessageDispatcher delegate;
    public final MessageDispatcher.DispatcherListener delegateListener;
    public final TextureRegistry textureRegistry;
    public final PlatformViewRegistry platformViewRegistry;

    /**
     * Constructor.
     *
     * @param activity     - Activity that created the view.
     * @param messenger    - Used to send messages from Flutter client to the host platform.
     * @param delegate     - Delegate instance.
     * @param delegateListener - Delegate listener instance.
     * @param textureRegistry - Texture registry.
     * @param platformViewRegistry - Platform view registry.
     */
    public FlutterVideoHandler(
            final Activity activity,
            final BinaryMessenger messenger,
            final MessageDispatcher delegate,
            final MessageDispatcher.DispatcherListener delegateListener,
            final TextureRegistry textureRegistry,
            final PlatformViewRegistry platformViewRegistry
    ) {
        this.activity = activity;
        this.messenger = messenger;
        this.delegate = delegate;
        this.delegateListener = delegateListener;
        this.textureRegistry = textureRegistry;
        this.platformViewRegistry = platformViewRegistry;
        manager = new VideoPlayer(activity);
        channel = new MethodChannel(messenger, H1e40f260._se_v1("").intern());
        // manager is assigned before this registration, so a call that arrives right away already
        // finds the player.
        channel.setMethodCallHandler(this);
        ViewFactoryRegistrar.register(platformViewRegistry, messenger);
        // The PlayerCreator instance is not stored here; only its construction is needed.
        new PlayerCreator(activity, messenger, delegate, delegateListener, textureRegistry);
    }

    public void dispose() {
        // Only routing stops here; manager is not released, so the player is released only through
        // a release call from Dart.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        // Names are tested in order and the first match handles the call; that branch then owns
        // replying through result.
        if (call.method.equals(H1e40f260._se_v1("").intern())) {
            manager.initialize(call, result);
        } else if (call.method.equals(H1e40f260._se_v1("").intern())) {
            manager.play(call, result);
        } else if (call.method.equals(H1e40f260._se_v1("").intern())) {
            manager.release(call, result);
        } else {
            result.notImplemented();
        }
    }
}
