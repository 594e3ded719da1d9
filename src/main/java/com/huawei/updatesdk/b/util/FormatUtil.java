/*
 * Formatting helpers for progress percentages, for download sizes shown through a string resource,
 * and for checking whether a list is empty.
 */
package com.huawei.updatesdk.b.util;

import android.content.Context;

import apkmanager.stringen.v1.H1e40f260;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class FormatUtil {

    public static int calcPercent(long value, long max) {
        // Guards against division by zero: any non-positive max yields 0.
        if (max <= 0) return 0;
        // Rounded, then capped. 512 of 1024 gives 50, while 1500 of 1000 gives 150, which is
        // capped to 100.
        int percent = (int) Math.round(((double) value / (double) max) * 100);
        return Math.min(percent, 100);
    }

    public static String formatPercent(int percent) {
        // 45 becomes 0.45, which the locale's percent format renders as 45 percent.
        double number = percent / 100D;
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMinimumFractionDigits(0);
        return format.format(number);
    }

    public static String formatFileSize(Context context, long size) {
        String resourceName = H1e40f260._se_v1("").intern();
        if (size == 0) {
            return context.getString(ResourceUtil.findStringId(context, resourceName), H1e40f260._se_v1("").intern());
        }

        DecimalFormat format = null;
        // The thresholds are about a tenth and a hundredth of a mebibyte. Sizes at or below 10485
        // bytes fall through to a fixed text.
        if (size > 104857) {
            format = new DecimalFormat(H1e40f260._se_v1("").intern());
        } else if (size > 10485) {
            format = new DecimalFormat(H1e40f260._se_v1("").intern());
        }

        if (format == null) {
            return context.getString(ResourceUtil.findStringId(context, resourceName), H1e40f260._se_v1("").intern());
        }
        // Bytes are converted to mebibytes, so 2097152 becomes 2.0 before the chosen pattern
        // formats it.
        return context.getString(ResourceUtil.findStringId(context, resourceName), format.format(size / (double) (1024 * 1024)));
    }

    public static boolean isEmpty(List list){
        boolean result = false;
        if (null == list || list.size() <= 0) {
            result = true;
        }
        return result;
    }

}
