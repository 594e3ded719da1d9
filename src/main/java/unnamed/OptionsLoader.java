/*
 * Builds the default app instance's options from the application's manifest meta-data. loadOptions
 * copies each String-valued meta-data entry into a map and wraps that map in a CustomAppOptions
 * with an UNKNOWN route policy and a null last argument.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import apkmanager.stringen.v1.H1e40f260;

import java.util.HashMap;
import java.util.Map;

/** Loads the default instance's options from the string meta-data of the application. */
public class OptionsLoader {

    /**
     * Never throws for a missing package: NameNotFoundException is caught and the map stays empty,
     * so the options then carry no values.
     */
    public static AppOptions loadOptions(Context context) {
        Map<String, String> values = new HashMap<>();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    Object value = metaData.get(key);
                    // Entries of other types, such as integers or booleans, are skipped rather
                    // than converted to strings.
                    if (value instanceof String) {
                        values.put(key, (String) value);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: the options stay empty
        }
        return new CustomAppOptions(H1e40f260._se_v1("").intern(), RoutePolicy.UNKNOWN, values, null);
    }
}
