/*
 * Defines a logger that can be switched on and off, plus a builder that returns a RollingLogger;
 * build uses the path and enabled values set so far, and these default to null and false.
 */
package com.igexin.base.api;

import com.igexin.base.storage.RollingLogger;

public interface Logger {

    void enableLog(boolean enabled);

    boolean isEnabled();

    void log(String message);

    final class Builder {
        private String path;
        private boolean enabled;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder enableLog(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Logger build() {
            RollingLogger logger = new RollingLogger();
            logger.pathPattern = path;
            logger.enableLog(enabled);
            return logger;
        }
    }
}
