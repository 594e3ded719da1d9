/*
 * Keeps a growing list of usage records in ConfigCenter's store, sends the whole list once the
 * interval has passed, and then clears it. run refreshes the enabled flag and the interval from
 * remote config as AppInfoTask does. It then discards stale stored records and appends a new
 * record of date, client id, package and UTC offset before reporting. Records persist in the store
 * between runs, so unsent ones carry over.
 */
package com.getui.gtc.report;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.clientid.ClientIdManager;
import com.getui.gtc.db.ConfigCenter.ConfigCenterInstance;
import com.getui.gtc.db.MetaTable;
import com.getui.gtc.dimconfig.DimConfigLoader;
import com.getui.gtc.log.LogUtil;
import com.getui.gtc.net.ServerReporter;
import com.getui.gtc.request.HttpRequests;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class UsageTask implements ScheduledTask {
    private String content;
    private boolean enabled = true;
    /**
     * Default gap of 10 seconds; a remote value given in seconds replaces it.
     */
    private long intervalMillis = 10000;

    @Override
    public final void run() {
        String intervalKey = H1e40f260._se_v1("").intern();
        String enabledKey = H1e40f260._se_v1("").intern();
        // As in AppInfoTask, a null or empty config keeps the earlier settings.
        Map<String, String> config = HttpRequests.requestWithFailover(null);
        if (config != null) {
            if (config.size() > 0) {
                try {
                    if (config.containsKey(enabledKey)) {
                        this.enabled = Boolean.parseBoolean(config.get(enabledKey));
                    }
                } catch (Exception e) {
                    LogUtil.warnThrowable(e);
                }
                try {
                    if (config.containsKey(intervalKey)) {
                        this.intervalMillis = Long.parseLong(config.get(intervalKey)) * 1000;
                    }
                } catch (Exception e) {
                    LogUtil.warnThrowable(e);
                }
            }
        }
        if (!this.enabled) {
            LogUtil.warn(H1e40f260._se_v1("").intern());
            return;
        }
        String stored = ConfigCenterInstance.getInstance().store.content;
        boolean empty = TextUtils.isEmpty(stored);
        String recordSeparator = H1e40f260._se_v1("").intern();
        String datePattern = H1e40f260._se_v1("").intern();
        if (!empty) {
            try {
                // String.split treats the separator as a regular expression; the age is read from
                // the first field of the oldest record.
                String[] records = stored.split(recordSeparator);
                String firstDate = records[0].split(H1e40f260._se_v1("").intern())[0];
                long time = new SimpleDateFormat(datePattern, Locale.CHINA).parse(firstDate).getTime();
                // Stored records are dropped once older than seven days or beyond 300 entries
                if (System.currentTimeMillis() - time > 604800000 || records.length > 300) {
                    ConfigCenterInstance.getInstance().store.reset("");
                    LogUtil.debug(H1e40f260._se_v1("").intern());
                }
            } catch (Exception e) {
                // A date that fails to parse is only logged, and the stored records stay in place.
                LogUtil.warn(H1e40f260._se_v1("").intern() + e.toString());
            }
        }
        String formattedDate = new SimpleDateFormat(datePattern, Locale.CHINA).format(new Date());
        String date = ReportScheduler.sanitize(formattedDate);
        String fieldSeparator = H1e40f260._se_v1("").intern();
        String withDate = date + fieldSeparator;
        String cid = ReportScheduler.sanitize(ClientIdManager.cid);
        String withIds = ((withDate + cid) + fieldSeparator) + ReportScheduler.sanitize(ClientIdManager.packageName);
        String zoneSeparator = H1e40f260._se_v1("").intern();
        String withZoneSeparator = withIds + zoneSeparator;
        DimConfigLoader.SingletonHolder.getInstance();
        Calendar calendar = Calendar.getInstance();
        // Total offset from UTC in hours, daylight saving included
        double offsetHours = ((double) (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET))) / 3600000.0d;
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        // For UTC+5:45 the offset is 20,700,000 ms, giving 5.75; whole hours such as UTC+8 print
        // as 8, formatted in the default locale.
        String record = withZoneSeparator + ReportScheduler.sanitize(numberFormat.format(offsetHours));
        MetaTable configStore = ConfigCenterInstance.getInstance().store;
        if (!TextUtils.isEmpty(record)) {
            // New records go after existing ones, oldest first, which is why the age check reads
            // records[0].
            if (!TextUtils.isEmpty(configStore.content)) {
                record = configStore.content + recordSeparator + record;
            }
            // The in-memory content changes only if the write succeeds; otherwise the report below
            // sends the earlier content without this record.
            if (configStore.put(7, record)) {
                configStore.content = record;
            }
        }
        this.content = ConfigCenterInstance.getInstance().store.content;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // After a report the stored records are cleared; if report throws, the catch skips the
            // reset, so the records are kept for a later run.
            if (currentTimeMillis - ConfigCenterInstance.getInstance().store.lastUsageTime >= this.intervalMillis) {
                ServerReporter.report(this.content, 301);
                MetaTable updatedStore = ConfigCenterInstance.getInstance().store;
                if (updatedStore.put(6, currentTimeMillis)) {
                    updatedStore.lastUsageTime = currentTimeMillis;
                }
                ConfigCenterInstance.getInstance().store.reset("");
            }
        } catch (Exception e) {
            LogUtil.errorMessage(H1e40f260._se_v1("").intern() + e.toString());
        }
    }
}
