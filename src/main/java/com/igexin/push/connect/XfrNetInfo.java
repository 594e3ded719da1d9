package com.igexin.push.connect;

/** Told the result of each host check ({@link XfrConfig.Status}). */
public interface XfrNetInfo {
    void onResult(int status, ServerAddress address);
}
