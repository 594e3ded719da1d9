package com.igexin.push.task;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.base.core.task.BaseTask;
import com.igexin.push.core.PushCore;

/** A write to the SDK's database, run on the dispatcher: {@link #database} is open while it runs. */
public abstract class StoreTask extends BaseTask {
    public SQLiteDatabase database;

    public StoreTask() {
        super(0);
    }

    @Override
    public void process() throws Exception {
        database = PushCore.Holder.getInstance().dbHelper.getWritableDatabase();
        super.process();
    }
}
