package com.huawei.hms.availableupdate;

import java.io.Serializable;

/**
 * What the update wizard is asked for: the package to update, the version it must reach, and whether to ask first.
 */
public class UpdateBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String targetPackageName;
    private final int targetVersionCode;
    private final boolean needConfirm;
    private final String confirmMessage;

    public UpdateBean(String targetPackageName, int targetVersionCode, boolean needConfirm, String confirmMessage) {
        this.targetPackageName = targetPackageName;
        this.targetVersionCode = targetVersionCode;
        this.needConfirm = needConfirm;
        this.confirmMessage = confirmMessage;
    }

    public String getTargetPackageName() {
        return targetPackageName;
    }

    public int getTargetVersionCode() {
        return targetVersionCode;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public String getConfirmMessage() {
        return confirmMessage;
    }
}
