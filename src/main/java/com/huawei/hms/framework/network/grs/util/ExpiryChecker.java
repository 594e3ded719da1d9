/*
 * Decides whether a wall-clock expiry time in milliseconds, compared with
 * System.currentTimeMillis, has passed, optionally counting it as expired a given number of
 * milliseconds early. A null expiry is always treated as expired.
 */
package com.huawei.hms.framework.network.grs.util;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.framework.common.Logger;

/**
 *
 * 中文：数据的有效性校验工具类
 *
 */
public class ExpiryChecker {

    private static final String tag = "";

    /**
     * 中文：数据是否已过期
     *
     * @param expiredTime 中文：到期时间
     *
     * @return 中文：已过期或到期时间为空时返回 true
     */
    public static boolean isExpired(Long expiredTime) {
        if (expiredTime == null) {
            Logger.v(tag, H1e40f260._se_v1("").intern());
            return true;
        }
        try {
            long now = System.currentTimeMillis();
            long delta = expiredTime - now;
            // Reaching the expiry instant exactly still counts as valid: with expiredTime 1000 and
            // now 1000, delta is 0 and the result is false.
            if (delta >= 0) {
                Logger.v(tag, H1e40f260._se_v1("").intern());
                return false;
            } else {
                Logger.v(tag, H1e40f260._se_v1("").intern());
                return true;
            }
        } catch (NumberFormatException e) {
            Logger.v(tag, H1e40f260._se_v1("").intern());
            return true;
        }
    }

    /**
     * 中文：考虑提前时间后数据是否已过期
     *
     * @param expiredTime   中文：到期时间
     *
     * @param advance 中文：提前时间
     *
     * @return 中文：已过期或到期时间为空时返回 true
     */
    public static boolean isExpired(Long expiredTime, long advance) {
        if (expiredTime == null) {
            Logger.v(tag, H1e40f260._se_v1("").intern());
            return true;
        }
        try {
            long now = System.currentTimeMillis();
            // The advance shifts now forward, so data expires early: expiredTime 10000, now 9000
            // and advance 2000 give delta -1000, hence true; an advance of 0 behaves like the
            // one-argument method.
            long delta = expiredTime - (now + advance);
            if (delta < 0) {
                return true;
            } else {
                Logger.v(tag, H1e40f260._se_v1("").intern());
                return false;
            }
        } catch (NumberFormatException e) {
            Logger.v(tag, H1e40f260._se_v1("").intern());
            return true;
        }
    }
}
