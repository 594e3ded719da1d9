/*
 * Wraps an input stream in a BufferedInputStream and reads from it in two ways: into a whole
 * array, failing with an IOException if the stream ends early, or through chunk helpers that stop
 * quietly at end of stream.
 */
package com.igexin.b.a.socket;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public final class SocketReader {

    /**
     * All reads go through this one buffer, so calls to different helpers consume bytes in order.
     */
    private final BufferedInputStream input;

    public SocketReader(InputStream inputStream) {
        input = new BufferedInputStream(inputStream);
    }

    private SocketReader(Socket socket) throws IOException {
        input = new BufferedInputStream(socket.getInputStream());
    }

    private int readByte() throws IOException {
        // Returns the next byte as 0 to 255, or -1 at end of stream.
        return input.read();
    }

    // Returns the size of the last chunk read, not the total
    private int readRange(byte[] buffer, int offset, int length) throws IOException {
        int bytesRead = 0;

        for (int totalRead = 0; totalRead < length; totalRead += bytesRead) {
            bytesRead = input.read(
                    buffer, offset + totalRead, length - totalRead
            );
            // Stops quietly at end of stream without saying how much of the range was filled.
            if (bytesRead <= 0) {
                break;
            }
        }

        return bytesRead;
    }

    private int readSome(byte[] buffer) throws IOException {

        // A single read, which may fill only part of the buffer.
        return input.read(buffer);
    }

    // Fills the whole buffer; returns the size of the last chunk read
    public final int readFully(byte[] buffer) throws IOException {

        // An empty array skips the loop and returns 0.
        int length = buffer.length;

        int n = 0;

        for (int i = 0; i < length; i += n) {
            n = input.read(buffer, i, length - i);

            // End of stream (-1), or a zero-length read before the array is full, is an error. For
            // example, a 10-byte array on a stream holding 6 bytes throws after those 6 bytes are
            // copied.
            if (n <= 0) {
                throw new IOException(StringDecoder._se_v1("").intern()
                );
            }
        }

        return n;
    }

    private void close() throws IOException {

        input.close();
    }
}
