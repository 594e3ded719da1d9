/*
 * Checks the fallback results of ReflectInvoker's three lookups: 0 from the int invoker and null
 * from the string invokers when the method is not found, and null when the class name does not
 * resolve.
 */
package com.getui.gtc.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.getui.gtc.base.GtcProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReflectInvokerTest {

    /**
     * Both members are private, so any result would have to come through reflection; value()'s 5
     * differs from the int fallback 0, so an accidental call would show in the first assertion.
     */
    static final class Source {
        private Source() {
        }

        private int value() {
            return 5;
        }
    }

    @Test
    public void methodNameIsHiddenSoTheInvokersGiveTheirDefaults() {
        GtcProvider.setContext(RuntimeEnvironment.getApplication());
        // the class is found and made, but the method is looked up by a hidden name ("")
        assertEquals(0, ReflectInvoker.invokeIntMethod(Source.class.getName()));
        assertNull(ReflectInvoker.invokeStringMethod(Source.class.getName()));
        // A class name that does not resolve also yields null.
        assertNull(ReflectInvoker.invokeStringResult("no.such.Class"));
    }
}
