package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

/**
 * The countries and app name a GRS query is made for.
 */
public class GrsBaseInfo {

    private String serCountry;

    private String regCountry;

    private String issueCountry;

    private String appName;

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public String getRegCountry() {
        return regCountry;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Key of the cached answers and blocks for these parameters.
     *
     * @param withRegCountry whether the registration country is part of the key
     * @param withIssueCountry whether the issue country is part of the key
     * @param context the context, whose package name starts the key
     * @return the key
     */
    public String getGrsParasKey(boolean withRegCountry, boolean withIssueCountry, Context context) {
        return context.getPackageName() + "|" + getGrsReqParamJoint(withRegCountry, withIssueCountry, appName, context);
    }

    /**
     * Query string of the parameters that are set.
     *
     * @param withRegCountry whether the registration country is added
     * @param withIssueCountry whether the issue country is added
     * @param appName the app name to add, if not empty
     * @param context the context
     * @return the query string, empty if no parameter is set
     */
    public String getGrsReqParamJoint(boolean withRegCountry, boolean withIssueCountry, String appName,
        Context context) {
        StringBuilder sb = new StringBuilder();
        append(sb, "ser_country", serCountry);
        if (withRegCountry) {
            append(sb, "reg_country", regCountry);
        }
        if (withIssueCountry) {
            append(sb, "issue_country", issueCountry);
        }
        append(sb, "app_name", appName);
        return sb.toString();
    }

    private static void append(StringBuilder sb, String name, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(name).append('=').append(value);
    }
}
