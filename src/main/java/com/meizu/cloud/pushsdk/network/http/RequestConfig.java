package com.meizu.cloud.pushsdk.network.http;

// The HTTP method events are sent with
public enum RequestConfig
{
	GET,
	POST
}
