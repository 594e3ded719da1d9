package com.meizu.cloud.pushsdk.push.emitter;

// Told the outcome of each send of buffered events
public interface Callback
{
	void onSuccess(int successCount);

	void onFailure(int successCount, int failureCount);
}
