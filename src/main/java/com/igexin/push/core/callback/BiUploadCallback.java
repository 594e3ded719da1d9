/*
 * Builds a JSON upload request around a byte payload and handles the server's JSON reply.
 * Construction wraps the payload, a phase value and the client id into the inherited payload
 * field. onResult then looks for a success value in the reply and sets uploaded. For phase 10 it
 * also clears locally stored data. When needsDbUpdate is set, it updates a database row, records
 * the upload time and queues a settings sync.
 */
package com.igexin.push.core.callback;

import android.content.ContentValues;

import apkmanager.stringen.v1.H1e40f260;

import com.igexin.base.core.task.TaskExecutor;
import com.igexin.base.kit.net.AddressParser;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.core.storage.SettingsSyncTask;
import com.igexin.push.e.net.HttpCallback;
import com.igexin.push.util.LocalFileStore;

import org.json.JSONObject;

public final class BiUploadCallback extends HttpCallback
{
	public static final String EMPTY = "";
    private boolean needsDbUpdate = false;
    public boolean uploaded;
    /**
     * The public constructor sets this to 10, the value onResult checks before clearing local
     * data. The private constructor passes its phase only into the request and leaves this field
     * at 0.
     */
    private int phase;
    
    public BiUploadCallback(String key, byte[] payload)
    {
        super(key);
        phase = 10;
        buildPayload(payload, this.phase);
    }

    private BiUploadCallback(byte[] payload, int phase)
    {
        super(SDKUrlConfig.getBiUploadServiceUrl());
        buildPayload(payload, phase);
    }

    /**
     * Serialises four entries: a fixed pair, the phase as a string, the client id, and the payload
     * encoded by AddressParser and turned into a String with a named charset. Any exception leaves
     * the inherited payload field unchanged.
     */
    private void buildPayload(byte[] payload, int phase)
    {
        JSONObject json = new JSONObject();
        try {
            json.put(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            json.put(H1e40f260._se_v1("").intern(), String.valueOf(phase));
            json.put(H1e40f260._se_v1("").intern(), PushConfig.clientId);
            json.put(H1e40f260._se_v1("").intern(), new String(AddressParser.encode(payload), H1e40f260._se_v1("").intern()));
            this.payload = json.toString().getBytes();
        } catch (Exception ex) {

        }
    }

    @Override
    public final int getType()
    {
        return 0;
    }

    @Override
    public final void onResult(byte[] result)
    {
        // Any failure, including a malformed reply, is rethrown unchanged through sneakyThrow, so
        // checked exceptions escape without a throws clause.
        try{
            String responseStr = new String(result);
            JSONObject json = new JSONObject(responseStr);
            String keyResult = H1e40f260._se_v1("").intern();
            // A reply without the result key, or with any other value, returns early and leaves
            // uploaded false.
            if (!json.has(keyResult)){
            	return;
            }
            String keySuccess = json.getString(keyResult);
            if (!H1e40f260._se_v1("").intern().equals(keySuccess)){
            	return;
            }
            uploaded = true;
            if (phase == 10) {
                LocalFileStore.clearStoredData();
            }
            if (needsDbUpdate) {
                ContentValues values = new ContentValues();
                String[] columns = new String[1];
                // The same column name is put into the values and stored in columns[0], so the
                // update both sets that column and selects rows by it.
                values.put(columns[0] = H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
                PushCore.Holder.getInstance().dbHelper.update(H1e40f260._se_v1("").intern(), values, columns, new String[] {H1e40f260._se_v1("").intern()});
                SettingsStore settings = SettingsStore.getInstance();
                long now = System.currentTimeMillis();
                // Time and sync are only written when the clock differs from the stored value, so
                // a second success within the same millisecond queues no further sync.
                if (PushConfig.biUploadTime != now) {
                    PushConfig.biUploadTime = now;
                    TaskExecutor.getInstance().submit(new SettingsSyncTask(settings), false, true);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
