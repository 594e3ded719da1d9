/*
 * Wraps android.os.Vibrator for the vibration plugin with three calls: a one-shot buzz, a timed
 * pattern, and a pattern with per-step amplitudes. From API 26 on each call goes through
 * VibrationEffect, and before that through the deprecated duration and array overloads. toTimings
 * widens the Integer pattern lists to long[].
 */
package unnamed;

import android.os.Build;
import android.os.VibrationEffect;

import java.util.List;

/**
 * The vibration plugin's wrapper of the device vibrator: one shot, pattern, and pattern with
 * amplitudes, through VibrationEffect on API 26 and later, else through the older calls.
 */
public class Vibrator {
    private final android.os.Vibrator vibrator;

    public Vibrator(android.os.Vibrator vibrator) {
        this.vibrator = vibrator;
    }

    public android.os.Vibrator getVibrator() {
        return vibrator;
    }

    @SuppressWarnings("deprecation")
    public void vibrateOneShot(long duration, int amplitude) {
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, amplitude));
        } else {
            // Below API 26 the amplitude is dropped and only the duration is used.
            vibrator.vibrate(duration);
        }
    }

    @SuppressWarnings("deprecation")
    public void vibratePattern(List<Integer> pattern, int repeat) {
        // repeat is the index in timings where playback loops, or -1 for no repeat, as both
        // framework calls define it.
        long[] timings = toTimings(pattern);
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createWaveform(timings, repeat));
        } else {
            vibrator.vibrate(timings, repeat);
        }
    }

    @SuppressWarnings("deprecation")
    public void vibratePatternWithAmplitudes(List<Integer> pattern, int repeat, List<Integer> intensities) {
        long[] timings = toTimings(pattern);
        if (Build.VERSION.SDK_INT >= 26) {
            // Amplitudes are copied one for one, so intensities should line up with pattern entry
            // by entry.
            int[] amplitudes = new int[intensities.size()];
            for (int i = 0; i < amplitudes.length; i++) {
                amplitudes[i] = intensities.get(i);
            }
            vibrator.vibrate(VibrationEffect.createWaveform(timings, amplitudes, repeat));
        } else {
            // The older path has no amplitude support, so intensities are ignored here.
            vibrator.vibrate(timings, repeat);
        }
    }

    private static long[] toTimings(List<Integer> pattern) {
        long[] timings = new long[pattern.size()];
        for (int i = 0; i < timings.length; i++) {
            timings[i] = pattern.get(i);
        }
        return timings;
    }
}
