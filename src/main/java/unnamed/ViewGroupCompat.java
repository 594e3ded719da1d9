/*
 * Calls ViewGroup methods that are public only from API 29 and falls back on older releases.
 * suppressLayout tries the method directly and remembers when it is missing. getChildDrawingOrder
 * looks up the two-int method by reflection once and caches it in static fields. The fallbacks
 * leave layout unsuppressed or return the drawing position unchanged.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewGroup;

import apkmanager.stringen.v1.H1e40f260;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Compatibility helpers for {@link ViewGroup}.
 */
public class ViewGroupCompat {
    /**
     * Set after the first reflective lookup, whether or not it found the method, so a failed
     * lookup is never retried.
     */
    public static boolean reflectionInitialized = false;

    /**
     * Cleared on the first NoSuchMethodError; later calls then skip the attempt and do nothing.
     */
    public static boolean suppressLayoutSupported = true;

    // Method pointers
    public static Method getChildDrawingOrderMethod;

    @SuppressLint("NewApi")
    public static void suppressLayoutLegacy(ViewGroup viewGroup, boolean suppress) {
        if (suppressLayoutSupported) {
            try {
                viewGroup.suppressLayout(suppress);
            } catch (NoSuchMethodError noSuchMethodError) {
                suppressLayoutSupported = false;
            }
        }
    }

    public static LayoutSuppressor createSuppressor(ViewGroup viewGroup) {
        return new LayoutSuppressorImpl(viewGroup);
    }

    /**
     * Example: if the lookup failed or the invocation throws, drawing position 3 returns 3
     * unchanged.
     */
    public static int getChildDrawingOrder(ViewGroup viewGroup, int drawingPosition) {
        if (Build.VERSION.SDK_INT >= 29) {
            return viewGroup.getChildDrawingOrder(drawingPosition);
        }
        if (!reflectionInitialized) {
            try {
                getChildDrawingOrderMethod = ViewGroup.class.getDeclaredMethod(
                        H1e40f260._se_v1("").intern(),
                        int.class, int.class);
                getChildDrawingOrderMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                // Leave the method unset; the index is returned unchanged below.
            }
            reflectionInitialized = true;
        }
        if (getChildDrawingOrderMethod != null) {
            int childIndex;
            try {
                // The child count goes in as the first int argument of the two-int signature, and
                // the cast unboxes the Integer result.
                childIndex = (int) getChildDrawingOrderMethod.invoke(viewGroup, viewGroup.getChildCount(), drawingPosition);
            } catch (IllegalAccessException e) {
                return drawingPosition;
            } catch (InvocationTargetException e) {
                return drawingPosition;
            }
            return childIndex;
        }
        return drawingPosition;
    }

    public static void suppressLayout(ViewGroup view, boolean suppress) {
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            view.suppressLayout(suppress);
        } else {
            suppressLayoutLegacy(view, suppress);
        }
    }
}
