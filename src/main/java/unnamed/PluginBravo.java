/*
 * Opens a method channel when the engine attaches and hands its calls to a VibrationMethodHandler
 * that drives the system vibrator through the Vibrator wrapper; detaching clears the handler and
 * the channel.
 */
package unnamed;

import android.content.Context;

import apkmanager.stringen.v1.H1e40f260;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

/**
 * The app's vibration plugin: its channel is answered by VibrationMethodHandler over the device vibrator.
 */
public class PluginBravo implements FlutterPlugin {
    public MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        Context context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), H1e40f260._se_v1("").intern());
        channel.setMethodCallHandler(new VibrationMethodHandler(
                new Vibrator((android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE))));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Needs onAttachedToEngine to have run first, since that is the only place channel is set.
        channel.setMethodCallHandler(null);
        channel = null;
    }
}
