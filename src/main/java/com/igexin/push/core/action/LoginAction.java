/*
 * Handles a login result. A code of 1 marks the client active, reports the login account to the
 * log service and resends pending events. Any other code, or any other object type, changes
 * nothing, and handle always returns true.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.b.a.log.LogUtil;
import com.igexin.b.a.log.buffer.LogServiceClient;
import com.igexin.push.config.Config;
import com.igexin.push.message.LoginResult;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.util.PushCommandHandler;
import com.igexin.push.core.util.BaseAction;

public final class LoginAction extends BaseAction
{
	/**
	 * Built once at class load from the shared config tag prefix.
	 */
	private static final String LOG_PREFIX = Config.TAG_PREFIX + H1e40f260._se_v1("").intern();

	@Override
	public final void init()
	{
	}

	@Override
	public final boolean handle(Object paramObject)
	{
		if ((paramObject instanceof LoginResult)) {
			LoginResult localLoginResult = (LoginResult)paramObject;
			if (localLoginResult.result == 1) {
				LogUtil.log(LOG_PREFIX + H1e40f260._se_v1("").intern());
				LogServiceClient.getInstance().log(H1e40f260._se_v1("").intern() + PushConfig.loginAccount);
				PushConfig.active = true;
				// Pending events are resent only after active has been set to true.
				PushCommandHandler.resendPendingEvents();
			}
		}
		return true;
	}

	@Override
	public final boolean isAsync()
	{
		return false;
	}

	@Override
	public final void release()
	{
	}
}
