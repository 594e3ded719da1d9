package com.igexin.sdk;

/** The app's logger: receives the SDK's log lines. */
public interface IUserLoggerInterface {

    void log(String message);
}
