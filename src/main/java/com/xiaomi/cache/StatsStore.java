/*
 * A record store that can also be given its records as maps keyed by string within each group.
 */
package com.xiaomi.cache;

import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.store.RecordStore;

import java.util.HashMap;

public interface StatsStore extends RecordStore {
    void setRecords(HashMap<String, HashMap<String, BaseRecord>> records);
}
