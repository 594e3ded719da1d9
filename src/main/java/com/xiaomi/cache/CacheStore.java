/*
 * A record store that can also be given its cached records as lists grouped under string keys.
 */
package com.xiaomi.cache;

import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.store.RecordStore;

import java.util.ArrayList;
import java.util.HashMap;

public interface CacheStore extends RecordStore {
    void setRecords(HashMap<String, ArrayList<BaseRecord>> records);
}
