/*
 * Supplies a BaseInfo of type 2 whose name, property key and single value are fixed strings, and
 * whose product is Build.PRODUCT only when CachedCheck.verify() passes, otherwise an empty string.
 */
package com.huawei.updatesdk.info;

import android.os.Build;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.state.probe.CachedCheck;
import com.huawei.updatesdk.state.probe.StringCodec;

import java.util.ArrayList;
import java.util.List;

public class ProductInfo extends BaseInfo {
    @Override
    public String getName() {
        return H1e40f260._se_v1("")
				.intern();
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getProperty() {
        return StringCodec.read(H1e40f260._se_v1("")
				.intern(), "");
    }
    @Override
    public String getProduct() {
        if (CachedCheck.verify()) {
            return Build.PRODUCT;
        }
        return "";
    }

    @Override
    public List<String> getValues() {
        // A new one-element list is built on each call.
        List<String> aList = new ArrayList<String>();
        aList.add(H1e40f260._se_v1("")
				.intern());
        return aList;
    }
}
