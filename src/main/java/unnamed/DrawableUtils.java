/*
 * Helpers for drawables: forcing a state refresh by applying a different state and then restoring
 * the original, reading optical insets as a Rect, and mapping integer flags to PorterDuff modes.
 * getOpticalInsetsRect chooses its route by API level: the public getOpticalInsets call on 29 and
 * above, or reflection through InsetsReflector on the result of DrawableUnwrapper.unwrap below
 * that. The reflective lookups run once, in InsetsReflector's static initializer, and every later
 * call shares their results.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import apkmanager.stringen.v1.H1e40f260;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DrawableUtils {

    /**
     * Temporary state applied by toggleDrawableState when the current state is null or empty.
     */
    public static final int[] STATE_CHECKED = {android.R.attr.state_checked};
    /**
     * Temporary state applied when the current state is non-empty, so the temporary state always
     * differs from the original.
     */
    public static final int[] EMPTY_STATE = new int[0];

    /**
     * Shared instance returned by getInsetsRect when no insets could be read, so every such caller
     * receives this same object.
     */
    public static final Rect EMPTY_RECT = new Rect();

    /**
     * Returns true for any drawable.
     */
    public static boolean isSupported(final @NonNull Drawable drawable) {
        return true;
    }

    /** On API 29 and 30, toggles the state of drawables of one specific class so they refresh. */
    public static void resetStateIfBuggy(final @NonNull Drawable drawable) {
        final String clazzName = drawable.getClass().getName();
        // Compares the exact runtime class name, so subclasses of the matched class are not
        // toggled even on API 29 or 30.
        if (Build.VERSION.SDK_INT >= 29 && Build.VERSION.SDK_INT < 31 && H1e40f260._se_v1("").intern().equals(clazzName)) {
            toggleDrawableState(drawable);
        }
    }

    /**
     * Goes through two state changes and ends on the original array. For example, a drawable with
     * state {} is set to STATE_CHECKED and then back to {}, while one with state {pressed} is set
     * to {} and then back to {pressed}.
     */
    public static void toggleDrawableState(final @NonNull Drawable drawable) {
        int[] state = drawable.getState();
        if (state == null || state.length == 0) {
            drawable.setState(STATE_CHECKED);
        } else {
            drawable.setState(EMPTY_STATE);
        }
        drawable.setState(state);
    }

    /**
     * Returns a new Rect on API 29 and above; below that it may return the shared EMPTY_RECT.
     */
    public static @NonNull Rect getOpticalInsetsRect(final @NonNull Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 29) {
            final Insets insets = OpticalInsetsApi.getOpticalInsets(drawable);
            return new Rect(insets.left, insets.top, insets.right, insets.bottom);
        } else {
            return InsetsReflector.getInsetsRect(DrawableUnwrapper.unwrap(drawable));
        }
    }

    /**
     * Holds the direct getOpticalInsets call, which is reached only from the API 29 and above
     * branch.
     */
    public static class OpticalInsetsApi {

        public static @NonNull Insets getOpticalInsets(final @NonNull Drawable drawable) {
            return drawable.getOpticalInsets();
        }
    }

    /** Reads optical insets through reflection on API levels below 29. */
    public static class InsetsReflector {

        /**
         * Drawable method found by the static initializer; null when any lookup failed.
         */
        public static @Nullable Method getOpticalInsetsMethod;

        /**
         * Int fields read from the object that the method returns; the initializer sets all four
         * together or leaves all four null.
         */
        public static @Nullable Field leftField;
        public static @Nullable Field topField;
        public static @Nullable Field rightField;
        public static @Nullable Field bottomField;

        /**
         * True only if the class, the method and all four fields were found.
         */
        public static boolean reflectionAvailable;

        static {
            @Nullable Method getOpticalInsets = null;
            @Nullable Field insetLeft = null;
            @Nullable Field insetTop = null;
            @Nullable Field insetRight = null;
            @Nullable Field insetBottom = null;
            boolean available = false;
            try {
                // Lookups run in order, and the first failure jumps to the catch, so available
                // stays false.
                Class<?> insetsClass = Class.forName(H1e40f260._se_v1("").intern());
                getOpticalInsets = Drawable.class.getMethod(H1e40f260._se_v1("").intern());
                insetLeft = insetsClass.getField(H1e40f260._se_v1("").intern());
                insetTop = insetsClass.getField(H1e40f260._se_v1("").intern());
                insetRight = insetsClass.getField(H1e40f260._se_v1("").intern());
                insetBottom = insetsClass.getField(H1e40f260._se_v1("").intern());
                available = true;
            } catch (NoSuchMethodException | ClassNotFoundException | NoSuchFieldException skipped) {
                // Any lookup failure leaves everything unset
                getOpticalInsets = null;
                insetLeft = null;
                insetTop = null;
                insetRight = null;
                insetBottom = null;
            } finally {
                // Assigning in finally sets each static field exactly once, on both the success
                // path and the failure path.
                getOpticalInsetsMethod = getOpticalInsets;
                leftField = insetLeft;
                topField = insetTop;
                rightField = insetRight;
                bottomField = insetBottom;
                reflectionAvailable = available;
            }
        }

        /**
         * Returns EMPTY_RECT on API 29 and above, when reflection is unavailable, when the method
         * returns null, or when invoking it or reading a field throws; otherwise it builds a new
         * Rect from the four field values.
         */
        public static @NonNull Rect getInsetsRect(final @NonNull Drawable drawable) {
            Rect opticalRect = null;
            if (Build.VERSION.SDK_INT < 29 && reflectionAvailable) {
                try {
                    final Object insets = getOpticalInsetsMethod.invoke(drawable);
                    if (insets != null) {
                        opticalRect = new Rect(
                                leftField.getInt(insets), topField.getInt(insets),
                                rightField.getInt(insets), bottomField.getInt(insets));
                    }
                } catch (IllegalAccessException | InvocationTargetException skipped) {
                    //Ignored
                }
            }
            return opticalRect != null ? opticalRect : EMPTY_RECT;
        }
    }

    /**
     * Maps six flags to modes; for example 9 gives SRC_ATOP and 14 gives MULTIPLY, while any other
     * value, such as 0 or 4, returns defaultMode.
     */
    public static @NonNull PorterDuff.Mode getPorterDuffMode(final int modeFlag, final @NonNull PorterDuff.Mode defaultMode) {
        switch (modeFlag) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return defaultMode;
        }
    }
}
