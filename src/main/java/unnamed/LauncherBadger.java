package unnamed;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadgeException;

/**
 * Sets the badge count of an app's launcher icon on the launchers it supports.
 */
public interface LauncherBadger {
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    List<String> getSupportedLaunchers();
}
