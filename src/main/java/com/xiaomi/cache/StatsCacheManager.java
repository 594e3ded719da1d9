/*
 * Keeps TimerRecord totals in memory in a two-level map, writes them out to files, and sends back
 * records from files already written. The outer key is category joined to channel, and the inner
 * key is StatsFileUtils.buildKey of the record; repeated records are merged by adding their counts
 * and durations. The map comes from setRecords, and until that call add and upload do nothing.
 * upload sends each outer group to StatsFileUtils.appendRecords under the app's external files
 * directory, then empties the map. loadCachedFiles reads each file it finds through aq, deletes
 * it, and passes the lines to sendItems.
 */
package com.xiaomi.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.xiaomi.channel.commonutils.logger.b;
import com.xiaomi.push.aq;
import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.TimerRecord;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 数据缓存管理器
 */
public class StatsCacheManager implements StatsStore {

	public Context context;
	/**
	 * Outer map is keyed by category plus channel, inner map by buildKey; it stays null until
	 * setRecords, and add and upload check for that.
	 */
	private HashMap<String, HashMap<String, BaseRecord>> cache;

	public StatsCacheManager(Context context) {
		this.context = context;
	}

	@Override
	public final void add(BaseRecord record) {
		// Only TimerRecord has count and duration, so any other record type is dropped here.
		if (!(record instanceof TimerRecord)) {
			return;
		}
		if (cache == null) {
			return;
		}

		TimerRecord item = (TimerRecord) record;
		String separator = H1e40f260._se_v1("").intern();
		String cacheKey = item.category + separator + item.channel;
		String recordKey = StatsFileUtils.buildKey(item);
		// A new inner map is stored at the end of the method, so the first record of a group
		// creates its group.
		HashMap<String, BaseRecord> cacheMap = cache.get(cacheKey);
		if (cacheMap == null) {
			cacheMap = new HashMap<String, BaseRecord>();
		}
		TimerRecord cachedRecord = (TimerRecord) cacheMap.get(recordKey);
		// The incoming item absorbs the cached totals and replaces them; for example cached count
		// 3, duration 100 plus new count 2, duration 50 stores count 5, duration 150.
		if (cachedRecord != null) {
			item.count += cachedRecord.count;
			item.duration += cachedRecord.duration;
		}
		cacheMap.put(recordKey, item);
		cache.put(cacheKey, cacheMap);
	}

	@Override
	public final void setRecords(
			HashMap<String, HashMap<String, BaseRecord>> cache) {
		this.cache = cache;
	}

	/**
	 * 读取缓存的文件并发送其中的数据
	 */
	@Override
	public final void loadCachedFiles() {
		String folder = H1e40f260._se_v1("").intern();
		String dirPath = H1e40f260._se_v1("").intern();
		aq.a(context, folder, dirPath);
		File[] files = aq.b(context, dirPath);
		if (files != null && files.length > 0) {
			for (File file : files) {
				if (file != null) {
					List<String> items = StatsFileUtils.readRecords(file.getAbsolutePath());
					// Deleting right after reading means a later call does not read the same file
					// again.
					file.delete();
					sendItems(items);
				}
			}
		}
	}

	public void sendItems(List<String> items){
		aq.a(context, items);
	}

	/**
	 * 把数据缓存写入到缓冲文件
	 */
	@Override

	public final void upload() {
		if (cache == null) {
			return;
		}
		if (cache.size() > 0) {
			for (String key : cache.keySet()) {
				HashMap<String, BaseRecord> records = cache.get(key);
				if (records != null && records.size() > 0) {
					BaseRecord[] recordArray = new BaseRecord[records.size()];
					records.values().toArray(recordArray);
					// Every record in one inner map has the same category and channel, so the
					// first one is enough to name the file.
					BaseRecord baseRecord = recordArray[0];

					int category = baseRecord.category;
					String channel = baseRecord.channel;
					String cacheFileName = "";

					// When category is not positive or channel is empty, the name stays empty and
					// the candidate paths are built from the directory path alone.
					if (category > 0 && !TextUtils.isEmpty(channel)) {
						cacheFileName = category + H1e40f260._se_v1("").intern() + channel;
					}

					File dir = context.getExternalFilesDir(H1e40f260._se_v1("").intern());

					String filePath = null;
					// getExternalFilesDir returns null when shared storage is unavailable;
					// filePath then stays null, and this group is skipped but still cleared below.
					if (dir == null) {
						b.d(H1e40f260._se_v1("").intern());
					} else {
						if (!dir.exists()) {
							dir.mkdirs();
						}
						File file = new File(dir, cacheFileName);
						filePath = file.getAbsolutePath();
					}
					// 依次尝试带序号的文件路径，取第一个可用的
					String targetPath = null;
					if (!TextUtils.isEmpty(filePath)) {
						// Tries filePath plus "0" through "19" and keeps the first path aq.a
						// accepts; if it accepts none, the group is not written.
						for (int i = 0; i < 20; i++) {
							String candidatePath = filePath + i;
							if(aq.a(context, candidatePath)){
								targetPath = candidatePath;
								break;
							}

						}
					}
					if (!TextUtils.isEmpty(targetPath)) {
						StatsFileUtils.appendRecords(targetPath, recordArray);
					}
				}
			}
		}
		// Runs after all groups, whether or not each one was written.
		cache.clear();
	}

}
