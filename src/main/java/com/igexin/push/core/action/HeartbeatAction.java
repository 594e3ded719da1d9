/*
 * On a FeedbackMessage, records the heartbeat with the push runtime, logs, and dispatches a
 * HEARTBEAT event. Other objects pass through untouched, and handle always returns true.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.b.a.log.LogUtil;
import com.igexin.push.strategy.PushRuntime;
import com.igexin.push.message.FeedbackMessage;
import com.igexin.push.core.Dispatcher;
import com.igexin.push.core.util.BaseAction;

public final class HeartbeatAction extends BaseAction
{
	private static final String TAG = "HeartbeatAction";

	@Override
	public final void init()
	{
	}

	@Override
	public final boolean handle(Object paramObject)
	{
		if (paramObject instanceof FeedbackMessage) {
			// The runtime is notified before the HEARTBEAT event is dispatched, so the event
			// follows the runtime update.
			PushRuntime.Holder.getInstance().onHeartbeatReceived();
			Object[] args = new Object[0];
			LogUtil.log(H1e40f260._se_v1("").intern(), args);
			Dispatcher.getInstance().dispatch(Dispatcher.Event.HEARTBEAT);
		}
		return true;
	}

	@Override
	public final boolean isAsync()
	{
		return false;
	}

	@Override
	public final void release() {
	}
}
