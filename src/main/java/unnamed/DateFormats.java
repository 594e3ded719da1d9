package unnamed;

import com.google.gson.internal.PreJava9DateFormatProvider;

import java.text.DateFormat;

/**
 * US date-time formats in the patterns of Java 8 and before.
 */
public final class DateFormats {
    public static DateFormat createDateTimeFormat(int dateStyle, int timeStyle) {
        return PreJava9DateFormatProvider.getUSDateTimeFormat(dateStyle, timeStyle);
    }
}
