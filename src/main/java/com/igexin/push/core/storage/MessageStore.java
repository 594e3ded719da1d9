/*
 * Keeps outgoing messages that still wait for an answer in an in-memory list, mirrored by the
 * message table. load refills the list from the table. saveMessage adds a record to the list at
 * once and queues its row write on the task executor, and UpdateTask queues a change to one stored
 * row. getRecord looks up ids in the list only, never in the table.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.core.bean.MessageRecord;
import com.igexin.push.task.StoreTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The messages to the server that wait for their answer, kept in the database's message table. */
public final class MessageStore implements DatabaseLifecycle {
    static final String TABLE = "message";
    private static final MessageStore INSTANCE = new MessageStore();
    /**
     * A copy-on-write list, so getRecord can iterate while saveMessage or load changes it from
     * another thread; each add copies the whole array.
     */
    public final List<MessageRecord> messages = new CopyOnWriteArrayList<>();

    private MessageStore() {
    }

    public static MessageStore getInstance() {
        return INSTANCE;
    }

    /**
     * The column names match the projection load reads back, so a row written here reloads into
     * the same fields.
     */
    public static ContentValues toValues(MessageRecord record) {
        ContentValues values = new ContentValues();
        values.put("id", record.id);
        values.put("content", record.content);
        values.put("type", record.type);
        values.put("time", record.timestamp);
        values.put("retry", record.retryCount);
        return values;
    }

    /**
     * The record is visible to getRecord before its row exists, since the write runs later on the
     * executor; replace inserts the row, or replaces one that collides on a unique key.
     */
    public void saveMessage(final MessageRecord record) {
        messages.add(record);
        TaskExecutor.getInstance().submit(new StoreTask() {
            @Override
            public void run() {
                database.replace(TABLE, null, toValues(record));
            }
        }, false, true);
    }

    /**
     * A linear scan that returns the first record with that id, or null when none is held.
     */
    public MessageRecord getRecord(long id) {
        for (MessageRecord record : messages) {
            if (record.id == id) {
                return record;
            }
        }
        return null;
    }

    @Override
    public void load(SQLiteDatabase db) {
        // Clearing first leaves the list holding exactly the table's rows, sorted by id.
        messages.clear();
        try (Cursor cursor = db.query(TABLE, new String[]{"id", "content", "type", "time", "retry"},
                null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                // The indexes follow the projection order; the type column is narrowed to a byte,
                // so a stored 300 reads back as 44.
                MessageRecord record = new MessageRecord(cursor.getLong(0), cursor.getString(1),
                        (byte) cursor.getInt(2), cursor.getLong(3));
                record.retryCount = cursor.getInt(4);
                messages.add(record);
            }
        }
    }

    @Override
    public void save(SQLiteDatabase db) {
    }

    @Override
    public void close() {
    }

    /** Stores a record's changed values. */
    public static final class UpdateTask extends StoreTask {
        private final ContentValues values;
        private final long id;

        public UpdateTask(MessageStore store, ContentValues values, long id) {
            this.values = values;
            this.id = id;
        }

        @Override
        public void run() {
            // Only the row whose id matches gets the new values; with no match nothing changes.
            database.update(TABLE, values, "id = ?", new String[]{String.valueOf(id)});
        }
    }
}
