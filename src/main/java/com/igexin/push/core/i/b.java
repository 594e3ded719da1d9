package com.igexin.push.core.i;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.e_2;
import com.igexin.sdk.PushActivity;

import java.util.HashMap;
import java.util.Map;

public final class b {
  private static b b;
  private Map<Long, a> a = new HashMap<>();

  private b() {}

  public static b a() {
    if (b == null) {
      b = new b();
    }
    return b;
  }

  // Stores the record and opens PushActivity with its key as an extra.
  private void b(a record) {
    if (record != null) {
      a.put(record.a(), record);
      Intent intent = new Intent(e_2.i, PushActivity.class);
      Long key = record.a();
      String string = StringDecoder._se_v1("").intern();
      intent.putExtra(string, key);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      e_2.i.startActivity(intent);
    }
  }

  private void c(a record) {
    if (record != null) a(record);
  }

  private void d(a record) {
    if (record != null) a.put(record.a(), record);
  }

  public final a a(Long key) {
    return a.get(key);
  }

  public final void a(a record) {
    if (record != null) a.remove(record.a());
  }
}
