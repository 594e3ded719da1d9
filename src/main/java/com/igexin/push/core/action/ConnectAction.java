/*
 * Reacts to a connect result. A result code of 0 counts as success and triggers
 * ClientState.onConnected; any other code is only logged. Other object types are ignored, and
 * handle returns true in every case.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.b.a.log.LogUtil;
import com.igexin.push.message.ConnectResult;
import com.igexin.push.core.ClientState;
import com.igexin.push.core.util.BaseAction;

public final class ConnectAction extends BaseAction
{
	private static final String TAG = "";

	@Override
	public final void init() {
	}

	@Override
	public final boolean handle(Object paramObject)
	{
		if ((paramObject instanceof ConnectResult))
		{
			ConnectResult localConnectResult = (ConnectResult)paramObject;
			// Only zero means success: a result of 3, for example, is logged but does not mark the
			// client connected.
			boolean bool = localConnectResult.result == 0;
			LogUtil.log(H1e40f260._se_v1("").intern() + localConnectResult.result);
			if (bool) {
				Object[] args = new Object[0];
				LogUtil.log(H1e40f260._se_v1("").intern(), args);
				ClientState.getInstance();
				ClientState.onConnected();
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
	public final void release() {}
}
