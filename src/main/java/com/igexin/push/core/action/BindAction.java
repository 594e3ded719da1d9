/*
 * Handles a bind reply from the server. When the reply's session id differs from the local one, it
 * updates and persists the local session, client and device ids. In every case it then builds a
 * batch message from the client state and sends it through the connection controller. Objects of
 * other types are ignored, and handle returns true either way.
 */
package com.igexin.push.core.action;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.b.a.log.LogUtil;
import com.igexin.push.message.BatchMessage;
import com.igexin.push.message.BindPacket;
import com.igexin.push.core.ClientState;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.util.BaseAction;
import com.igexin.push.core.storage.SettingsStore;

public final class BindAction extends BaseAction
{
	private static final String TAG = "";

	@Override
	public final void init()
	{
	}

	@Override
	public final boolean handle(Object paramObject)
	{
		if ((paramObject instanceof BindPacket)) {
			BindPacket localBindPacket = (BindPacket)paramObject;

			// The pending bind request time is cleared as soon as any bind reply arrives, even if
			// the session turns out unchanged.
			PushConfig.bindRequestTime = 0L;
			LogUtil.log(H1e40f260._se_v1("").intern() + localBindPacket.sessionId + H1e40f260._se_v1("").intern() + PushConfig.sessionId);
			LogUtil.log(H1e40f260._se_v1("").intern() + localBindPacket.cid + H1e40f260._se_v1("").intern() + localBindPacket.did);
			// Session ids are compared as primitive longs. Equal ids skip this whole block, and
			// only the batch send below runs.
			if (localBindPacket.sessionId != PushConfig.sessionId) {
				PushConfig.sessionSynced = false;
				String prefix = H1e40f260._se_v1("").intern();
				String separator = H1e40f260._se_v1("").intern();
				String suffix = H1e40f260._se_v1("").intern();
				LogUtil.log(prefix + PushConfig.sessionId + separator + localBindPacket.sessionId + suffix);
				LogUtil.log(H1e40f260._se_v1("").intern() + PushConfig.clientId + separator + localBindPacket.cid + suffix);

				// A reply missing either cid or did only hands the new session id to the store;
				// PushConfig.sessionId is not assigned in this branch.
				if ((TextUtils.isEmpty(localBindPacket.cid)) || (TextUtils.isEmpty(localBindPacket.did))) {
					SettingsStore.getInstance().updateSessionId(localBindPacket.sessionId);
				} else {
					SettingsStore localSettingsStore = SettingsStore.getInstance();
					PushConfig.sessionId = localBindPacket.sessionId;
					// An existing device id is kept; the server's did only fills an empty one.
					if (TextUtils.isEmpty(PushConfig.deviceId)) {
						PushConfig.deviceId = localBindPacket.did;
					}
					PushConfig.clientId = localBindPacket.cid;
					// Sync runs after all three fields are assigned, so the new session, client
					// and device ids are stored together.
					localSettingsStore.syncSettings();
				}
				// Reset on both branches whenever the session id changed.
				PushConfig.sessionUpdateTime = 0L;
			}
			LogUtil.log(H1e40f260._se_v1("").intern() + PushConfig.sessionId + H1e40f260._se_v1("").intern() + PushConfig.clientId + H1e40f260._se_v1("").intern() + PushConfig.deviceId);
			ClientState.getInstance();
			BatchMessage localBatchMessage = ClientState.buildBatchMessage();
			PushCore.Holder.getInstance().connectionController.a(H1e40f260._se_v1("").intern() + localBatchMessage.timeStamp, localBatchMessage, true);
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
