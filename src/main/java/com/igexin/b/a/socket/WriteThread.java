/*
 * Runs a writer loop that drains the send queue shared through ConnectionManager, encoding each
 * packet's data and writing it to the connection's stream. The loop waits on queueSignal under
 * sendLock while the queue is empty. stopLoop clears running, marks the task cancelled and signals
 * the condition so a waiting loop can exit. Any error ends the loop, and finish then reports the
 * outcome to the PacketListener once.
 */
package com.igexin.b.a.socket;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.LogUtil;
import com.igexin.base.kit.net.TaskQueue;
import com.igexin.base.kit.net.impl.socket.SocketConnectionTask;
import com.igexin.lib.core.task.net.socket.listener.PacketListener;

public final class WriteThread
        extends AbstractTask {

	private static final String EMPTY_STRING = "";
	/**
	 * Task type passed to the superclass and returned by getType.
	 */
	public static final int TYPE_CODE = -2036;

	public PacketListener listener;
	/**
	 * Also passed to the superclass; runLoop uses it to turn packet data into the bytes that are
	 * written.
	 */
	public TaskQueue encoder;
	/**
	 * Connection whose stream receives the encoded bytes; while it is null, polled packets are not
	 * written.
	 */
	public Connection output;

	public WriteThread(
	        Connection connection, TaskQueue queue
	) {

		super(TYPE_CODE, queue);
		encoder = queue;
		output = connection;
	}

	private void setListener(PacketListener packetListener) {

		listener = packetListener;
	}

	@Override
	public final void finish() {

		super.finish();
		LogUtil.log(StringDecoder._se_v1("").intern());

		if (listener != null) {
			// A cancelled task is reported through onFinish, and a failure with an empty message
			// reports nothing.
			if (state == State.FAILED) {
				if (!TextUtils.isEmpty(errorMessage)) {
					listener.onError(
					        new Exception(errorMessage)
					);
				}
			} else {
				listener.onFinish();
			}
		}

		// Clearing the listener keeps a second finish call from notifying it again.
		listener = null;
	}

	@Override
	public final void runLoop() {

		super.runLoop();

		Thread threadSelf = Thread.currentThread();
		String logPrefix = StringDecoder._se_v1("").intern();
		LogUtil.log(logPrefix + threadSelf + StringDecoder._se_v1("").intern());

		ConnectionManager connectionManager = ConnectionManager.getInstance();

		while (running && !threadSelf.isInterrupted() && !finished) {
			try {
				connectionManager.sendLock.lock();

				// Wait until a packet is queued or the loop is stopped
				if (connectionManager.sendQueue.isEmpty()) {
					if (running) {
						// await releases sendLock while waiting. After a signal the queue may
						// still be empty, in which case poll returns null and the loop checks its
						// conditions again.
						connectionManager.queueSignal.await();
					}
				}

				SocketConnectionTask polledPacket = connectionManager.sendQueue.poll();

				if (polledPacket != null && running
				        && output != null && running) {
					// Marked successful before writing; an exception during encode or write then
					// turns this into FAILED.
					state = State.SUCCESS;

					if (listener != null && running) {
						listener.onPacket(polledPacket);
					}

					if (polledPacket.data != null) {
						// The result of encode is cast to byte[], so the TaskQueue has to produce
						// a byte array for this data.
						byte[] buffer = (byte[]) encoder.encode(
						        null, polledPacket.data
						);
						output.stream.write(
						        buffer, 0, buffer.length
						);
						// Flushing after each packet pushes it out before the loop waits again.
						output.stream.flush();
					}

					if (polledPacket.data != null) {
						LogUtil.log(logPrefix + polledPacket.data.getClass().getName()
						        + StringDecoder._se_v1("").intern());
					}
				}
			} catch (Throwable e) {
				running = false;
				// A cancelled task keeps CANCELLED, so errors caused by stopLoop are not reported
				// as failures.
				if (state != State.CANCELLED) {
					state = State.FAILED;
					errorMessage = e.toString();
				}
			} finally {
				try {
					// Unlock errors are swallowed so they cannot escape the loop.
					connectionManager.sendLock.unlock();
				} catch (Exception e) {
				}
			}
		}

		// Marks the loop as exited, so stopLoop no longer signals it.
		finished = true;
		LogUtil.log(StringDecoder._se_v1("").intern());
	}

	@Override
	public final int getType() {

		return TYPE_CODE;
	}

	@Override
	public final void stopLoop() {

		// running is cleared before signalling, so a woken loop sees it and exits instead of
		// waiting again.
		running = false;
		state = State.CANCELLED;

		ConnectionManager connectionManager = ConnectionManager.getInstance();

		try {
			if (!finished) {
				connectionManager.sendLock.lock();
				// signalAll is called while holding sendLock, as a Condition requires, and wakes
				// any writer blocked in await.
				connectionManager.queueSignal.signalAll();
			}
		} catch (Exception e) {
		} finally {
			try {
				connectionManager.sendLock.unlock();
			} catch (Exception e) {
			}
		}
	}
}
