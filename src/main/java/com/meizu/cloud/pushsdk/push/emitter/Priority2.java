package com.meizu.cloud.pushsdk.push.emitter;

// How many buffered events start a send
public enum Priority2
{
	NORMAL(10);

	private final int size;

	Priority2(int size)
	{
		this.size = size;
	}

	public int getSize()
	{
		return size;
	}
}
