/*
 * Describes one data request as an immutable value: a URI, a method code, an optional body, a
 * read-only header map, a start position split into an origin offset plus a relative position, a
 * length where -1 means unset, a key, bit flags and a tag. The nested builder b holds the same
 * values in mutable fields, and its a() validates and freezes them through the full constructor. e
 * and f derive narrower requests that keep everything except position and length.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import apkmanager.stringen.v1.H1e40f260;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;

/**
 * 请求规约。
 */
public final class a {

    /**
     * Registers a module name with ExoPlayerLibraryInfo once, when the class is first loaded.
     */
    static
    {
        ExoPlayerLibraryInfo.registerModule(H1e40f260._se_v1("").intern());
    }

    /**
     * 请求方法类型。
     */
    public final int c;

    /**
     * 获取请求方法名。
     *
     * @return 请求的方法名。
     */
    public final String b()
    {
        // Throws IllegalStateException if c holds a code other than 1, 2 or 3, because the
        // constructor does not check the code. toString makes this call too.
        return c(c);
    }

    /**
     * 转换方法类型到方法名。
     *
     * @param method 方法类型。
     * @return 方法名。
     */
    public static String c(int method)
    {
        switch (method)
        {
            case 0x1: return H1e40f260._se_v1("").intern();
            case 0x2: return H1e40f260._se_v1("").intern();
            case 0x3: return H1e40f260._se_v1("").intern();
            default:  throw new IllegalStateException();
        }
    }

    /**
     * 请求的URI。
     */
    public final Uri a;

    /**
     * 请求的http消息体。
     */
    public final byte[] d;

    /**
     * 请求的http头。
     */
    public final Map<String, String> e;

    /**
     * 请求的位置，相对于{@link #b}。
     */
    public final long g;

    /**
     * 请求的绝对位置，即{@link #b}与{@link #g}之和。*/
    @Deprecated
    public final long f;

    /**
     * 源位置偏移量。*/
    public final long b;

    /**
     * 请求的长度。
     * <p>为{@code -1}时表示长度未设置。
     */
    public final long h;

    /**
     * 该数据的key。 */
    public final String i;

    /**
     * 请求标志。*/
    public final int j;

    /**
     * 其他参数。
     */
    public final Object k;


    /**
     * The builder uses different letters from the outer class for the same values: f is the
     * relative position, g the length, h the key, i the flags and j the tag. Fields a to e line up
     * with the outer class.
     */
    public static final class b {

        public Uri a;

        public byte[] d;

        public Map<String, String> e;

        public long f;

        public long b;

        public long g;

        public String h;

        public int i;

        public Object j;

        public int c;

        /**
         * The defaults are method code 1, no headers and length -1 (unset). Both positions start
         * at 0, and the URI starts as null.
         */
        public b()
        {
            c = 1;
            e = Collections.emptyMap();
            g = -1L;
        }

        public b(a spec)
        {
            a = spec.a;
            b = spec.b;
            c = spec.c;
            d = spec.d;
            e = spec.e;
            f = spec.g;
            g = spec.h;
            h = spec.i;
            i = spec.j;
            j = spec.k;
        }

        @CanIgnoreReturnValue
        public b j(String uri)
        {
            this.a = Uri.parse(uri);
            return this;
        }

        @CanIgnoreReturnValue
        public b i(Uri uri)
        {
            this.a = uri;
            return this;
        }

        @CanIgnoreReturnValue
        public b h(long position)
        {
            this.f = position;
            return this;
        }

        @CanIgnoreReturnValue
        public b g(long length)
        {
            this.g = length;
            return this;
        }

        @CanIgnoreReturnValue
        public b f(String key)
        {
            this.h = key;
            return this;
        }

        @CanIgnoreReturnValue
        public b e(Map<String, String> httpRequestHeaders)
        {
            this.e = httpRequestHeaders;
            return this;
        }

        @CanIgnoreReturnValue
        public b b(int flags)
        {
            this.i = flags;
            return this;
        }

        @CanIgnoreReturnValue
        public b d(int method)
        {
            this.c = method;
            return this;
        }

        @CanIgnoreReturnValue
        public b c(byte[] httpBody)
        {
            this.d = httpBody;
            return this;
        }

        public a a()
        {
            // The URI must be set before building, or checkStateNotNull throws. Every other check
            // happens in the constructor.
            Assertions.checkStateNotNull(this.a, H1e40f260._se_v1("").intern());
            return new a(
                a,
                b,
                c,
                d,
                e,
                f,
                g,
                h,
                i,
                j
            );
        }
    }

    /**
     * 基于本请求创建构建器。
     */
    public b a()
    {
        return new b(this);
    }


    /**
     * 判断请求是否带指定的flag。
     *
     * @param flag 要判断的flag。
     * @return 是否存在该flag。
     */
    public boolean d(int flag)
    {
        // True only when every bit of flag is set in j. With j = 6, flag 2 gives true and flag 3
        // gives false, and flag 0 always gives true.
        return (j & flag) == flag;
    }

    public a(Uri uri)
    {
        this(uri, 0L, -1L);
    }

    /**
     * 创建一个方法类型为1的请求规约。
     *
     * @param uri 请求的资源标识符。
     * @param position 请求的相对开始位置。
     * @param length 请求的长度。为{@code -1}时表示长度未设置。
     */
    public a(Uri uri, long position, long length) {
        // Uses origin offset 0, method code 1, no body, no headers, no key, no flags and no tag.
        this(uri, 0L, 1, null, Collections.emptyMap(), position, length, null, 0, null);
    }

    public a(
        Uri uri,
        long originPosition,
        int httpMethod,
        byte[] httpBody,
        Map<String, String> httpRequestHeaders,
        long position,
        long length,
        String dataKey,
        int flags,
        Object tag)
    {
        // For example, origin offset 100 and position 20 give f = 120. Origin offset -10 with
        // position 20 passes, but position -1 or length 0 throws IllegalArgumentException.
        long originLoc = originPosition + position;
        Assertions.checkArgument(originLoc >= 0);
        Assertions.checkArgument(position >= 0);
        Assertions.checkArgument(length > 0 || length == -1L);

        this.a = uri;
        this.b = originPosition;
        this.c = httpMethod;
        this.d = (httpBody == null || httpBody.length == 0) ? null : httpBody;
        // Headers are copied into a new read-only map, so later changes to the caller's map do not
        // show here. A null map makes the HashMap constructor throw NullPointerException.
        this.e = Collections.unmodifiableMap(new HashMap<>(httpRequestHeaders));
        this.g = position;
        this.f = originLoc;
        this.h = length;
        this.i = dataKey;
        this.j = flags;
        this.k = tag;
    }

    /**
     * 获取从当前开始位置偏移一定量的子请求。
     *
     * @param offset 起始位置相对于本请求起始位置的偏移量。
     * @return 子请求。
     */
    public a e(long offset)
    {
        // With h = 100 and offset 30, the sub-request has length 70 and starts 30 further on. An
        // offset equal to h yields length 0, which the constructor rejects.
        return f(offset, (h != -1L) ? (h - offset) : -1L);
    }

    /**
     * 获取本请求的一个子请求。
     *
     * @param offset 子请求范围起始位置相对于本请求的偏移量。
     * @param length 子请求资源的长度。
     * @return 本请求的子请求。如果{@code offset}为0，且{@code length}与本请求相同，则直接
     * 返回本实例。否则将创建一个新的实例。
     */
    public a f(long offset, long length)
    {
        // Only the relative position moves. The origin offset b is kept, so f of the result also
        // grows by offset.
        return (offset == 0 && this.h == length) ? this : new a(
            a, b, c, d, e, g + offset,
            length, i, j, k);
    }

    @Override
    public String toString()
    {
        String splitter = H1e40f260._se_v1("").intern();
        return H1e40f260._se_v1("").intern() +
                b() +
                H1e40f260._se_v1("").intern() +
                a +
                splitter +
                g +
                splitter +
                h +
                splitter +
                i +
                splitter +
                j +
                H1e40f260._se_v1("").intern();
    }
}
