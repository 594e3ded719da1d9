package com.getui.gtc.report;

/**
 * A report task ReportScheduler runs on the gtc queue.
 */
public interface ScheduledTask extends Runnable {
}
