/*
 * Sends logcat output only when a single static flag is set. Each logging method does nothing
 * unless enabled is true. Otherwise it turns its message into a string, using fixed fallback text
 * when that string is null. dumpCursor walks every row of a cursor and reports each one through
 * debug. The flag is static, so toggling it through INSTANCE affects all callers.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;

import apkmanager.stringen.v1.H1e40f260;

/**
 * Wrapper class for Android system logging module to evaluate when it should log.
 */
public final class DebugLog {

    /**
     * False until setEnabled(true) is called.
     */
    public static boolean enabled;
    public static final DebugLog INSTANCE = new DebugLog();

    public static final void debug(Object message) {
        String msg;
        if (enabled) {
            // Fixed fallback text is used when the message is null or its toString returns null.
            if ((msg = message == null ? null : message.toString()) == null) {
                msg = H1e40f260._se_v1("").intern();
            }
            Log.d(H1e40f260._se_v1("").intern(), msg);
        }
    }

    public static final void errorWithThrowable(Object message, Throwable throwable) {
        String msg;
        if (enabled) {
            // For an Exception the localized message is used. It can be null, in which case the
            // fallback text is used. The throwable is still passed on for its stack trace.
            if ((msg =
                            message instanceof Exception
                                    ? ((Exception) message).getLocalizedMessage()
                                    : message == null ? null : message.toString())
                    == null) {
                msg = H1e40f260._se_v1("").intern();
            }
            Log.e(H1e40f260._se_v1("").intern(), msg, throwable);
        }
    }

    public static final void error(Object message) {
        String msg;
        if (enabled) {
            if ((msg =
                            message instanceof Exception
                                    ? ((Exception) message).getLocalizedMessage()
                                    : message == null ? null : message.toString())
                    == null) {
                msg = H1e40f260._se_v1("").intern();
            }
            Log.e(H1e40f260._se_v1("").intern(), msg);
        }
    }

    public static final void info(Object message) {
        String msg;
        if (enabled) {
            if ((msg = message == null ? null : message.toString()) == null) {
                msg = H1e40f260._se_v1("").intern();
            }
            Log.i(H1e40f260._se_v1("").intern(), msg);
        }
    }

    public static final void dumpCursor(Cursor cursor, String key) {
        if (cursor == null) {
            debug(H1e40f260._se_v1("").intern());
            return;
        }
        debug(H1e40f260._se_v1("").intern() + cursor.getCount());
        // Rewinds to before the first row so the loop starts at row 0 wherever the caller left the
        // cursor. The rewind after the loop leaves the cursor there again.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            StringBuilder rowBuilder = new StringBuilder();
            int primaryKeyIndex = cursor.getColumnIndex(key);
            String separator = H1e40f260._se_v1("").intern();
            // A result of -1 means key is not a column, and the row then starts straight with the
            // other columns.
            if (primaryKeyIndex != -1) {
                String rowKey = cursor.getString(primaryKeyIndex);
                rowBuilder.append(H1e40f260._se_v1("").intern());
                rowBuilder.append(rowKey);
                rowBuilder.append(separator);
            }

            String[] columnNames = cursor.getColumnNames();
            Checks2.checkNotNullExpressionValue(columnNames, H1e40f260._se_v1("").intern());
            for (String columnName : columnNames) {
                int columnIndex = cursor.getColumnIndex(columnName);
                String value;
                try {
                    value = cursor.getString(columnIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                    byte[] blob = cursor.getBlob(columnIndex);
                    value = H1e40f260._se_v1("").intern() + blob.length + "";
                }
                // Columns whose name compares equal to key are left out, since the key value
                // already leads the row.
                if (!StringUtilsKt__StringUtilsKt.equalsMaybeIgnoreCase(columnName, key, true)) {
                    rowBuilder.append(H1e40f260._se_v1("").intern());
                    rowBuilder.append(columnName);
                    rowBuilder.append(H1e40f260._se_v1("").intern());
                    rowBuilder.append(value);
                    rowBuilder.append(separator);
                }
            }
            debug(rowBuilder);
        }
        cursor.moveToPosition(-1);
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Writes the static flag, so this changes logging for every caller.
     */
    public final void setEnabled(boolean enable) {
        enabled = enable;
    }
}
