package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

/** A launch-app action: the app's package and the next action when it is installed or missing. */
public final class LaunchAppActionBean extends BaseActionBean {
    public String packageName;
    public String installedActionId;
    public String missingActionId;
}
