package com.getui.gtc.db;

import apkmanager.stringen.v1.H1e40f260;

import com.getui.gtc.base.db.AbstractTable;

public class MetaTable extends AbstractTable {
    @Override
    public String createSql() {
        return H1e40f260._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return H1e40f260._se_v1("").intern();
    }
}
