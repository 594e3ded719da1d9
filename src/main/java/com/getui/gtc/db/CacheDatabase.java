/*
 * Supplies AbstractDb with the database name, taken from H1e40f260._se_v1, and schema version 1.
 */
package com.getui.gtc.db;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.db.AbstractDb;

public class CacheDatabase extends AbstractDb {
    @Override
    public String getDbName() {
        return H1e40f260._se_v1("").intern();
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
