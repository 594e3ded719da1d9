package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

/** A cancel-notification action: the task whose notification goes, or all of them. */
public final class NotificationActionBean extends BaseActionBean {
    public String taskId;
    public boolean clearAll;
}
