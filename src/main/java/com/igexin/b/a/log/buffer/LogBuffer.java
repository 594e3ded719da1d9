/*
 * Collects log lines until an IUserLoggerInterface is supplied, then forwards them to it. Lines
 * are held in a StringBuffer, joined by a separator and bounded near 5120 characters. Calling
 * setUserLogger and then flush replays the held text line by line. After that, writeLine first
 * empties any remaining buffer and then forwards each new line directly, with a prefix.
 */
package com.igexin.b.a.log.buffer;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.sdk.IUserLoggerInterface;

public final class LogBuffer
        implements LogSink {

    public static final String EMPTY_STRING = "";
    /**
     * Holds lines written before a user logger exists, each one followed by the separator.
     */
    private final StringBuffer buffer = new StringBuffer();
    /**
     * Stays null until setUserLogger receives a non-null value; a null argument never clears it.
     */
    private IUserLoggerInterface userLogger;

    private void flushBuffer() {

        if (buffer.length() > 0) {
            String separator = StringDecoder._se_v1("").intern();
            // Buffered text that holds the separator is replayed as one call per line, and
            // String.split drops trailing empty pieces.
            boolean contains = buffer.toString().contains(separator);
            String prefix = StringDecoder._se_v1("").intern();
            if (contains) {
                for (String line : buffer.toString().split(separator)) {
                    if (userLogger != null) {
                        userLogger.log(prefix
                                .concat(String.valueOf(line)));
                    }
                }
            } else {
                userLogger.log(prefix
                        +
                        buffer.toString());
            }
            // Emptying the buffer after the replay keeps lines from being sent twice.
            buffer.setLength(0);
        }
    }

    @Override
    public final void flush() {

        // Without a user logger, flush leaves the buffer intact so it can be replayed later.
        if (userLogger != null) {
            flushBuffer();
        }
    }

    @Override
    public final void setUserLogger(
            IUserLoggerInterface loggerInterface
    ) {

        if (loggerInterface != null) {
            userLogger = loggerInterface;
        }
    }

    @Override
    public final void writeLine(String message) {

        if (userLogger != null) {
            // Older buffered lines go out first, so the user logger sees them in the order they
            // were written.
            flushBuffer();
            userLogger.log(StringDecoder._se_v1("").intern()
                    .concat(String.valueOf(message)));
        } else {
            String separator = StringDecoder._se_v1("").intern();
            // Buffer until a user logger is set, capped at 5120 chars
            if (buffer.length() + message.length() < 5120) {
                buffer.append(message).append(
                        separator
                );
            } else if (buffer.length() <= 5120
                    && buffer.length() + 135 > 5120) {
                // Reached when buffer plus message is 5120 or more; the marker is added only if
                // the buffer is within 135 characters of 5120. For example, a buffer of 5000 with
                // a 200-char message adds the marker, while a buffer of 4000 with a 2000-char
                // message adds nothing.
                buffer.append(StringDecoder._se_v1("").intern()
                ).append(
                        separator
                );
            }
        }
    }

    @Override
    public final void appendLine(String message) {

        // Buffers even when a user logger is set, using the same 5120 cap and marker rule as
        // writeLine; nothing is forwarded until the next flush or writeLine.
        String separator = StringDecoder._se_v1("").intern();
        if (buffer.length() + message.length() < 5120) {
            buffer.append(message).append(
                    separator
            );
        } else if (buffer.length() <= 5120
                && buffer.length() + 135 > 5120) {
            buffer.append(StringDecoder._se_v1("").intern()
            ).append(
                    separator
            );
        }
    }
}
