/*
 * Wraps the socket's output stream in a BufferedOutputStream, so written bytes reach the socket
 * only when the buffer fills or is flushed.
 */
package com.igexin.b.a.socket;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

/** The socket's output side. */
public final class Connection {
    public final BufferedOutputStream stream;

    public Connection(OutputStream output) {
        stream = new BufferedOutputStream(output);
    }
}
