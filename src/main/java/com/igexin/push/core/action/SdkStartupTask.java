package com.igexin.push.core.action;

import com.igexin.push.core.util.BaseAction;

/** Type 5 (a heartbeat message carrying the server's JSON commands); the commands' handlers come with [IC3]. */
public final class SdkStartupTask extends BaseAction {
}
