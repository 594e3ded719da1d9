/*
 * Builds an AudioFocusRequest for a caller-supplied listener, wrapping the given usage and content
 * type in AudioAttributes and rejecting a null listener or a null built request.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import apkmanager.stringen.v1.H1e40f260;

public final class AudioFocusHelper {
    @SuppressLint("NewApi")
    public final AudioFocusRequest buildFocusRequest(AudioManager.OnAudioFocusChangeListener listener, int focusGain, int usage, int contentType) {
        AudioFocusRequest request;
        Checks2.checkParameterNotNull(listener, H1e40f260._se_v1("").intern());
        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(usage).setContentType(contentType).build();
        // Delayed focus gain is accepted, so the system may grant focus later through the
        // listener; the builder permits this only because a listener is also set.
        request = new AudioFocusRequest.Builder(focusGain)
            .setAudioAttributes(attributes)
            .setAcceptsDelayedFocusGain(true)
            .setOnAudioFocusChangeListener(listener)
            .build();
        Checks2.checkValueNotNull(request, H1e40f260._se_v1("").intern());
        return request;
    }
}
