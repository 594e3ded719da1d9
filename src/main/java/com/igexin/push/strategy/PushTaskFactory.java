/*
 * Creates and classifies socket connection tasks from address strings for the task framework.
 * newTask builds a SocketConnectionTask only when the address has the expected prefix and
 * PushConfig.networkAvailable, last refreshed by BackoffDelayProvider.getDelay, is true; otherwise
 * it returns null. getTaskType maps the first part of the parsed address to type 3, 2 or 0.
 * isSupported accepts addresses beginning with either of two prefixes.
 */
package com.igexin.push.strategy;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.kit.net.AddressParser;
import com.igexin.base.kit.net.ConnectionTask;
import com.igexin.base.kit.net.TaskQueue;
import com.igexin.base.kit.net.impl.socket.SocketConnectionTask;
import com.igexin.base.core.task.Task;
import com.igexin.base.kit.task.api.TaskFactory;
import com.igexin.push.core.PushConfig;

public final class PushTaskFactory implements TaskFactory {
    private static final byte TYPE_ONE = (byte) 1;
    private static final byte TYPE_THREE = (byte) 3;
    private static final byte TYPE_TWO = (byte) 2;
    public Context context;

    public PushTaskFactory(Context context) {
        this.context = context;
    }

    private static ConnectionTask createTask(String str, TaskQueue taskQueue) {
        // Applies the same test as newTask: null when the prefix does not match or the network is
        // marked unavailable.
        return (!str.startsWith(StringDecoder._se_v1("").intern()) || !PushConfig.networkAvailable) ? null : new SocketConnectionTask(str, taskQueue);
    }

    private static boolean isSupportedUrl(ConnectionTask task) {
        return task.address.startsWith(StringDecoder._se_v1("").intern()) || task.address.startsWith(StringDecoder._se_v1("").intern());
    }

    private static byte resolveType(ConnectionTask task) {
        String[] parts = AddressParser.parse(task.address);
        return parts[0].equals(StringDecoder._se_v1("").intern()) ?
                (byte) 3 :
                parts[0].equals(StringDecoder._se_v1("").intern()) ? (byte) 2 : (byte) 0;
    }

    @Override
    public final byte getTaskType(Task task) {
        // Only the first element returned by AddressParser.parse is compared: one match gives 3,
        // the other gives 2, and anything else gives 0.
        String[] parts = AddressParser.parse(((ConnectionTask) task).address);
        return parts[0].equals(StringDecoder._se_v1("").intern()) ?
                (byte) 3 :
                parts[0].equals(StringDecoder._se_v1("").intern()) ? (byte) 2 : (byte) 0;
    }

    @Override
    public final Task newTask(Object address, Object codec) {
        // Both casts throw ClassCastException if the framework passes other types; the second
        // argument is handed to the new task as its TaskQueue.
        String str = (String) address;
        TaskQueue taskQueue = (TaskQueue) codec;
        // The network flag is read here and not refreshed, so its value depends on the last
        // getDelay call.
        if (str.startsWith(StringDecoder._se_v1("").intern()) && PushConfig.networkAvailable) {
            return new SocketConnectionTask(str, taskQueue);
        }
        return null;
    }

    @Override
    public final boolean isSupported(Task task) {
        ConnectionTask connectionTask = (ConnectionTask) task;
        // Matching either of the two prefixes is enough to report support.
        return connectionTask.address.startsWith(StringDecoder._se_v1("").intern()) || connectionTask.address.startsWith(StringDecoder._se_v1("").intern());
    }
}
