package unnamed;

import android.content.Context;

/** Creates the options of an app instance from a context. */
public interface OptionsProvider {

    AppOptions createOptions(Context context, String identifier);
}
