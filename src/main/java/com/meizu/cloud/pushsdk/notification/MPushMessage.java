package com.meizu.cloud.pushsdk.notification;

import java.io.Serializable;
import java.util.Map;

/**
 * A notification message in the serialized form the push service puts in a click intent.
 */
public class MPushMessage implements Serializable {
    private String taskId;
    private String packageName;
    private String title;
    private String content;
    private int clickType;
    private String activity;
    private String webUrl;
    private String uriPackageName;
    private Map<String, String> params;

    public String getTaskId() {
        return taskId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getClickType() {
        return clickType;
    }

    public String getActivity() {
        return activity;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getUriPackageName() {
        return uriPackageName;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
