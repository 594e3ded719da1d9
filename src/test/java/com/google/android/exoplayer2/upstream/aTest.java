/*
 * Exercises type a and its nested builder a.b. One test checks the fields set by the chained
 * builder calls and the values returned by e and f. The other test checks which exceptions bad
 * arguments raise.
 */
package com.google.android.exoplayer2.upstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class aTest {

    @Test
    public void builderMakesASpecAndItsSubRanges() {
        a spec = new a.b().j("http://h/p").h(10).g(100).a();
        assertEquals(Uri.parse("http://h/p"), spec.a);
        assertEquals(10, spec.g);
        assertEquals(10, spec.f);
        assertEquals(100, spec.h);

        // With g at 10 and h at 100, e(30) gives a value whose g is 40 (10 + 30) and whose h is 70
        // (100 - 30).
        a rest = spec.e(30);
        assertEquals(40, rest.g);
        assertEquals(70, rest.h);
        // f(0, 100) is expected to return the very same object, not a new one.
        assertSame(spec, spec.f(0, 100));
    }

    @Test
    public void badArgumentsAreRefused() {
        // Negative second and third constructor arguments raise IllegalArgumentException; a
        // builder with nothing set fails with IllegalStateException when a() is called.
        assertThrows(IllegalArgumentException.class, () -> new a(Uri.parse("x"), -1, -1));
        assertThrows(IllegalStateException.class, () -> new a.b().a());
    }
}
