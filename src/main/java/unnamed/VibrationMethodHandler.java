/*
 * Answers Flutter method-channel calls by dispatching on the method name to a Vibrator wrapper.
 * The first switch maps the name to an action number, and the second carries it out. The actions
 * are cancel, an amplitude-control query, a vibration request, or a constant true. Unknown names
 * are answered with notImplemented.
 */
package unnamed;

import android.os.Build;

import apkmanager.stringen.v1.H1e40f260;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

public class VibrationMethodHandler implements MethodChannel.MethodCallHandler {
    public final Vibrator vibrator;

    public VibrationMethodHandler(Vibrator vibrator) {
        this.vibrator = vibrator;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        // 65535 is the char form of -1 and means no match, so unmatched names and names that only
        // collide on hash reach the default branch.
        char action = 65535;
        switch (method.hashCode()) {
            case -1367724422:
                if (method.equals(H1e40f260._se_v1("").intern())) {
                    action = 0;
                    break;
                }
                action = 65535;
                break;
            case 86129172:
                if (method.equals(H1e40f260._se_v1("").intern())) {
                    action = 1;
                    break;
                }
                action = 65535;
                break;
            case 451310959:
                if (method.equals(H1e40f260._se_v1("").intern())) {
                    action = 2;
                    break;
                }
                action = 65535;
                break;
            case 890723587:
                if (method.equals(H1e40f260._se_v1("").intern())) {
                    action = 3;
                    break;
                }
                action = 65535;
                break;
        }
        switch (action) {
            case 0:
                this.vibrator.getVibrator().cancel();
                result.success(null);
                return;
            case 1:
                // hasAmplitudeControl exists only from API level 26, so older devices always
                // report false.
                if (Build.VERSION.SDK_INT >= 26) {
                    result.success(Boolean.valueOf(this.vibrator.getVibrator().hasAmplitudeControl()));
                    return;
                } else {
                    result.success(Boolean.FALSE);
                    return;
                }
            case 2:
                // Unboxing these Integer arguments throws NullPointerException if the caller omits
                // one, and both lists are dereferenced below. All five arguments must therefore be
                // present.
                int duration = ((Integer) call.argument(H1e40f260._se_v1("").intern())).intValue();
                List<Integer> pattern = call.argument(H1e40f260._se_v1("").intern());
                int repeat = ((Integer) call.argument(H1e40f260._se_v1("").intern())).intValue();
                List<Integer> intensities = call.argument(H1e40f260._se_v1("").intern());
                int amplitude = ((Integer) call.argument(H1e40f260._se_v1("").intern())).intValue();
                // A non-empty pattern with non-empty intensities vibrates with amplitudes, and a
                // non-empty pattern alone vibrates without them. An empty pattern falls back to a
                // one-shot of duration and amplitude, ignoring repeat and intensities.
                if (pattern.size() > 0 && intensities.size() > 0) {
                    this.vibrator.vibratePatternWithAmplitudes(pattern, repeat, intensities);
                } else if (pattern.size() > 0) {
                    this.vibrator.vibratePattern(pattern, repeat);
                } else {
                    this.vibrator.vibrateOneShot(duration, amplitude);
                }
                result.success(null);
                return;
            case 3:
                result.success(Boolean.TRUE);
                return;
            default:
                result.notImplemented();
                return;
        }
    }
}
