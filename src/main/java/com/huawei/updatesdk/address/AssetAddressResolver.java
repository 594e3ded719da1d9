/*
 * Supplies a server address read from a JSON asset bundled with the app, for a resolver that
 * reports itself as local-only. getDefaultAddress parses the asset and walks from a providers
 * array to the first provider's list of URI entries. It stores the address of the entry whose type
 * matches in cachedUri, and later calls return that value without reading the asset again. The
 * site country comes from OtaUpdateManager.
 */
package com.huawei.updatesdk.address;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.base.core.UpdateLog;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetAddressResolver extends ServerAddressResolver {
    /**
     * Stays empty until a matching entry is found, so a failed or unmatched parse leaves it empty
     * and the asset is read again on the next call.
     */
    private String cachedUri = "";

    /**
     * Sizes the buffer from available() and fills it with one read, logs the byte count that read
     * returned, then decodes the buffer with a named charset.
     */
    private String readAssetFile(Context context, String fileName)
            throws IOException {
        InputStream inputStream = context.getAssets().open(fileName);
        int length = inputStream.available();
        byte[] buffer = new byte[length];
        int lengthRead = inputStream.read(buffer);
        String readCount = new StringBuilder().append(H1e40f260._se_v1("").intern())
                .append(lengthRead).toString();
        UpdateLog.info(H1e40f260._se_v1("").intern(), readCount);
        inputStream.close();
        return new String(buffer, H1e40f260._se_v1("").intern());
    }

    @Override
    public String getServiceName() {
        return H1e40f260._se_v1("").intern();
    }

    @Override
    public String getDefaultAddress(Context appContext) {
        if (!TextUtils.isEmpty(cachedUri)) {
            return cachedUri;
        }
        String assetName = H1e40f260._se_v1("").intern();
        try {
            JSONObject jsonObjRoot = new JSONObject(readAssetFile(appContext, assetName));
            String serviceProvider = H1e40f260._se_v1("").intern();
            JSONArray jsonArrayProviders = jsonObjRoot.getJSONArray(serviceProvider);
            // Only the first provider is consulted; an empty providers array throws and ends in
            // the catch below.
            JSONObject firstProvider = jsonArrayProviders.getJSONObject(0);
            String uriKey = H1e40f260._se_v1("").intern();
            JSONArray jsonArrayUris = firstProvider.getJSONArray(uriKey);
            // The loop never breaks, so if several entries match the type, the address of the last
            // one is the one kept.
            for (int i = 0; i < jsonArrayUris.length(); i++) {
                JSONObject uriInfo = jsonArrayUris.getJSONObject(i);

                String typeKey = H1e40f260._se_v1("").intern();
                String typeVal = uriInfo.getString(typeKey);
                String internalServiceType = H1e40f260._se_v1("").intern();
                if (TextUtils.equals(internalServiceType, typeVal)) {
                    String internalKey = H1e40f260._se_v1("").intern();
                    JSONObject internalInfo = uriInfo.getJSONObject(internalKey);
                    String addrKey = H1e40f260._se_v1("").intern();
                    cachedUri = internalInfo.getString(addrKey);
                }
            }
        } catch (Exception e) {
            // A missing asset, a missing key or a wrong JSON type lands here; the error is logged
            // and the method returns whatever cachedUri holds, which is empty unless a match was
            // stored before the failure.
            String errorMsg = H1e40f260._se_v1("").intern();
            UpdateLog.error(H1e40f260._se_v1("").intern(), errorMsg);
        }
        return cachedUri;
    }

    /**
     * This resolver ignores parsed lists.
     */
    @Override
    public void onListParsed(List<String> list) {
    }

    @Override
    public String getSiteCountry() {
        return OtaUpdateManager.getInstance().getSiteCountry();
    }

    @Override
    public boolean isLocalOnly() {
        // The base class passes this to PackageUtils.isAvailable when it decides whether refresh
        // needs to do any work.
        return true;
    }
}
