/*
 * Reads the columns of a Cursor's current row into a list of boxed Java values, choosing a getter
 * from each column's reported type. Debug builds also log each value with its type. The two locale
 * methods wrap Locale.forLanguageTag.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;

import apkmanager.stringen.v1.H1e40f260;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CursorUtils {
    /**
     * Reads columns 0 to count-1 of the row the cursor already points at, so the caller must
     * position it first. Nulls are added too, so the list size equals count.
     */
    public static List<Object> readRows(Cursor cursor, int count) {
        List<Object> values = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            Object value = readValue(cursor, i);
            if (BuildConfig.DEBUG) {
                String typeName = null;
                String suffix = H1e40f260._se_v1("").intern();
                if (value != null) {
                    // Array values, such as blobs, are logged by their component type name placed
                    // between fixed strings, instead of the JVM array class name such as [B.
                    if (value.getClass().isArray()) {
                        typeName = H1e40f260._se_v1("").intern() + value.getClass().getComponentType().getName() + suffix;
                    } else {
                        typeName = value.getClass().getName();
                    }
                }
                String msg = H1e40f260._se_v1("").intern() + i + H1e40f260._se_v1("").intern() + cursor.getType(i) + H1e40f260._se_v1("").intern() + value + (typeName == null ? "" : H1e40f260._se_v1("").intern() + typeName + suffix);
                Log.d(H1e40f260._se_v1("").intern(), msg);
            }
            values.add(value);
        }
        return values;
    }

    /**
     * FLOAT reads as Double, INTEGER as Long, BLOB as byte[] and STRING as String. NULL and any
     * unlisted type give null.
     */
    public static Object readValue(Cursor cursor, int index) {
        switch (cursor.getType(index)) {
            case Cursor.FIELD_TYPE_BLOB:
                return cursor.getBlob(index);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(index);
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(index);
            case Cursor.FIELD_TYPE_STRING:
                return cursor.getString(index);
            case Cursor.FIELD_TYPE_NULL:
            default:
                return null;
        }
    }

    public static Locale parseLocale(final String languageTag) {
        return Locale.forLanguageTag(languageTag);
    }

    /**
     * Only delegates to parseLocale.
     */
    public static Locale parseLocaleTag(final String localeTag) {
        return parseLocale(localeTag);
    }
}
