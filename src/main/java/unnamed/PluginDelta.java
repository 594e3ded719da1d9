package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

/**
 * The app's video plugin: when the activity attaches it creates FlutterVideoHandler, which answers the
 * video channel; when the activity goes the handler is disposed.
 */
public class PluginDelta implements FlutterPlugin, ActivityAware, MessageDispatcher.DispatcherListener {
    private FlutterPluginBinding pluginBinding;
    public FlutterVideoHandler handler;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        pluginBinding = binding;
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        pluginBinding = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        handler = new FlutterVideoHandler(binding.getActivity(), pluginBinding.getBinaryMessenger(),
                new MessageDispatcher(), this, pluginBinding.getTextureRegistry(),
                pluginBinding.getPlatformViewRegistry());
    }

    @Override
    public void onDetachedFromActivity() {
        handler.dispose();
        handler = null;
    }
}
