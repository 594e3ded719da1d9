package com.igexin.push.core.util.action;

import com.igexin.push.core.util.BaseAction;

/** Type 37 (a notify message): taking it is all (PushCommandHandler resets the back-off and address failures). */
public final class StatsAction extends BaseAction {
}
