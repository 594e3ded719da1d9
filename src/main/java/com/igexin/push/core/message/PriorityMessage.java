package com.igexin.push.core.message;

/** Marks data whose socket send goes ahead of every other prioritized task. */
public interface PriorityMessage {
}
