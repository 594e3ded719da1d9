package com.igexin.push.core.bean;

import com.igexin.push.extension.mod.BaseActionBean;

/** A forward action: it only leads to its next action. */
public final class ForwardActionBean extends BaseActionBean {
}
