/*
 * Stores aggregated TimerRecord counts in text files, one line per record key, each line holding
 * the key and a count and duration pair. appendRecords takes a file lock on a sibling lock file,
 * reads the current lines with readMap, and adds each record's values to the matching line. It
 * then rewrites the whole file with writeMap. readRecords takes the same kind of lock and rebuilds
 * each line into a TimerRecord with parseItem and parseCounts. It returns the records as JSON
 * strings and then deletes the lock file. buildKey and parseItem must agree on the field order:
 * category, channel, level, type.
 */
package com.xiaomi.cache;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.xiaomi.channel.commonutils.logger.b;
import com.xiaomi.push.jd;
import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.TimerRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class StatsFileUtils {

	public static String buildKey(TimerRecord item) {
		int category = item.category;
		String separator = H1e40f260._se_v1("").intern();
		String channel = item.channel;
		int level = item.level;
		int type = item.type;
		// parseItem reverses this by splitting on its separator and reading the first four parts
		// in the same order.
		return category + separator + channel + separator + level + separator + type;
	}

	public static List<String> readRecords(String path) {
		List<String> items = new ArrayList<String>();
		// An empty or missing path gives an empty list; an exception during reading returns the
		// records parsed before it.
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			return items;
		}
		RandomAccessFile raf = null;
		FileLock fLock = null;
		File lockFile = null;
		BufferedReader reader = null;
		try {
			String lockSuffix = H1e40f260._se_v1("").intern();
			lockFile = new File(path + lockSuffix);
			jd.b(lockFile);
			String mode = H1e40f260._se_v1("").intern();
			raf = new RandomAccessFile(lockFile, mode);
			// lock() blocks until other holders of the lock file let go, so this read does not
			// overlap an appendRecords merge that uses the same lock.
			fLock = raf.getChannel().lock();

			reader = new BufferedReader(new FileReader(path));
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				String separator = H1e40f260._se_v1("").intern();
				String[] kv = line.split(separator);
				// Lines with fewer than two parts, or an empty key or value, are skipped without
				// ending the loop.
				if (kv.length >= 2) {
					if (!TextUtils.isEmpty(kv[0]) && !TextUtils.isEmpty(kv[1])) {
						String itemStr = kv[0];
						TimerRecord item = parseItem(itemStr);
						// A value with fewer than two parts parses to zero count and duration; a
						// number that cannot be parsed gives null, and the line is dropped.
						long[] countAndDuration = item != null ? parseCounts(kv[1]) : null;
						if (item != null && countAndDuration != null) {
							item.count = countAndDuration[0];
							item.duration = countAndDuration[1];
						} else {
							item = null;
						}
						if (item != null) {
							String json = item.toJsonString();
							items.add(json);
						}
					}
				}
			}
		} catch (Exception e) {
			b.a(e);
		} finally {
			if (fLock != null && fLock.isValid()) {
				try {
					fLock.release();
				} catch (IOException e) {
					b.a(e);
				}
			}
			jd.a(raf);
			jd.a(reader);
			// Deleted only after the lock is released and the file handle is closed.
			if (lockFile != null) {
				lockFile.delete();
			}
		}
		return items;
	}

	/**
	 * 把数据写到文件中
	 *
	 * @param fileName 数据文件名
	 * @param cache    数据
	 */
	private static void writeMap(String fileName, HashMap<String, String> cache) {
		// An empty map returns early, so an existing file is left untouched rather than emptied.
		if (TextUtils.isEmpty(fileName) || cache == null || cache.size() == 0) {
			return;
		}
		File file = new File(fileName);
		if (file.exists()) {
			// The file is rebuilt from the map alone, so the map must already hold every line to
			// keep; appendRecords passes the merged contents.
			file.delete();
		}
		BufferedWriter writer = null;
		try {

			writer = new BufferedWriter(new FileWriter(file));
			Set<String> keySet = cache.keySet();
			// HashMap iteration order decides the line order, so it can change from one write to
			// the next.
			for (String key : keySet) {
				String value = cache.get(key);
				String separator = H1e40f260._se_v1("").intern();
				String content = key + separator + value;
				writer.write(content);
				writer.newLine();
			}
		} catch (Exception e) {
			b.a(e);
		} finally {
			jd.a(writer);
		}
	}

	/**
	 * 把数据追加到缓存文件中
	 *
	 * @param fName           需追加的文件名
	 * @param records 追加的数据
	 */

	public static void appendRecords(String fName, BaseRecord[] records) {
		if (records.length <= 0) {
			return;
		}
		if (TextUtils.isEmpty(fName)) {
			return;
		}
		String lockSuffix = H1e40f260._se_v1("").intern();
		File lockFile = new File(fName + lockSuffix);
		FileLock fLock = null;
		RandomAccessFile raf = null;
		try {
			jd.b(lockFile);
			String mode = H1e40f260._se_v1("").intern();
			raf = new RandomAccessFile(lockFile, mode);
			fLock = raf.getChannel().lock();
			// Reading, merging and rewriting all happen while the lock is held, so other users of
			// the same lock file cannot see a partial merge.
			HashMap<String, String> oldCache = readMap(fName);
			int len = records.length;
			for (int j = 0; j < len; j++) {
				BaseRecord item = records[j];
				if (item == null) {
					continue;
				}
				// Every non-null element is cast to TimerRecord; any other type throws before
				// writeMap, and the catch below leaves the file unchanged.
				String key = buildKey((TimerRecord) item);
				long innerCount = ((TimerRecord) item).count;
				long longerDuration = ((TimerRecord) item).duration;

				// 键不能为空，次数须大于0，时长不能为负数
				if (TextUtils.isEmpty(key) || innerCount <= 0
						|| longerDuration < 0) {
					continue;
				}
				String oldValue = oldCache.get(key);

				boolean isEmpty = TextUtils.isEmpty(oldValue);
				String separator = H1e40f260._se_v1("").intern();
				if (isEmpty) {
					String value = innerCount + separator
							+ longerDuration;
					oldCache.put(key, value);
				}
				else {

					// For example, an old value of count 3 and duration 100 plus new count 2 and
					// duration 50 gives 5 and 150; an old value that cannot be parsed, or that has
					// a count that is not positive, is replaced by the new values.
					long[] oldCounts = parseCounts(oldValue);
					String value = null;
					if (oldCounts != null && oldCounts[0] > 0 && oldCounts[1] >= 0) {

						long totalCount = innerCount + oldCounts[0];
						long totalDuration = longerDuration + oldCounts[1];
						value = totalCount + separator + totalDuration;
					}
					else {

						value = innerCount + separator + longerDuration;
					}
					oldCache.put(key, value);
				}
			}

			writeMap(fName, oldCache);
		} catch (Throwable e) {
			b.c(H1e40f260._se_v1("").intern());
		} finally {
			if (fLock != null && fLock.isValid()) {
				try {
					fLock.release();
				} catch (IOException e) {
					b.a(e);
				}
			}
			jd.a(raf);
		}
	}

	/**
	 * 解析次数和时长
	 */
	private static long[] parseCounts(String value) {
		// Starts at zero for both values, so input with fewer than two parts returns {0, 0}; only
		// an exception, such as a null value or text that is not a number, returns null.
		long[] counts = new long[2];
		try {
			String separator = H1e40f260._se_v1("").intern();
			String[] split = value.split(separator);
			if (split.length >= 2) {
				counts[0] = Long.parseLong(split[0].trim());
				counts[1] = Long.parseLong(split[1].trim());
			}
		} catch (Exception e) {
			b.a(e);
			return null;
		}
		return counts;
	}

	/**
	 * 把缓存文件中的数据读出来
	 */
	private static HashMap<String, String> readMap(String fName) {
		// Takes no lock of its own; appendRecords calls it while holding the lock.
		HashMap<String, String> cache = new HashMap<String, String>();
		if (TextUtils.isEmpty(fName)) {
			return cache;
		}
		if (!new File(fName).exists()) {
			return cache;
		}
		BufferedReader reader = null;
		try {

			reader = new BufferedReader(new FileReader(fName));
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				String separator = H1e40f260._se_v1("").intern();
				String[] kv = line.split(separator);
				if (kv.length >= 2) {
					if (!TextUtils.isEmpty(kv[0]) && !TextUtils.isEmpty(kv[1])) {
						String key = kv[0];
						// If a key appears twice, the later line wins.
						cache.put(key, kv[1]);
					}
				}
			}
		} catch (Exception e) {
			b.a(e);
		} finally {
			jd.a(reader);
		}
		return cache;
	}

	/**
	 * Returns null unless the key splits into at least four non-empty parts whose first, third and
	 * fourth parse as ints; any parts after the fourth are ignored.
	 */
	private static TimerRecord parseItem(String key) {
		TimerRecord item = null;
		try {
			String[] parts = null;
			if (!TextUtils.isEmpty(key)) {
				String separator = H1e40f260._se_v1("").intern();
				parts = key.split(separator);
			}
			if (parts != null && parts.length >= 4 && !TextUtils.isEmpty(parts[0])
					&& !TextUtils.isEmpty(parts[1]) && !TextUtils.isEmpty(parts[2])
					&& !TextUtils.isEmpty(parts[3])) {
				item = new TimerRecord();
				item.category = Integer.parseInt(parts[0]);
				item.channel = parts[1];
				item.level = Integer.parseInt(parts[2]);
				item.type = Integer.parseInt(parts[3]);
			}
		} catch (Exception e) {
			b.c(H1e40f260._se_v1("").intern());
		}
		return item;
	}
}
