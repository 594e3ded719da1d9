/*
 * Store of records that accepts them, uploads them and loads those cached in files.
 */
package com.xiaomi.stats.store;

import com.xiaomi.stats.model.BaseRecord;

public interface RecordStore {
    void add(BaseRecord record);

    void upload();

    void loadCachedFiles();
}
