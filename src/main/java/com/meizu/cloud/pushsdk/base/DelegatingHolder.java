/*
 * Holds a required non-null delegate and an override; getCurrent returns the override when it is
 * set, else the delegate.
 */
package com.meizu.cloud.pushsdk.base;

import apkmanager.stringen.v1.H1e40f260;

public class DelegatingHolder<T> {
    private T delegate;
    private T override;

    public DelegatingHolder(T delegate) {
        if (delegate != null) {
            this.delegate = delegate;
            return;
        }
        throw new RuntimeException(H1e40f260._se_v1("").intern());
    }

    public T getCurrent() {
        T current = this.override;
        return current != null ? current : this.delegate;
    }
}
