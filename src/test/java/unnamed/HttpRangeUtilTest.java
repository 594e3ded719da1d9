/*
 * Checks HttpRangeUtil's Range header building and its Content-Length parsing. LogUtils.logger is
 * swapped for RecordingSink to count logged errors. Because the logger is static, the default sink
 * is restored after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRangeUtilTest {

    @After
    public void restoreLogger() {
        LogUtils.logger = LogUtils.LogSink.DEFAULT;
    }

    @Test
    public void rangeHeaderSpansPositionToLastByte() {
        // Position 0 with an unknown length (-1) gives no header at all.
        assertNull(HttpRangeUtil.buildRangeHeader(0, -1));
        // The header's prefix and separator are hidden strings ("" at run time).
        assertEquals("1019", HttpRangeUtil.buildRangeHeader(10, 10));
        // The last byte is position + length - 1, so 10 + 10 - 1 = 19 above; with length -1 only
        // the start, 5, is written.
        assertEquals("5", HttpRangeUtil.buildRangeHeader(5, -1));
    }

    @Test
    public void contentLengthComesFromItsHeaderAndABadOneIsLogged() {
        List<String> errors = new ArrayList<>();
        LogUtils.logger = new RecordingSink(errors);

        assertEquals(100, HttpRangeUtil.parseContentLength("100", null));
        assertEquals(-1, HttpRangeUtil.parseContentLength(null, null));
        assertEquals(0, errors.size());
        // A value that is not a number gives -1 and one error line, while null gives -1 with
        // nothing logged.
        assertEquals(-1, HttpRangeUtil.parseContentLength("1x", null));
        assertEquals(1, errors.size());
    }

    /** Keeps the lines of every level in one list. */
    static final class RecordingSink implements LogUtils.LogSink {
        final List<String> lines;

        RecordingSink(List<String> lines) {
            this.lines = lines;
        }

        @Override
        public void warn(String tag, String message) {
            // Each line starts with its level's initial, so a test can tell the levels apart in
            // one list.
            lines.add("W " + message);
        }

        @Override
        public void info(String tag, String message) {
            lines.add("I " + message);
        }

        @Override
        public void debug(String tag, String message) {
            lines.add("D " + message);
        }

        @Override
        public void error(String tag, String message) {
            lines.add("E " + message);
        }
    }
}
