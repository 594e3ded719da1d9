/*
 * Registers DateAdapter factories with Gson and checks round trips of java.util.Date, both in a
 * fixed pattern and in DateFormat date/time styles. It also checks JSON null in both directions
 * and text that fits no format. The test expects such text to fall back to ISO 8601, and otherwise
 * to raise JsonSyntaxException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class DateAdapterTest {

    private static Gson gsonWith(com.google.gson.TypeAdapterFactory factory) {
        return new GsonBuilder().registerTypeAdapterFactory(factory).create();
    }

    @Test
    public void datesAreReadAndWrittenByPatternOrStyle() throws Exception {
        Gson byPattern = gsonWith(DateAdapter.DateType.IDENTITY.newPatternFactory("dd.MM.yyyy"));
        // The expected Date is parsed with the same pattern, so both sides use the JVM's default
        // time zone.
        Date date = new SimpleDateFormat("dd.MM.yyyy", Locale.US).parse("02.01.2020");

        assertEquals(date, byPattern.fromJson("\"02.01.2020\"", Date.class));
        assertEquals("\"02.01.2020\"", byPattern.toJson(date, Date.class));
        assertNull(byPattern.fromJson("null", Date.class));
        assertEquals("null", byPattern.toJson(null, Date.class));

        Gson byStyle = gsonWith(DateAdapter.DateType.IDENTITY.newDateTimeFactory(DateFormat.MEDIUM, DateFormat.SHORT));
        String text = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.US).format(date);
        assertEquals("\"" + text + "\"", byStyle.toJson(date, Date.class));
        assertEquals(date, byStyle.fromJson("\"" + text + "\"", Date.class));
    }

    @Test
    public void textNoFormatReadsFallsBackToIso8601ElseFails() {
        Gson gson = gsonWith(DateAdapter.DateType.IDENTITY.newPatternFactory("dd.MM.yyyy"));

        // 1577934245000 ms is 2020-01-02T03:04:05 UTC, so the ISO text is read with its Z offset
        // and not in the local zone.
        assertEquals(new Date(1577934245000L), gson.fromJson("\"2020-01-02T03:04:05Z\"", Date.class));
        assertThrows(JsonSyntaxException.class, () -> gson.fromJson("\"no date\"", Date.class));
    }
}
