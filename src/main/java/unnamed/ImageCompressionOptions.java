/*
 * Holds the settings for compressing a bitmap: width, height, output format, quality and a byte
 * limit. FACTORY.fromMap builds an instance from a map of Integer values. equals, hashCode and
 * toString all use the same five fields, so two options with equal fields compare equal and hash
 * alike.
 */
package unnamed;

import android.graphics.Bitmap;

import apkmanager.stringen.v1.H1e40f260;

import java.util.Map;

public final class ImageCompressionOptions {

    public final int width;

    public final int height;

    public final Bitmap.CompressFormat format;

    public final int quality;

    public final long maxBytes;

    public static final Factory FACTORY = new Factory(null);

    public static final class Factory {

        /**
         * Creates a new instance from the specified map.
         */
        public final ImageCompressionOptions fromMap(Map<?, ?> map) {
            // Every lookup below must give a non-null value or Checks2.checkNotNull fails with the
            // shared message; a value that is not an Integer fails its cast.
            Checks2.checkNotNullParameter(map, H1e40f260._se_v1("").intern());
            Object widthValue = map.get(H1e40f260._se_v1("").intern());
            String nullMessage = H1e40f260._se_v1("").intern();
            Checks2.checkNotNull(widthValue, nullMessage);
            int width = ((Integer) widthValue).intValue();
            Object heightValue = map.get(H1e40f260._se_v1("").intern());
            Checks2.checkNotNull(heightValue, nullMessage);
            int height = ((Integer) heightValue).intValue();
            Object formatValue = map.get(H1e40f260._se_v1("").intern());
            Checks2.checkNotNull(formatValue, nullMessage);
            int formatIndex = ((Integer) formatValue).intValue();
            Object qualityValue = map.get(H1e40f260._se_v1("").intern());
            Checks2.checkNotNull(qualityValue, nullMessage);
            int quality = ((Integer) qualityValue).intValue();
            Object maxBytesValue = map.get(H1e40f260._se_v1("").intern());
            Checks2.checkNotNull(maxBytesValue, nullMessage);
            // maxBytes is read as an Integer and widened, so a Long in the map fails the cast and
            // limits above Integer.MAX_VALUE cannot be passed.
            long maxBytes = ((Integer) maxBytesValue).intValue();
            // Format index 0 selects JPEG; every other value, including negative ones, selects
            // PNG.
            return new ImageCompressionOptions(width, height, formatIndex == 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality, maxBytes);
        }

        public Factory() {
        }

        /**
         * Used to build FACTORY; the marker argument is ignored.
         */
        public Factory(ConstructorMarker marker) {
            this();
        }
    }

    public ImageCompressionOptions(int width, int height, Bitmap.CompressFormat format, int quality, long maxBytes) {
        Checks2.checkNotNullParameter(format, H1e40f260._se_v1("").intern());
        this.width = width;
        this.height = height;
        this.format = format;
        this.quality = quality;
        this.maxBytes = maxBytes;
    }

    public final Bitmap.CompressFormat getFormat() {
        return this.format;
    }

    public final long getMaxBytes() {
        return this.maxBytes;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getQuality() {
        return this.quality;
    }

    public final int getWidth() {
        return this.width;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImageCompressionOptions)) {
            return false;
        }
        ImageCompressionOptions imageCompressionOptions = (ImageCompressionOptions) obj;
        if (this.width != imageCompressionOptions.width) {
            return false;
        }
        if (this.height != imageCompressionOptions.height) {
            return false;
        }
        if (this.format != imageCompressionOptions.format) {
            return false;
        }
        if (this.quality != imageCompressionOptions.quality) {
            return false;
        }
        return this.maxBytes == imageCompressionOptions.maxBytes;
    }

    public int hashCode() {
        // Combines the same five fields that equals compares with multiplier 31, so equal objects
        // always hash equal.
        return (((((((Integer.hashCode(this.width) * 31) + Integer.hashCode(this.height)) * 31) + this.format.hashCode()) * 31) + Integer.hashCode(this.quality)) * 31) + Long.hashCode(this.maxBytes);
    }

    public String toString() {
        return H1e40f260._se_v1("").intern() + this.width + H1e40f260._se_v1("").intern() + this.height + H1e40f260._se_v1("").intern() + this.format + H1e40f260._se_v1("").intern() + this.quality + H1e40f260._se_v1("").intern() + this.maxBytes + "";
    }
}
