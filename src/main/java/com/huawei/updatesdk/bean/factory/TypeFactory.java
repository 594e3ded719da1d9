/*
 * Maps string keys to ApiResult classes and, on request, builds a new instance of the class
 * registered for a key.
 */
package com.huawei.updatesdk.bean.factory;

import apkmanager.stringen.v1.H1e40f260;

import com.huawei.updatesdk.framework.support.request.bean.ApiResult;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoResult;

import java.util.HashMap;
import java.util.Map;

public class TypeFactory {
    /**
     * Both registered entries point to AppInfoResult, so every successful create returns an
     * AppInfoResult.
     */
    private static final Map<String, Class> classMap = new HashMap<>();

    static {
        classMap.put(H1e40f260._se_v1("").intern(), AppInfoResult.class);
        classMap.put(H1e40f260._se_v1("").intern(), AppInfoResult.class);
    }

    public static ApiResult create(String str) throws IllegalAccessException, InstantiationException {
        Class cls = classMap.get(str);
        if (cls != null) {
            // newInstance needs an accessible no-argument constructor; an unregistered key skips
            // this and throws an InstantiationException whose message ends with the key.
            return (ApiResult) cls.newInstance();
        }
        throw new InstantiationException(H1e40f260._se_v1("").intern() + str);
    }
}
