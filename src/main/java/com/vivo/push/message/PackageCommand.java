/*
 * The base for commands tied to one app package. It carries a token, a package name, a timestamp,
 * a code and an extra string through a ClientRequest. Subclasses such as AppInfoMessage and
 * StringListCommand call super.readFrom and super.writeTo first and then add their own keys.
 * resolveCode fills in code when it is first needed: while code is still -1, it looks up the
 * package's version code through AppUtils and keeps the result for later calls.
 */
package com.vivo.push.message;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.vivo.push.ClientRequest;
import com.vivo.push.util.AppUtils;

/**
 * [信息的命令 类]
 * {
 *     int:type
 *         pkgName
 *         timestamp
 *         code
 *         extra
 *         token
 * }
 */
public class PackageCommand extends com.vivo.push.PushCommand {
    /**
     * -1 means the code has not been resolved. readFrom replaces it with the request's value,
     * using 0 as the default argument, and after that resolveCode returns the stored value without
     * a lookup.
     */
    private int code = -1;
    private String extra;
    private String pkgName;
    private long timestamp = -1L;
    private String token = null;

    /**
     * [构造]
     * @param command : int
     * @param pkgName : String
     */
    public PackageCommand(int command, String pkgName) {
        super(command);
        this.pkgName = pkgName;
    }

    /**
     * [读取数据]
     * {
     *  在此类中 token. timestamp, code, extra, pkgName
     * }
     * @param request :ClientRequest
     */
    @Override
    public void readFrom(ClientRequest request) {
        this.token = request.getString(H1e40f260._se_v1("").intern());
        this.pkgName = request.getString(H1e40f260._se_v1("").intern());
        this.timestamp = request.getLong(H1e40f260._se_v1("").intern(), 0L);
        this.code = request.getInt(H1e40f260._se_v1("").intern(), 0);
        this.extra = request.getString(H1e40f260._se_v1("").intern());
    }

    public final String getToken() {
        return this.token;
    }

    public final int resolveCode(Context context) {
        // Example: code is -1, pkgName is set and extra is empty, so code becomes the version code
        // that AppUtils returns. Any later call returns that stored value straight away.
        if (this.code == -1) {
            String packageName = this.pkgName;
            if (TextUtils.isEmpty(packageName)) {
                String tag = H1e40f260._se_v1("").intern();
                com.vivo.push.util.Logger2.error(tag, H1e40f260._se_v1("").intern());
                // The name found here is used only for this lookup. pkgName itself is not updated,
                // so the next call with an unresolved code goes through this path again.
                packageName = resolvePkgName();
                if (TextUtils.isEmpty(packageName)) {
                    com.vivo.push.util.Logger2.error(tag, H1e40f260._se_v1("").intern());
                    // Returns -1 and leaves code at -1, so a later call tries the lookup again.
                    return -1;
                }
            }
            this.code = AppUtils.getVersionCode(context, packageName);
            // A non-empty extra replaces the looked-up version code with 2, and that 2 is what
            // gets stored.
            if (!TextUtils.isEmpty(this.extra)) {
                this.code = 2;
            }
        }
        return this.code;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void clearExtra() {
        this.extra = null;
    }

    public String toString() {
        return H1e40f260._se_v1("").intern();
    }

    /**
     * [写入数据]
     * {
     *  在此类中 token pkgName timestamp code extra
     * }
     * @param request :ClientRequest
     */
    @Override
    public void writeTo(ClientRequest request) {
        request.putString(H1e40f260._se_v1("").intern(), this.token);
        request.putString(H1e40f260._se_v1("").intern(), this.pkgName);
        request.putLong(H1e40f260._se_v1("").intern(), 323L);
        request.putInt(H1e40f260._se_v1("").intern(), this.code);
        // extra is written only when it is non-empty, so after clearExtra, or when extra is empty,
        // its key is left out of the request.
        if (!TextUtils.isEmpty(this.extra)) {
            request.putString(H1e40f260._se_v1("").intern(), this.extra);
        }
    }
}
