/*
 * Unwraps one DrawableWrapper level; any other drawable, and a wrapper nested inside, comes back
 * as is.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * The drawable a wrapper draws.
 */
public final class DrawableUnwrapper {
    public static Drawable unwrap(Drawable drawable) {
        return drawable instanceof DrawableWrapper ? ((DrawableWrapper) drawable).getDrawable() : drawable;
    }
}
