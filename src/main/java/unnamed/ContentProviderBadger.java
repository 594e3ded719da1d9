/*
 * Sets a launcher badge count by calling a content provider method with the count in a Bundle. The
 * provider URI is parsed once in the constructor and reused by every executeBadge call.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import apkmanager.stringen.v1.H1e40f260;

import java.util.Collections;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadgeException;

/**
 * Sets the launcher badge count through a content provider call.
 */
public class ContentProviderBadger implements LauncherBadger {

    /**
     * Set once in the constructor and passed to every ContentResolver.call; it never changes
     * afterwards.
     */
    public final Uri providerUri;

    public ContentProviderBadger() {
        this.providerUri = Uri.parse(H1e40f260._se_v1("").intern());
    }

    @Override
    @TargetApi(11)
    public void executeBadge(Context context, ComponentName componentName,
                             int badgeCount) throws ShortcutBadgeException {
        // The count travels only in the extras Bundle under a fixed key, because the string
        // argument of the call is passed as null.
        Bundle extra = new Bundle();
        String key = H1e40f260._se_v1("").intern();
        extra.putInt(key, badgeCount);
        String method = H1e40f260._se_v1("").intern();
        context.getContentResolver()
                .call(providerUri, method, null, extra);
    }

    @Override
    public List<String> getSupportedLaunchers() {
        return Collections.singletonList(H1e40f260._se_v1("").intern());
    }
}
