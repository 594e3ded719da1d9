/*
 * Report record built on the common analytics base data; each new instance starts with the same
 * two fixed key/value pairs put by its constructor.
 */
package com.huawei.hms.framework.network.grs.report;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

public class ReportData extends HianalyticsBaseData {
    public static final String TAG = HianalyticsBaseData.class.getSimpleName();


    public ReportData() {
        this.put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
        this.put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
    }
}
