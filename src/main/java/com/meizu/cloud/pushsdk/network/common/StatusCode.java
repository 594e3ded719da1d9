package com.meizu.cloud.pushsdk.network.common;

// What a chain hands back: the body as text, a decoded bitmap, or the open stream
public enum StatusCode
{
	STRING,
	BITMAP,
	STREAM
}
