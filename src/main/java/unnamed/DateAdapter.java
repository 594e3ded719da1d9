/*
 * Gson type adapter that writes dates with one preferred format and reads them by trying a list of
 * formats in turn. Each constructor puts a US-locale format first and adds the default-locale
 * equivalent when the default locale differs. For style-based formats on Java 8 or later, it also
 * adds a US format from PreJava9DateFormatProvider. Reading falls back to ISO 8601 when every
 * listed format fails, and DateType converts the parsed Date into the requested subclass.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

import com.google.common.base.Preconditions;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.PreJava9DateFormatProvider;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DateAdapter<T extends Date> extends TypeAdapter<T> {
   /**
    * Order matters: index 0 is used for writing and toString, and parsing tries the entries from
    * first to last. DateFormat instances are not thread-safe, so each use synchronizes on this
    * list.
    */
   public final List<DateFormat> formats;
   public final DateAdapter.DateType<T> dateType;

   public DateAdapter(DateAdapter.DateType<T> dateType, int dateStyle, int timeStyle) {
      super();
      this.formats = new ArrayList<>();
      this.dateType = Preconditions.checkNotNull(dateType);
      this.formats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US));
      Locale locale = Locale.getDefault();
      if (!locale.equals(Locale.US)) {
         this.formats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle));
      }

      if (JavaVersion.isAtLeastJava8()) {
         this.formats.add(PreJava9DateFormatProvider.getUSDateTimeFormat(dateStyle, timeStyle));
      }

   }

   public DateAdapter(DateAdapter.DateType<T> dateType, String pattern) {
      super();
      this.formats = new ArrayList<>();
      this.dateType = Preconditions.checkNotNull(dateType);
      this.formats.add(new SimpleDateFormat(pattern, Locale.US));
      Locale locale = Locale.getDefault();
      if (!locale.equals(Locale.US)) {
         this.formats.add(new SimpleDateFormat(pattern));
      }

   }

   /**
    * The first format that parses wins. DateFormat.parse may stop before the end of the text, so
    * an earlier format that accepts a prefix of the input takes precedence over later ones.
    */
   public final Date parseDate(String json) {
      synchronized (this.formats) {
         for (DateFormat format : this.formats) {
            try {
               return format.parse(json);
            } catch (ParseException e) {
               // try the next format
            }
         }
      }

      // ISO 8601 is tried last, outside the lock. If it also fails, the input is reported in a
      // JsonSyntaxException.
      try {
         return ISO8601Utils.parse(json, new ParsePosition(0));
      } catch (ParseException e) {
         throw new JsonSyntaxException(json, e);
      }
   }

   @Override
   public void write(JsonWriter out, Date value) throws IOException {
      if (value == null) {
         out.nullValue();
         return;
      }
      synchronized (this.formats) {
         out.value(this.formats.get(0).format(value));
      }
   }

   @Override
   public T read(JsonReader in) throws IOException {
      // A JSON null is consumed so the reader moves past it, and null is returned instead of
      // parsing any text.
      if (in.peek() == JsonToken.NULL) {
         in.nextNull();
         return null;
      } else {
         Date date = this.parseDate(in.nextString());
         return this.dateType.adapt(date);
      }
   }

   @Override
   public String toString() {
      DateFormat format = this.formats.get(0);
      return format instanceof SimpleDateFormat ? H1e40f260._se_v1("").intern() + ((SimpleDateFormat)format).toPattern() + "" : H1e40f260._se_v1("").intern() + format.getClass().getSimpleName() + "";
   }

   /**
    * Pairs a Date subclass with a conversion from a plain Date and creates factories that register
    * an adapter for exactly that class. IDENTITY returns the parsed Date unchanged.
    */
   public abstract static class DateType<T extends Date> {
      public static final DateAdapter.DateType<Date> IDENTITY = new DateAdapter.DateType<Date>(Date.class) {
         @Override
         public Date adapt(Date value) {
            return value;
         }
      };
      public final Class<T> valueClass;

      public DateType(Class<T> valueClass) {
         super();
         this.valueClass = valueClass;
      }

      public abstract T adapt(Date value);

      public final TypeAdapterFactory newDateTimeFactory(int dateStyle, int timeStyle) {
         return this.createFactory(new DateAdapter<T>(this, dateStyle, timeStyle));
      }

      public final TypeAdapterFactory newPatternFactory(String pattern) {
         return this.createFactory(new DateAdapter<T>(this, pattern));
      }

      public final TypeAdapterFactory createFactory(DateAdapter<T> adapter) {
         return TypeAdapters.newFactory(this.valueClass, adapter);
      }
   }
}
