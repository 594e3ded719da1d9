package com.meizu.cloud.pushsdk.push.utils;

// FULL: the tracker logs every event it tracks
public enum Mode
{
	FULL
}
