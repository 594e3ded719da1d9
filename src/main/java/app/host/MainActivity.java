package app.host;

import io.flutter.embedding.android.FlutterActivity;

/**
 * The app's main activity: the Flutter engine starts here and registers the app's plugins.
 */
public class MainActivity extends FlutterActivity {
}
