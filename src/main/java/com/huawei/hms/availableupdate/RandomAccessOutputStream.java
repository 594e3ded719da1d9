/*
 * Wraps a RandomAccessFile as an OutputStream so a download can be written at chosen offsets: seek
 * moves the file pointer and the next write lands there. The constructor fixes the file's length
 * up front.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class RandomAccessOutputStream extends OutputStream {
    public RandomAccessFile file;

    public RandomAccessOutputStream(File target, int fileMinSize) throws IOException {
        String msg = H1e40f260._se_v1("").intern();
        String tag = H1e40f260._se_v1("").intern();
        try {
            // setLength makes the file exactly fileMinSize bytes. For example, 1000 gives a
            // 1000-byte file, truncating a longer existing file or zero-extending a shorter one.
            this.file = new RandomAccessFile(target, H1e40f260._se_v1("").intern());
            this.file.setLength((long) fileMinSize);
        } catch (FileNotFoundException e) {
            HMSLog.e(tag, msg);
            throw e;
        } catch (IOException e) {
            IOUtils.closeQuietly(this.file);
            HMSLog.e(tag, msg);
            throw e;
        }
    }

    public void seek(long pos) throws IOException {
        // Every operation is a no-op when file is null, so calls after a failed constructor do
        // nothing.
        if (this.file != null) {
            this.file.seek(pos);
        }
    }

    @Override
    public void close() throws IOException {
        if (this.file != null) {
            this.file.close();
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        // The single byte goes through the array write, so one place handles all writes.
        write(new byte[]{(byte) oneByte}, 0, 1);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        if (this.file != null) {
            this.file.write(buffer, offset, count);
        }
    }
}
