/*
 * Persists one update's package name, version code, file hash and status in a preferences file
 * named by a fixed prefix plus id. load fills every field, using an empty string or 0 when a key
 * is missing. save writes all four and commits synchronously. updateStatus saves immediately,
 * while setInfo resets status to 0 in memory only, so a save must follow for it to last.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.H1e40f260;

public class UpdateRecord {
    public String packageName;
    public int versionCode;
    public String fileHash;
    public int status;

    public int getStatus() {
        return this.status;
    }

    public void updateStatus(Context context, int status, String id) {
        this.status = status;
        save(context, id);
    }

    public void load(Context context, String id) {
        // Mode 0 is Context.MODE_PRIVATE. load and save must get the same id to reach the same
        // file.
        SharedPreferences preferences = context.getSharedPreferences(H1e40f260._se_v1("").intern() + id, 0);
        this.packageName = preferences.getString(H1e40f260._se_v1("").intern(), "");
        this.versionCode = preferences.getInt(H1e40f260._se_v1("").intern(), 0);
        this.fileHash = preferences.getString(H1e40f260._se_v1("").intern(), "");
        this.status = preferences.getInt(H1e40f260._se_v1("").intern(), 0);
    }

    public void setInfo(String packageName, int versionCode, String fileHash) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.fileHash = fileHash;
        this.status = 0;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public final void save(Context context, String id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(H1e40f260._se_v1("").intern() + id, 0).edit();
        editor.putString(H1e40f260._se_v1("").intern(), this.packageName);
        editor.putInt(H1e40f260._se_v1("").intern(), this.versionCode);
        editor.putString(H1e40f260._se_v1("").intern(), this.fileHash);
        editor.putInt(H1e40f260._se_v1("").intern(), this.status);
        // commit blocks until the data is written, and its boolean result is ignored.
        editor.commit();
    }

    public boolean matches(String packageName, int versionCode, String fileHash) {
        // Any null argument or stored field gives false rather than throwing. Example: stored
        // ("p", 5, "h", status 3) against ("p", 5, "h") matches, but a stored status of 6 fails
        // because status exceeds versionCode.
        return packageName != null && fileHash != null && this.packageName != null && this.packageName.equals(packageName) && this.versionCode == versionCode && this.fileHash != null && this.fileHash.equals(fileHash) && this.status <= this.versionCode;
    }
}
