package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

/** A remove-ext action: the ids of the gtc entries to remove. */
public final class RemoveExtActionBean extends BaseActionBean {
    public int[] extIds;
}
