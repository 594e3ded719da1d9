/*
 * Stores event records in files per category under an external files directory, and later reads
 * them back and passes them on for sending. A caller first hands over a map with setRecords. add
 * groups EventRecords in that map by category. upload drains each group through writeRecords,
 * which appends framed records to the first accepted numbered file, and then clears the map.
 * loadCachedFiles reads each listed cache file under a lock through loadRecords, hands the strings
 * to sendRecords and deletes the file; encoding and decoding branch on the upload config's enabled
 * flag, so a file reads back only if the flag matches at write and read time.
 */
package com.xiaomi.cache;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;

import apkmanager.stringen.v1.H1e40f260;

import com.xiaomi.channel.commonutils.logger.b;
import com.xiaomi.push.am;
import com.xiaomi.push.aq;
import com.xiaomi.push.ga;
import com.xiaomi.push.jd;
import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.EventRecord;
import com.xiaomi.stats.upload.UploadManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class FileMessageCache implements CacheStore {
   /**
    * Null until setRecords is called, and while null add does nothing. Keys are record categories
    * as strings.
    */
   private HashMap<String, ArrayList<BaseRecord>> pendingMessages;
   public Context context;

   public FileMessageCache(Context context) {
      this.context = context;
   }

   /**
    * Reverses encodeRecord. With the config disabled, data goes straight to am.b. Otherwise the
    * key string from aq.a(context) is turned into key bytes, data passes through ga.a with the
    * key, the result is Base64-decoded with flag 2 (NO_WRAP), and then goes to am.b. Empty input,
    * an empty key string, a null or empty key, or any of the caught crypto exceptions gives null.
    */
   private String decodeRecord(byte[] data) {
      if (data.length <= 0) {
         return null;
      } else if (!UploadManager.getInstance(this.context).getConfig().enabled) {
         return am.b(data);
      } else {
         String keyString = aq.a(this.context);
         if (TextUtils.isEmpty(keyString)) {
            return null;
         } else {
            byte[] key = aq.a(keyString);
            if (key != null && key.length > 0) {
               try {
                  return am.b(Base64.decode(ga.a(key, data), 2));
               } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException e) {
                  b.a(e);
                  return null;
               }
            }

            return null;
         }
      }
   }

   // Each stored record is: 4-byte marker, 4-byte length, then the encoded body.
   // Reading stops at the end of the file or at the first malformed record.
   private List<String> loadRecords(String path) {
      List<String> records = new ArrayList<>();
      byte[] header = new byte[4];
      byte[] lengthBytes = new byte[4];
      FileInputStream stream = null;

      try {
         stream = new FileInputStream(new File(path));

         while (true) {
            int read = stream.read(header);
            if (read == -1) {
               break;
            }

            String badHeaderMessage = H1e40f260._se_v1("").intern();
            // The constant is the same marker writeRecords writes before each record. A short read
            // at the end of the file or any other value ends reading, and the records already
            // gathered are kept.
            if (read != 4 || com.xiaomi.push.d.a(header) != -573785174) {
               b.d(badHeaderMessage);
               break;
            }

            read = stream.read(lengthBytes);
            if (read == -1) {
               break;
            }

            if (read != 4) {
               b.d(H1e40f260._se_v1("").intern());
               break;
            }

            int length = com.xiaomi.push.d.a(lengthBytes);
            // The 1..4096 range matches the cap writeRecords applies, so a length of 5000 means
            // broken framing and stops the loop before any allocation.
            if (length <= 0 || length > 4096) {
               b.d(H1e40f260._se_v1("").intern());
               break;
            }

            byte[] body = new byte[length];
            // A single read that returns fewer bytes than the length is treated as a truncated
            // record.
            if (stream.read(body) != length) {
               b.d(H1e40f260._se_v1("").intern());
               break;
            }

            String record = this.decodeRecord(body);
            // A body that decodes to null or empty is dropped, but reading goes on with the next
            // record.
            if (!TextUtils.isEmpty(record)) {
               records.add(record);
            }
         }
      } catch (Exception e) {
         // Any exception ends reading, and the records gathered so far are still returned.
         b.a(e);
      } finally {
         jd.a(stream);
      }

      return records;
   }

   /**
    * IOException from release is caught so that jd.a(file) still runs.
    */
   private static void closeLockedFile(RandomAccessFile file, FileLock lock) {
      if (lock != null && lock.isValid()) {
         try {
            lock.release();
         } catch (IOException e) {
            b.a(e);
         }
      }

      jd.a(file);
   }

   // Appends the records to a cache file of their category; returns the records
   // that were not written because the file can take no more, or null.
   private BaseRecord[] writeRecords(BaseRecord[] records) {
      // records[0] must be non-null, and its category names the files for the whole array. upload
      // guarantees this because add groups records by category and upload checks the first
      // element.
      BaseRecord first = records[0];
      File dir = this.context.getExternalFilesDir(H1e40f260._se_v1("").intern());
      String category = String.valueOf(first.category);
      BufferedOutputStream stream = null;
      String path = null;
      if (dir != null) {
         String basePath = dir.getAbsolutePath() + File.separator + category;
         // use the first of up to 100 numbered files that is accepted
         for (int i = 0; i < 100; i++) {
            // The index is appended directly to the base path, so category 3 tries ".../30",
            // ".../31" and so on up to ".../399".
            String candidate = basePath + i;
            if (aq.a(this.context, candidate)) {
               path = candidate;
               break;
            }
         }
      }

      // When there is no external directory or no accepted candidate, the result is null. upload's
      // loop treats null as done, so these records are not written.
      if (TextUtils.isEmpty(path)) {
         return null;
      }

      RandomAccessFile lockFile = null;
      FileLock lock = null;
      try {
         File lockFileHandle = new File(path + H1e40f260._se_v1("").intern());
         jd.b(lockFileHandle);
         lockFile = new RandomAccessFile(lockFileHandle, H1e40f260._se_v1("").intern());
         // FileChannel.lock blocks until an exclusive lock on the companion file is held. The data
         // file is then opened in append mode.
         lock = lockFile.getChannel().lock();
         stream = new BufferedOutputStream(new FileOutputStream(new File(path), true));

         for (int index = 0; index < records.length; index++) {
            BaseRecord record = records[index];
            if (record != null) {
               byte[] data = this.encodeRecord(record.toJsonString());
               if (data != null && data.length > 0 && data.length <= 4096) {
                  // Each record is checked again before it is written. Once the path is rejected,
                  // the tail from the current index is returned: with 10 records rejected at index
                  // 6, an array of 4 (indices 6 to 9) goes back to upload, whose next call picks a
                  // path anew.
                  if (!aq.a(this.context, path)) {
                     int remaining = records.length - index;
                     BaseRecord[] rest = new BaseRecord[remaining];
                     System.arraycopy(records, index, rest, 0, remaining);
                     return rest;
                  }

                  // Each frame is the marker, then the length, then the body. The flush after each
                  // frame leaves the earlier records in the file if a later write throws.
                  stream.write(com.xiaomi.push.d.a(-573785174));
                  stream.write(com.xiaomi.push.d.a(data.length));
                  stream.write(data);
                  stream.flush();
               } else {
                  // A record whose encoding is null, empty or over 4096 bytes is skipped, not
                  // returned, so no later call retries it.
                  b.d(H1e40f260._se_v1("").intern());
               }
            }
         }
      } catch (Exception e) {
         // After an exception the unwritten records are not returned, and the method falls through
         // to null.
         b.a(H1e40f260._se_v1("").intern(), e);
      } finally {
         jd.a(stream);
         closeLockedFile(lockFile, lock);
      }

      return null;
   }

   /**
    * Mirrors decodeRecord. With the config disabled, it returns am.c(record). Otherwise it needs a
    * non-empty key string, am.c output longer than 1 byte and a key longer than 1 byte, then
    * Base64-encodes with flag 2 and passes the result through ga.b with the key. Any unmet
    * condition or exception gives null.
    */
   private byte[] encodeRecord(String record) {
      if (TextUtils.isEmpty(record)) {
         return null;
      }

      if (!UploadManager.getInstance(this.context).getConfig().enabled) {
         return am.c(record);
      }

      String keyString = aq.a(this.context);
      byte[] data = am.c(record);
      if (!TextUtils.isEmpty(keyString) && data != null && data.length > 1) {
         byte[] key = aq.a(keyString);
         if (key != null) {
            try {
               if (key.length > 1) {
                  return ga.b(key, Base64.encode(data, 2));
               }
            } catch (Exception e) {
               b.a(e);
            }
         }
      }

      return null;
   }

   @Override
   public final void loadCachedFiles() {
      String sourceTag = H1e40f260._se_v1("").intern();
      String cacheTag = H1e40f260._se_v1("").intern();
      // aq.a is called with both tags before aq.b lists the files for cacheTag.
      aq.a(this.context, sourceTag, cacheTag);
      File[] files = aq.b(this.context, cacheTag);
      if (files != null && files.length > 0) {
         FileLock lock = null;
         RandomAccessFile lockFile = null;
         File lockFileHandle = null;

         for (File file : files) {
            try {
               if (file == null) {
                  continue;
               }

               // files over 5 MB are not read; only a report about them is sent
               if (file.length() > 5242880L) {
                  b.d(new StringBuilder(H1e40f260._se_v1("").intern()).append(file.getName()).append(H1e40f260._se_v1("").intern()).append(file.length()).toString());
                  String name = file.getName();
                  String size = Formatter.formatFileSize(this.context, file.length());
                  EventRecord event = UploadManager.getInstance(this.context).createEvent(new StringBuilder(H1e40f260._se_v1("").intern()).append(name).append(H1e40f260._se_v1("").intern()).append(size).toString());
                  List<String> records = new ArrayList<>();
                  records.add(event.toJsonString());
                  this.sendRecords(records);
                  // An oversized file (over 5 × 1024 × 1024 bytes) is deleted unread, so its
                  // records are not sent. Only an event naming the file and its formatted size
                  // goes out.
                  file.delete();
                  continue;
               }

               String absolutePath = file.getAbsolutePath();
               lockFileHandle = new File(absolutePath + H1e40f260._se_v1("").intern());
               jd.b(lockFileHandle);
               lockFile = new RandomAccessFile(lockFileHandle, H1e40f260._se_v1("").intern());
               // The lock is held while the file is read, sent and deleted. The finally block
               // releases it, passes lockFile to jd.a and deletes the companion file.
               lock = lockFile.getChannel().lock();
               this.sendRecords(this.loadRecords(absolutePath));
               // The data file is deleted only after sendRecords returns. If loading or sending
               // throws, the file stays for a later call.
               file.delete();
            } catch (Exception e) {
               b.a(e);
            } finally {
               if (lock != null && lock.isValid()) {
                  try {
                     lock.release();
                  } catch (IOException e) {
                     b.a(e);
                  }
               }

               jd.a(lockFile);
               if (lockFileHandle != null) {
                  lockFileHandle.delete();
               }
            }
         }
      }
   }

   @Override
   public final void add(BaseRecord record) {
      // Only EventRecords are kept. A category of 7 goes into list "7", matching the file prefix
      // writeRecords builds from the same field.
      if (record instanceof EventRecord) {
         if (this.pendingMessages != null) {
            BaseRecord event = record;
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(event.category);
            String key = keyBuilder.toString();
            ArrayList<BaseRecord> messages = this.pendingMessages.get(key);
            if (messages == null) {
               messages = new ArrayList<>();
            }

            messages.add(event);
            this.pendingMessages.put(key, messages);
         }
      }
   }

   @Override
   public final void setRecords(HashMap<String, ArrayList<BaseRecord>> pendingMessages) {
      // The map reference is stored as given, so add and the clear in upload change the caller's
      // map.
      this.pendingMessages = pendingMessages;
   }

   public void sendRecords(List<String> records) {
      aq.a(this.context, records);
   }

   @Override
   public final void upload() {
      HashMap<String, ArrayList<BaseRecord>> messages = this.pendingMessages;
      if (messages == null) {
         return;
      }

      if (messages.size() > 0) {
         for (String key : this.pendingMessages.keySet()) {
            ArrayList<BaseRecord> list = this.pendingMessages.get(key);
            if (list != null && list.size() > 0) {
               int size = list.size();
               BaseRecord[] records = new BaseRecord[size];
               list.toArray(records);

               // A group whose first element is null is not written; b.a is called with a message
               // instead.
               if (size != 0 && records[0] != null) {
                  // keep writing until every record has been stored
                  do {
                     // Each call returns the rejected tail or null. The loop ends on null, on an
                     // empty array or on a null first element.
                     records = this.writeRecords(records);
                  } while (records != null && records.length > 0 && records[0] != null);
                  continue;
               }

               b.a(H1e40f260._se_v1("").intern());
            }
         }
      }

      // The map is cleared after every group has been processed, including groups that were
      // dropped or only partly written.
      this.pendingMessages.clear();
   }
}
