/*
 * Fills a result bean from the server's JSON by reflection and renders it back as JSON. fromJson
 * walks every non-static field that ReflectUtils.getAllFields returns and sets those whose name
 * matches a JSON key, building element beans for lists. Subclasses such as AppInfoResult therefore
 * only declare fields named like the keys. isSuccessful combines the transport fields set by the
 * request code.
 */
package com.huawei.updatesdk.framework.support.request.bean;

import com.huawei.updatesdk.core.util.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a store request: transport outcome (response code, status, HTTP code) and the
 * fields read from the server's JSON.
 */
public class ApiResult {
    /**
     * Transport outcome kind. It starts as SUCCESS and changes only through setStatus; fill never
     * sets it because enum fields match none of its branches.
     */
    public enum Status {
        SUCCESS, NETWORK_ERROR, ILLEGAL_ARGUMENT, INTERRUPTED, IO_ERROR, ARRAY_ERROR, NO_NETWORK, EMPTY_RESPONSE
    }

    /**
     * A responseCode of 0 is one of the two conditions isSuccessful checks.
     */
    private int responseCode;
    private Status status = Status.SUCCESS;
    private String errorMessage;
    private int httpStatusCode;
    /**
     * resultCode has no setter and is filled only by fromJson from a key named resultCode. Any
     * transport field here is likewise overwritten when the JSON carries a key with its name.
     */
    private int resultCode;

    public void fromJson(JSONObject json) throws JSONException, IllegalAccessException, InstantiationException {
        fill(this, json);
    }

    // sets each field named in the JSON; list fields take beans of their element type
    private static void fill(Object target, JSONObject json)
            throws JSONException, IllegalAccessException, InstantiationException {
        for (Field field : ReflectUtils.getAllFields(target.getClass())) {
            // Static fields and fields without a matching key keep their current values, so absent
            // keys leave defaults untouched.
            if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
                continue;
            }
            field.setAccessible(true);
            Object value = json.get(field.getName());
            Class elementType = ReflectUtils.getElementType(field);
            // A field becomes a list only when it is a List, its element type is known and the
            // JSON value is an array. A List field that fails any of these matches none of the
            // branches below and stays unset.
            if (List.class.isAssignableFrom(field.getType()) && elementType != null && value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    Object item = array.get(i);
                    // Object items become new element-type beans filled recursively, while strings
                    // and numbers are added as they are. newInstance needs an accessible
                    // no-argument constructor, otherwise it throws and fromJson fails.
                    if (item instanceof JSONObject) {
                        Object bean = elementType.newInstance();
                        fill(bean, (JSONObject) item);
                        item = bean;
                    }
                    list.add(item);
                }
                field.set(target, list);
            } else if (field.getType() == int.class) {
                // Scalars use the typed JSONObject getters, which convert compatible values (for
                // example "5" for an int field) and throw JSONException otherwise. Fields of other
                // types are skipped.
                field.setInt(target, json.getInt(field.getName()));
            } else if (field.getType() == long.class) {
                field.setLong(target, json.getLong(field.getName()));
            } else if (field.getType() == boolean.class) {
                field.setBoolean(target, json.getBoolean(field.getName()));
            } else if (field.getType() == String.class) {
                field.set(target, json.getString(field.getName()));
            }
        }
    }

    /**
     * Every non-static field is written as its String.valueOf text, so numbers become strings,
     * null becomes "null" and lists appear as their toString text.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Field field : ReflectUtils.getAllFields(getClass())) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    json.put(field.getName(), String.valueOf(field.get(this)));
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            // On a reflection or JSON error, the fields written so far are returned.
            return json.toString();
        }
        return json.toString();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isSuccessful() {
        // Both conditions must hold: code 0 with HTTP 204, or code 1 with HTTP 200, is not
        // successful.
        return responseCode == 0 && httpStatusCode == HttpURLConnection.HTTP_OK;
    }
}
