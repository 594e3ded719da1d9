/*
 * Attaches a fixed list of Flutter plugins to a given engine in one static pass. registerWith
 * builds each plugin with its no-argument constructor and hands it to the engine's plugin registry
 * in source order, so plugins higher in the list are attached before those below them. Each
 * construction and add sits in its own try block. An Exception from one plugin is logged under a
 * tag computed once at the start, and registration carries on with the next plugin. The class
 * keeps no state between calls, and each call creates new plugin instances.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.H1e40f260;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * The Flutter embedding finds this class by its exact fully qualified name through reflection. The
 * annotation stops code shrinkers from stripping or renaming it, which would leave the engine
 * unable to find the registrant.
 */
@Keep
public final class GeneratedPluginRegistrant {
    private static final String TAG = "";

    /**
     * A null engine does not make this method throw. Every getPlugins() call then raises a
     * NullPointerException, which is an Exception, so all 48 blocks log it and the method returns
     * normally with nothing registered. Only Exception subclasses are caught. An Error, such as
     * NoClassDefFoundError for a plugin class absent at runtime, propagates out and skips every
     * later registration.
     */
    public static void registerWith(FlutterEngine flutterEngine) {
        // The tag is produced once through _se_v1 and interned, so every failure entry below
        // shares one canonical String. It is declared outside the try blocks so all 48 handlers
        // can read it.
        String tag = H1e40f260._se_v1("").intern();
        try {
            // Building the plugin inside the try means an exception from its constructor is
            // handled the same way as one raised while the registry attaches it.
            flutterEngine.getPlugins().add(new unnamed.PluginMike());
        } catch (Exception e) {
            // The message string is only built when a catch actually runs. Passing the caught
            // exception as the third argument sends its stack trace to the log along with the
            // message.
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginCharlie());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginAlpha());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            // The blocks run top to bottom, and that is the order in which the engine attaches
            // plugins. Moving a block changes which plugins are already attached when a later one
            // is added.
            flutterEngine.getPlugins().add(new io.flutter.plugins.camera.CameraPlugin());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginKilo());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginUniform());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginTango());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginXray());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            // Plugins outside the unnamed package are written with their full package names
            // instead of imports. The construct, add, catch and log pattern is otherwise
            // identical.
            flutterEngine.getPlugins().add(new com.mr.flutter.plugin.filepicker.FilePickerPlugin());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginIndia());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new de.julianassmann.flutter_background.FlutterBackgroundPlugin());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginJuliet());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginVictor());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new com.pichillilorenzo.flutter_inappwebview.InAppWebViewFlutterPlugin());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginOscar());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new com.dexterous.flutterlocalnotifications.FlutterLocalNotificationsPlugin());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginRomeo());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new io.openim.live.alert.flutter_openim_live_alert.FlutterOpenimLiveAlertPlugin());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            // Nothing in this method removes a plugin after a failure. A failed add leaves every
            // earlier registration in place, so the engine runs with a partial set.
            flutterEngine.getPlugins().add(new io.openim.flutter_openim_sdk.FlutterOpenimSdkPlugin());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new com.cloudwebrtc.webrtc.FlutterWebRTCPlugin());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new com.getui.getuiflut.GetuiflutPlugin());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginYankee());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginOmega());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new io.flutter.plugins.imagepicker.ImagePickerPlugin());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginLambda());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginSigma());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new io.flutter.plugins.localauth.LocalAuthPlugin());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            // The class named a is constructed and added like every other entry. A failure here is
            // logged without affecting the entries after it.
            flutterEngine.getPlugins().add(new com.alexmiller.map_launcher.a());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginKappa());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.AppInfoPlugin());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new io.flutter.plugins.pathprovider.PathProviderPlugin());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginZulu());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginFoxtrot());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginPapa());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginSierra());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginLima());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginNovember());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginTheta());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            // A new plugin should follow the same one-try-per-plugin shape, so that an exception
            // from it cannot stop the registrations that follow.
            flutterEngine.getPlugins().add(new io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginHotel());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginEcho());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginWhiskey());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new io.flutter.plugins.urllauncher.UrlLauncherPlugin());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginBravo());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new unnamed.PluginDelta());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            flutterEngine.getPlugins().add(new io.flutter.plugins.videoplayer.VideoPlayerPlugin());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
        try {
            // This is the last registration. The method then returns void with no sign of which
            // blocks, if any, failed, so the log entries are the only record of a skipped plugin.
            flutterEngine.getPlugins().add(new unnamed.PluginGolf());
        } catch (Exception e) {
            Log.e(tag, H1e40f260._se_v1("").intern(), e);
        }
    }
}
