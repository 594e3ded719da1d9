/*
 * Wraps a clip, its insertion source and flags, and an optional link URI and extras behind one
 * type. The data is held either by the framework ContentInfo or by plain fields. The Builder picks
 * which backing to use when it is constructed, based on the running SDK level, and build() returns
 * a ContentInfoCompat around the matching ContentInfoApi. wrap adopts an existing framework
 * object. Every getter on the outer class forwards to impl, so the two backings differ only in
 * getContentInfo, which throws when there is no framework object, and in toString.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContentInfo;

import apkmanager.stringen.v1.H1e40f260;

import java.util.Objects;

/**
 * Compatibility version of {@link android.view.ContentInfo}.
 */
public final class ContentInfoCompat {
    /**
     * In the shown code this is either PlatformContentInfo or LegacyContentInfo, and every public
     * accessor here delegates to it.
     */
    public final ContentInfoApi impl;

    public ContentInfoCompat(ContentInfoApi impl) {
        this.impl = impl;
    }

    public ClipData getClip() {
        return impl.getClip();
    }

    public int getSource() {
        return impl.getSource();
    }

    public int getFlags() {
        return impl.getFlags();
    }

    /**
     * Only the platform backing returns a framework object. LegacyContentInfo returns null, so on
     * that backing this call throws NullPointerException from requireNonNull instead of returning
     * null.
     */
    public ContentInfo getContentInfo() {
        ContentInfo contentInfo = impl.getContentInfo();
        Objects.requireNonNull(contentInfo);
        return contentInfo;
    }

    @Override
    public String toString() {
        return impl.toString();
    }

    /**
     * Implementation of [ContentInfoCompat] which implements behavior with the new framework API
     * [ContentInfo] introduced in Android 12 (API 31).
     */
    public static final class PlatformContentInfo implements ContentInfoApi {
        public final ContentInfo info;

        public PlatformContentInfo(ContentInfo info) {
            // The stored object is whatever checkNotNull returns. Objects created by wrap also
            // pass through here.
            this.info = ArgumentChecks.checkNotNull(info);
        }

        @Override
        public ClipData getClip() {
            return info.getClip();
        }

        @Override
        public ContentInfo getContentInfo() {
            return info;
        }

        @Override
        public int getSource() {
            return info.getSource();
        }

        @Override
        public int getFlags() {
            return info.getFlags();
        }

        @Override
        public String toString() {
            // Surrounds the framework object's own string form with fixed text.
            return H1e40f260._se_v1("").intern() + info + H1e40f260._se_v1("").intern();
        }
    }

    /**
     * Implementation of [ContentInfoCompat] which provides the same behavior as the new framework
     * API [ContentInfo] below API 31.
     */
    public static final class LegacyContentInfo implements ContentInfoApi {
        public final ClipData clip;

        public final int source;

        public final int flags;

        public final Uri linkUri;

        public final Bundle extras;

        public LegacyContentInfo(LegacyBuilder builder) {
            // The builder's values are checked here, at build time, not in the LegacyBuilder
            // setters, so bad values only surface when build() is called.
            clip = ArgumentChecks.checkNotNull(builder.clip);
            // Source is checked against the bounds 0 and 5, the same values that sourceToString
            // names one by one.
            source = ArgumentChecks.checkArgumentInRange(
                    builder.source,
                    0,
                    5,
                    H1e40f260._se_v1("").intern()
            );
            // Flags are checked against the mask 1, which is the only bit flagsToString
            // recognises.
            flags = ArgumentChecks.checkFlagsArgument(builder.flags, 1);
            // The link URI and extras are stored as given and may be null.
            linkUri = builder.linkUri;
            extras = builder.extras;
        }

        @Override
        public ClipData getClip() {
            return clip;
        }

        @Override
        public ContentInfo getContentInfo() {
            return null;
        }

        @Override
        public int getSource() {
            return source;
        }

        @Override
        public int getFlags() {
            return flags;
        }

        @Override
        public String toString() {
            // Only the length of the link URI's string form is printed, not the URI itself. Extras
            // add just a fixed marker when present. A null link URI or null extras add nothing.
            return H1e40f260._se_v1("").intern()
                    + clip.getDescription()
                    + H1e40f260._se_v1("").intern()
                    + sourceToString(source)
                    + H1e40f260._se_v1("").intern()
                    + flagsToString(flags)
                    + (linkUri == null
                            ? ""
                            : H1e40f260._se_v1("").intern() + linkUri.toString().length() + H1e40f260._se_v1("").intern())
                    + (extras != null ? H1e40f260._se_v1("").intern() : "")
                    + H1e40f260._se_v1("").intern();
        }
    }

    public static final class PlatformBuilder implements BuilderImpl {
        public final ContentInfo.Builder builder;

        public PlatformBuilder(ClipData clip, int source) {
            // Used only when SDK_INT is at least 31, so the framework builder class is available.
            // Checking the arguments is left to that builder.
            builder = new ContentInfo.Builder(clip, source);
        }

        @Override
        public ContentInfoCompat build() {
            return new ContentInfoCompat(new PlatformContentInfo(builder.build()));
        }

        @Override
        public void setLinkUri(Uri linkUri) {
            builder.setLinkUri(linkUri);
        }

        @Override
        public void setExtras(Bundle extras) {
            builder.setExtras(extras);
        }

        @Override
        public void setFlags(int flags) {
            builder.setFlags(flags);
        }
    }

    public static final class LegacyBuilder implements BuilderImpl {
        /**
         * Fields keep Java defaults until set: flags are 0, and the link URI and extras are null.
         * These match the defaults the Builder documents.
         */
        public ClipData clip;

        public int source;

        public int flags;

        public Uri linkUri;

        public Bundle extras;

        public LegacyBuilder(ClipData clip, int source) {
            this.clip = clip;
            this.source = source;
        }

        @Override
        public ContentInfoCompat build() {
            // Passes the builder itself, so the LegacyContentInfo constructor reads all fields at
            // once and runs the checks.
            return new ContentInfoCompat(new LegacyContentInfo(this));
        }

        @Override
        public void setLinkUri(Uri linkUri) {
            this.linkUri = linkUri;
        }

        @Override
        public void setExtras(Bundle extras) {
            this.extras = extras;
        }

        @Override
        public void setFlags(int flags) {
            this.flags = flags;
        }
    }

    public interface BuilderImpl {
        ContentInfoCompat build();

        void setLinkUri(Uri linkUri);

        void setExtras(Bundle extras);

        void setFlags(int flags);
    }

    /**
     * Builder for building
     * [ContentInfoCompat] objects.
     */
    public static final class Builder {
        public final BuilderImpl impl;

        /**
         * Creates a new builder.
         *
         * @param clip Clip to be inserted.
         * @param source Source of the insertion.
         */
        public Builder(ClipData clip, int source) {
            // The choice is fixed for each Builder, so every setter and build() on this instance
            // uses the same backing. For example, on SDK 30 all values go into LegacyBuilder
            // fields.
            if (Build.VERSION.SDK_INT >= 31) {
                impl = new PlatformBuilder(clip, source);
            } else {
                impl = new LegacyBuilder(clip, source);
            }
        }

        /**
         * Sets flags associated with this insertion. Any flags set via this method replace any
         * previously set flags.
         *
         * Optional, default value is 0.
         */
        public Builder setFlags(int flags) {
            impl.setFlags(flags);
            return this;
        }

        /**
         * Sets the optional link URI associated with this insertion.
         *
         * Optional, default value is `null`.
         */
        public Builder setLinkUri(Uri linkUri) {
            impl.setLinkUri(linkUri);
            return this;
        }

        /**
         * Sets generic extras to associate with this insertion.
         *
         * Optional, default value is `null`.
         */
        public Builder setExtras(Bundle extras) {
            impl.setExtras(extras);
            return this;
        }

        /**
         * Builds an [ContentInfoCompat] instance with the configured properties.
         */
        public ContentInfoCompat build() {
            return impl.build();
        }
    }

    // Format helpers

    public static String sourceToString(int source) {
        // Values 0 through 5 map to fixed labels. Any other value falls back to its decimal form,
        // so 7 gives "7".
        switch (source) {
            case 0:
                return H1e40f260._se_v1("").intern();
            case 1:
                return H1e40f260._se_v1("").intern();
            case 2:
                return H1e40f260._se_v1("").intern();
            case 3:
                return H1e40f260._se_v1("").intern();
            case 4:
                return H1e40f260._se_v1("").intern();
            case 5:
                return H1e40f260._se_v1("").intern();
            default:
                return String.valueOf(source);
        }
    }

    public static String flagsToString(int flags) {
        // Only bit 1 is tested. Any value with it set, such as 3, gives the fixed label and its
        // other bits are not shown. A value without it, such as 2, prints as "2".
        if ((flags & 1) != 0) {
            return H1e40f260._se_v1("").intern();
        }
        return String.valueOf(flags);
    }

    /**
     * Adopts a framework object as it is, always using the platform backing regardless of the SDK
     * level.
     */
    public static ContentInfoCompat wrap(ContentInfo contentInfo) {
        return new ContentInfoCompat(new PlatformContentInfo(contentInfo));
    }

    public interface ContentInfoApi {
        ClipData getClip();

        ContentInfo getContentInfo();

        int getSource();

        int getFlags();
    }
}
