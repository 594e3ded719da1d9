package com.igexin.push.core.intent;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushActivity;

import java.util.HashMap;
import java.util.Map;

public final class PushActivityManager {
  private static PushActivityManager b;
  private Map<Long, PushRecord> a = new HashMap<>();

  private PushActivityManager() {}

  public static PushActivityManager a() {
    if (b == null) {
      b = new PushActivityManager();
    }
    return b;
  }

  // Stores the record and opens PushActivity with its key as an extra.
  private void b(PushRecord record) {
    if (record != null) {
      a.put(record.a(), record);
      Intent intent = new Intent(PushConfig.context, PushActivity.class);
      Long key = record.a();
      String string = StringDecoder._se_v1("").intern();
      intent.putExtra(string, key);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      PushConfig.context.startActivity(intent);
    }
  }

  private void c(PushRecord record) {
    if (record != null) a(record);
  }

  private void d(PushRecord record) {
    if (record != null) a.put(record.a(), record);
  }

  public final PushRecord a(Long key) {
    return a.get(key);
  }

  public final void a(PushRecord record) {
    if (record != null) a.remove(record.a());
  }
}
