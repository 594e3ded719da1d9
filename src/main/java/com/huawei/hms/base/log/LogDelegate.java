package com.huawei.hms.base.log;

import android.content.Context;

/**
 * A link of the HMS logging chain: receives every record {@link HmsLogger} prints.
 */
public interface LogDelegate {
    /**
     * Prepare this delegate.
     *
     * @param context the context to use
     * @param tag the tag prefix of the logger
     */
    void init(Context context, String tag);

    /**
     * Print one log record.
     *
     * @param record the record's header and body
     * @param level the log level
     * @param tag the log tag
     * @param message the bare message
     */
    void println(String record, int level, String tag, String message);
}
