/*
 * Exercises the reflection helper chain. ClassSource.forName names a class, method picks a method
 * by name and optional parameter types, and invokeStatic calls it and wraps the outcome in an
 * InvokeResult. That result holds a success flag and the returned value. The tests cover an exact
 * signature, a lookup by the arguments passed, the Empty placeholder type, a private method, and a
 * class that cannot be found.
 */
package com.meizu.cloud.pushsdk.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MethodInvokerTest {

    @Test
    public void staticCallReturnsItsValue() {
        // Integer.toHexString(255) gives "ff".
        InvokeResult<String> result = ClassSource.forName("java.lang.Integer")
                .method("toHexString", int.class).invokeStatic(255);

        assertTrue(result.success);
        assertEquals("ff", result.value);
    }

    @Test
    public void methodFoundByItsArgumentsIsCalledAgain() {
        // No parameter types are given, so the method is matched against the arguments. The loop
        // calls the same invoker twice to show that a second call works as well.
        MethodInvoker invoker = ClassSource.forName("java.lang.Integer").method("toHexString");

        for (int call = 0; call < 2; call++) {
            InvokeResult<String> result = invoker.invokeStatic(255);
            assertTrue(result.success);
            assertEquals("ff", result.value);
        }
    }

    /**
     * The method is private, so finding it shows that the lookup does not stop at public methods.
     */
    private static int twice(int value) {
        return 2 * value;
    }

    @Test
    public void placeholderTypeAndPrivateMethodAreFoundByMatching() {
        // Empty stands for a parameter type left to matching; toOctalString(8) gives "10".
        InvokeResult<String> placeholder = ClassSource.forName("java.lang.Integer")
                .method("toOctalString", MethodInvoker.Empty.class).invokeStatic(8);
        InvokeResult<Integer> hidden = ClassSource.forName(MethodInvokerTest.class.getName())
                .method("twice", int.class).invokeStatic(21);

        assertEquals("10", placeholder.value);
        assertEquals(Integer.valueOf(42), hidden.value);
    }

    @Test
    public void missingClassIsAFailedResult() {
        // An empty class name cannot be loaded; the failure comes back as success false rather
        // than as an exception.
        InvokeResult<String> result = ClassSource.forName("").method("", new Class[0]).invokeStatic();

        assertFalse(result.success);
    }
}
