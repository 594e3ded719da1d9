package com.igexin.push.core.logic.handlers;

import org.json.JSONArray;

/** The IDC configuration addresses from the server's list. */
public final class IdcUrlBuilder {

    private IdcUrlBuilder() {
    }

    /** The list's entries as addresses (an empty array for an empty list). */
    public static String[] build(JSONArray list) {
        String[] urls = new String[list.length()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = list.optString(i);
        }
        return urls;
    }
}
