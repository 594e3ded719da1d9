/*
 * Checks LogUtils' level filter and its throwable formatting, sending lines to HttpRangeUtilTest's
 * RecordingSink. The static logger and level are restored after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    @After
    public void restore() {
        LogUtils.logger = LogUtils.LogSink.DEFAULT;
        LogUtils.level = 0;
    }

    @Test
    public void linesBelowTheLevelAreDropped() {
        List<String> lines = new ArrayList<>();
        LogUtils.logger = new HttpRangeUtilTest.RecordingSink(lines);
        // With level 2, debug and info are dropped while warn and error pass, so two lines are
        // expected.
        LogUtils.level = 2;

        LogUtils.debug("t", "d");
        LogUtils.info("t", "i");
        LogUtils.warn("t", "w");
        LogUtils.errorWithThrowable("t", "e", new Exception("boom"));

        assertEquals(2, lines.size());
        assertEquals("W w", lines.get(0));
        // The error line carries the message followed by the throwable's text, which includes the
        // exception's own message.
        assertTrue(lines.get(1).startsWith("E e") && lines.get(1).contains("boom"));
    }

    @Test
    public void unknownHostCauseReplacesTheStackTrace() {
        Throwable t = new RuntimeException(new UnknownHostException("h"));
        // The replacement text is a hidden string ("" at run time).
        assertEquals("", LogUtils.throwableToText(t));
    }
}
