/*
 * Base of store requests. The endpoint is one static address shared by all requests, and getMethod
 * names the call. getBody turns each non-static, non-null field into a URL-encoded form pair.
 * Subclasses set the method and declare the fields to send, as AppInfoBean does in its
 * constructor.
 */
package com.huawei.updatesdk.framework.support.request.bean;

import com.huawei.updatesdk.core.util.ReflectUtils;
import com.huawei.updatesdk.core.util.StringUtils2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A store request: its method names the answer type, its fields are sent as a form to the server address.
 */
public class ResultStore {
    /**
     * Static, so setServerAddress changes the address for every request object at once.
     */
    private static String serverAddress;
    private String method;

    public static void setServerAddress(String address) {
        serverAddress = address;
    }

    public String getUrl() {
        return serverAddress;
    }

    public String getMethod() {
        return method;
    }

    protected void setMethod(String method) {
        this.method = method;
    }

    public String getBody() throws IllegalAccessException {
        StringBuilder body = new StringBuilder();
        // The method field is itself non-static, so it is sent as a form pair next to the subclass
        // fields.
        for (Field field : ReflectUtils.getAllFields(getClass())) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(this);
            // Null fields are left out entirely rather than sent empty.
            if (value == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            // Only values are URL-encoded; field names go out as they are. For example, a
            // siteCountry of "CN" adds the pair siteCountry=CN, joined to earlier pairs by '&'.
            body.append(field.getName()).append('=').append(StringUtils2.urlEncode(String.valueOf(value)));
        }
        return body.toString();
    }
}
