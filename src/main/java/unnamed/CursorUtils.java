package unnamed;

import android.database.Cursor;
import android.util.Log;

import apkmanager.stringen.v1.H1e40f260;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CursorUtils {
    public static List<Object> readRows(Cursor cursor, int count) {
        List<Object> arr = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            Object val = readValue(cursor, i);
            if (BuildConfig.DEBUG) {
                String clazz = null;
                String suffix = H1e40f260._se_v1("").intern();
                if (val != null) {
                    if (val.getClass().isArray()) {
                        clazz = H1e40f260._se_v1("").intern() + val.getClass().getComponentType().getName() + suffix;
                    } else {
                        clazz = val.getClass().getName();
                    }
                }
                String msg = H1e40f260._se_v1("").intern() + i + H1e40f260._se_v1("").intern() + cursor.getType(i) + H1e40f260._se_v1("").intern() + val + (clazz == null ? "" : H1e40f260._se_v1("").intern() + clazz + suffix);
                Log.d(H1e40f260._se_v1("").intern(), msg);
            }
            arr.add(val);
        }
        return arr;
    }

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

    public static Locale parseLocale(final String s) {
        return Locale.forLanguageTag(s);
    }

    public static Locale parseLocaleTag(final String localeTag) {
        return parseLocale(localeTag);
    }
}
