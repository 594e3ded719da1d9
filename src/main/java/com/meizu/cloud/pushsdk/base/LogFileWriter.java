/*
 * Appends log entries to a file named from the current date inside a directory, encoding each
 * entry with LogEncoder before writing. Callers must call openLogFile before writeEntry and
 * closeWriter afterwards; writeEntry does nothing while no writer is open. Creating a new file
 * triggers pruning of older files in the same directory.
 */
package com.meizu.cloud.pushsdk.base;

import android.util.Log;

import apkmanager.stringen.v1.H1e40f260;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

class LogFileWriter {
    private BufferedWriter writer;
    private final SimpleDateFormat fileNameFormat = new SimpleDateFormat(H1e40f260._se_v1("").intern());
    private final LogEncoder encoder = new LogEncoder(H1e40f260._se_v1("").intern());

    public LogFileWriter() {
    }

    public void closeWriter() throws IOException {
        if (this.writer != null) {
            this.writer.flush();
            this.writer.close();
            this.writer = null;
        }
    }

    public void openLogFile(String dirPath) throws IOException {
        File dir = new File(dirPath);
        // The directory is created with its parents; if that fails, an IOException aborts before
        // any file is touched.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException(H1e40f260._se_v1("").intern() + dirPath + H1e40f260._se_v1("").intern());
        }
        String format = this.fileNameFormat.format(new Date());
        File logFile = new File(dirPath, format + H1e40f260._se_v1("").intern());
        // Pruning runs only when this call creates the file, that is, on the first open for each
        // new file name; a failed create is only logged and opening continues.
        if (!logFile.exists()) {
            if (!logFile.createNewFile()) {
                Log.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern() + format + H1e40f260._se_v1("").intern());
            } else {
                deleteOldLogs(dir);
            }
        }
        // Opened in append mode, so successive flushes to the same name add to the file.
        this.writer = new BufferedWriter(new FileWriter(logFile, true));
    }

    public void writeEntry(String line, String tag, String message) throws IOException {
        if (this.writer != null) {
            String entry = line + tag + H1e40f260._se_v1("").intern() + message;
            // The entry is line, tag, a separator and message, turned into bytes with the platform
            // default charset and then encoded.
            this.writer.write(this.encoder.encode(entry.getBytes()));
            this.writer.write(H1e40f260._se_v1("").intern());
        }
    }

    // Keeps only the seven newest matching log files
    public void deleteOldLogs(File dir) {
        File[] listFiles = dir.listFiles(new FileFilter() {
            @Override // java.io.FileFilter
            public boolean accept(File candidate) {
                return candidate.getName().endsWith(H1e40f260._se_v1("").intern());
            }
        });
        // Nothing is deleted when the directory cannot be listed or holds seven or fewer matching
        // files.
        if (listFiles == null || listFiles.length <= 7) {
            return;
        }
        Arrays.sort(listFiles, new NewestFirstComparator());
        // After the newest-first sort, indices 7 and above are the oldest; with 10 files the three
        // oldest are deleted, and failed deletes are ignored.
        for (int i = 7; i < listFiles.length; i++) {
            listFiles[i].delete();
        }
    }

    public class NewestFirstComparator implements Comparator<File> {
        /**
         * The file modified later sorts first: a positive difference returns -1, a negative one
         * returns 1, and equal times return 0.
         */
        public int compareByModified(File file, File other) {
            long lastModified = file.lastModified() - other.lastModified();
            if (lastModified <= 0) {
                return lastModified == 0 ? 0 : 1;
            }
            return -1;
        }

        @Override
        public int compare(File file, File other) {
            return compareByModified(file, other);
        }
    }
}
