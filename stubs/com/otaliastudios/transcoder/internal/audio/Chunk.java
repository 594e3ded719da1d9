/*
 * Stand-in for the transcoder library's audio chunk, a Kotlin data class under its compiled (shrunk) names:
 * d() the samples, g() the position, f() the volume, e() what to call once the samples are used; c(..) is
 * copy with defaults and e.a() the end-of-stream chunk.
 */
package com.otaliastudios.transcoder.internal.audio;

import java.nio.ShortBuffer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class Chunk {

    public static final Companion e = new Companion();

    private static final Chunk EOS = new Chunk(ShortBuffer.allocate(0), 0, 0.0, () -> Unit.INSTANCE);

    private final ShortBuffer buffer;
    private final long position;
    private final double volume;
    private final Function0<Unit> onComplete;

    public Chunk(ShortBuffer buffer, long position, double volume, Function0<Unit> onComplete) {
        this.buffer = buffer;
        this.position = position;
        this.volume = volume;
        this.onComplete = onComplete;
    }

    public ShortBuffer d() {
        return buffer;
    }

    public Function0<Unit> e() {
        return onComplete;
    }

    public double f() {
        return volume;
    }

    public long g() {
        return position;
    }

    /** The copy of {@code chunk} with the given values, except those whose bit is set in {@code defaults}. */
    public static Chunk c(Chunk chunk, ShortBuffer buffer, long position, double volume, Function0<Unit> onComplete,
            int defaults, Object marker) {
        return new Chunk((defaults & 1) != 0 ? chunk.buffer : buffer, (defaults & 2) != 0 ? chunk.position : position,
                (defaults & 4) != 0 ? chunk.volume : volume, (defaults & 8) != 0 ? chunk.onComplete : onComplete);
    }

    public static final class Companion {

        private Companion() {
        }

        public Chunk a() {
            return EOS;
        }
    }
}
