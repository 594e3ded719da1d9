package com.igexin.push.strategy;

/** The delay before the next reconnect attempt. */
public interface DelayProvider {

    long getDelay();
}
