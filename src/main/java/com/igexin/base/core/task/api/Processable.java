package com.igexin.base.core.task.api;

/** What the dispatcher runs or delivers: a task (negative type code) or a data event (type code >= 0). */
public interface Processable {

    int getTypeCode();

    boolean isInvalid();

    void setDispatched(boolean dispatched);

    /** The id of the handler the item is meant for; 0 offers it to every handler. */
    long getHandlerId();
}
