/*
 * A mutable holder for one data message. It carries the statistics extra, notify id, task id,
 * event id and message command. Only notify id, event id and message command have setters here,
 * and statistics extra and task id are only read.
 */
package com.heytap.msp.push.mode;

// a data message from the push service
public class DataMessage extends BaseMode {
    private String statisticsExtra;
    private int notifyID;
    private String taskID;
    private String eventId;
    private int msgCommand;

    @Override
    public int getType() {
        // 4103 is the type code that marks a data message, while CommandMessage reports 4105.
        return 4103;
    }

    public String getStatisticsExtra() {
        return statisticsExtra;
    }

    public int getNotifyID() {
        return notifyID;
    }

    public void setNotifyID(int notifyID) {
        this.notifyID = notifyID;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getMsgCommand() {
        return msgCommand;
    }

    public void setMsgCommand(int msgCommand) {
        this.msgCommand = msgCommand;
    }
}
