/*
 * Holds a partial wake lock only while playback is active and the foreground flag is set.
 * setPlaying creates the lock on its first true call. Both setters record their flag and then call
 * updateWakeLock, which acquires or releases the lock to match.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import apkmanager.stringen.v1.H1e40f260;

public final class WakeLockController {
    public boolean foreground;
    public final PowerManager powerManager;
    public boolean playing;
    public PowerManager.WakeLock wakeLock;

    public WakeLockController(Context context) {
        // The power manager may be null. In that case setPlaying(true) logs a warning and returns
        // without recording the flag, and no lock is ever created.
        this.powerManager = (PowerManager) context.getApplicationContext().getSystemService(H1e40f260._se_v1("").intern());
    }

    public void setPlaying(boolean playing) {
        if (playing && this.wakeLock == null) {
            PowerManager powerManager = this.powerManager;
            if (powerManager == null) {
                LogUtils.warn(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                return;
            }
            PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, H1e40f260._se_v1("").intern());
            this.wakeLock = newWakeLock;
            // With reference counting off, one release undoes any number of acquire calls, so
            // repeated updates leave no extra holds.
            newWakeLock.setReferenceCounted(false);
        }
        this.playing = playing;
        updateWakeLock();
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
        updateWakeLock();
    }

    @SuppressLint({"WakelockTimeout"})
    public final void updateWakeLock() {
        PowerManager.WakeLock wakeLock = this.wakeLock;
        if (wakeLock == null) {
            return;
        }
        if (this.playing && this.foreground) {
            wakeLock.acquire();
        } else {
            wakeLock.release();
        }
    }
}
