/*
 * Keeps push records by their key so that PushActivity, started with that key as an extra, can
 * look its record up again. Records stay in the map until removed.
 */
package com.igexin.push.core.intent;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushActivity;

import java.util.HashMap;
import java.util.Map;

public final class PushActivityManager {
  private static PushActivityManager instance;
  /**
   * Key to record; storing a record whose key is already present replaces the earlier one.
   */
  private Map<Long, PushRecord> records = new HashMap<>();

  private PushActivityManager() {}

  public static PushActivityManager getInstance() {
    if (instance == null) {
      instance = new PushActivityManager();
    }
    return instance;
  }

  // Stores the record and opens PushActivity with its key as an extra.
  private void openActivity(PushRecord record) {
    if (record != null) {
      records.put(record.getKey(), record);
      Intent intent = new Intent(PushConfig.context, PushActivity.class);
      Long key = record.getKey();
      String string = StringDecoder._se_v1("").intern();
      intent.putExtra(string, key);
      // The activity is started from the application context rather than an activity, which
      // Android allows only with FLAG_ACTIVITY_NEW_TASK.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      PushConfig.context.startActivity(intent);
    }
  }

  /**
   * Removes the record by its key; a null record is ignored.
   */
  private void c(PushRecord record) {
    if (record != null) removeRecord(record);
  }

  private void keepRecord(PushRecord record) {
    if (record != null) records.put(record.getKey(), record);
  }

  public final PushRecord getRecord(Long key) {
    return records.get(key);
  }

  public final void removeRecord(PushRecord record) {
    if (record != null) records.remove(record.getKey());
  }
}
