package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

/** A pause action: push pauses for this many seconds. */
public final class PauseActionBean extends BaseActionBean {
    public long delaySeconds;
}
