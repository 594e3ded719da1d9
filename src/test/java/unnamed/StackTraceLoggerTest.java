/*
 * Checks how StackTraceLogger turns a throwable into text, using a FrameFormatter printer
 * installed before each test. The printer and hiddenPackages are static, so tearDown resets both
 * to keep one test's setup from leaking into the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StackTraceLoggerTest {

    @Before
    public void setUp() {
        StackTraceLogger.setPrinter(new FrameFormatter());
    }

    @After
    public void tearDown() {
        StackTraceLogger.setPrinter(null);
        StackTraceLogger.hiddenPackages.clear();
    }

    @Test
    public void throwableIsFormattedWithItsFramesSuppressedAndCause() {
        IllegalStateException outer = new IllegalStateException("outer", new IOException("inner"));
        outer.addSuppressed(new ArithmeticException("side"));

        String text = StackTraceLogger.formatThrowable(new ThrowableInfo(outer));

        // The class name and message are joined with no separator, and each frame follows on its
        // own line.
        assertTrue(text.startsWith("java.lang.IllegalStateExceptionouter"));
        assertTrue(text.contains(System.lineSeparator() + outer.getStackTrace()[0]));
        assertTrue(text.contains("java.lang.ArithmeticExceptionside"));
        assertTrue(text.contains("java.io.IOExceptioninner"));
        // Suppressed exceptions are written before the cause.
        assertTrue(text.indexOf("side") < text.indexOf("inner"));
    }

    @Test
    public void runsOfHiddenPackageFramesCollapse() {
        Exception e = new Exception("x");
        e.setStackTrace(new StackTraceElement[] {
            new StackTraceElement("app.Main", "run", "Main.java", 1),
            new StackTraceElement("org.junit.runners.A", "a", "A.java", 2),
            new StackTraceElement("org.junit.runners.B", "b", "B.java", 3),
            new StackTraceElement("app.Util", "call", "Util.java", 4),
            new StackTraceElement("org.junit.runners.C", "c", "C.java", 5)});
        // Adding this prefix makes the three org.junit.runners frames count as hidden. Frames A
        // and B form one run and C stands alone after the app.Util frame.
        StackTraceLogger.hiddenPackages.add("org.junit.runners.");

        String text = StackTraceLogger.formatThrowable(new ThrowableInfo(e));

        // a run of two is summed up in a line whose format is a hidden string (""); a run of one is printed
        assertEquals(String.join(System.lineSeparator(), "java.lang.Exceptionx", "app.Main.run(Main.java:1)", "",
            "app.Util.call(Util.java:4)", "org.junit.runners.C.c(C.java:5)"), text);
    }
}
