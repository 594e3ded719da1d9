package com.igexin.push.core.util.handlers;

import com.igexin.push.core.util.BaseAction;

/** Type 26 (a receipt carrying a push task); handing it to the push task actions comes with [IC4]. */
public final class ReportHandler extends BaseAction {
}
