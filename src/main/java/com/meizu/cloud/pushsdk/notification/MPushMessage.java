package com.meizu.cloud.pushsdk.notification;

import java.io.Serializable;

/**
 * A notification message in the serialized form the push service puts in a click intent:
 * its task id and the message in the JSON form of MessageParser.
 */
public class MPushMessage implements Serializable {
    private String taskId;
    private String message;

    public String getTaskId() {
        return taskId;
    }

    public String getMessage() {
        return message;
    }
}
