/*
 * Process-wide singleton that reuses 64 KiB byte arrays for HttpClient's response reads. acquire
 * takes a pooled array or allocates a new one, and release returns arrays to the pool. Both
 * synchronize on the queue, so threads can share the pool.
 */
package com.huawei.updatesdk.base.core.http;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.base.core.UpdateLog;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * HTTP tool缓存池
 */
public final class BufferPool {
    private static final BufferPool instance = new BufferPool();
    private final Queue<byte[]> buffers = new ArrayDeque<byte[]>(0);

    private BufferPool() {
    }

    public static BufferPool getInstance() {
        return instance;
    }

    public void release(byte[] bytes) {
        // Only arrays of exactly 65536 bytes are kept, which lets acquire always hand out that
        // size. Other arrays are dropped, and a null array throws NullPointerException here.
        if (bytes.length == 65536) {
            synchronized (buffers) {
                // The pool is capped at 32 buffers, so it retains at most 32 × 65536 = 2 MiB.
                if (buffers.size() < 32 && !buffers.offer(bytes)) {
                    UpdateLog.info(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                }
            }
        }
    }

    public byte[] acquire() {
        byte[] result;
        synchronized (buffers) {
            result = buffers.poll();
        }
        // An empty pool never blocks: a fresh 65536-byte array is allocated instead.
        return result != null ? result : new byte[65536];
    }
}
