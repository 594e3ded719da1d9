package com.igexin.base.core.data;

import com.igexin.base.core.task.api.Processable;

/** A data event delivered by the dispatcher to its handlers, keyed by its type. */
public abstract class BaseData implements Processable {
    public volatile boolean dispatched;
    public long handlerId;

    public void clear() {
    }

    public abstract int getType();

    @Override
    public int getTypeCode() {
        return getType();
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Override
    public void setDispatched(boolean dispatched) {
        this.dispatched = dispatched;
    }

    @Override
    public long getHandlerId() {
        return handlerId;
    }
}
