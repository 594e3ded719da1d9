/*
 * Picks the country a GRS query is made for from a sources string. resolveCountry returns null for
 * empty sources, and a fixed value for either of two special source strings. Any other string goes
 * to findCountry, which walks the comma-free tokens in order. For each token it returns the
 * service, registration or issue country from GrsBaseInfo when that token matches and the country
 * is set. For one further token it returns the result of queryUrl on
 * com.huawei.hms.framework.network.grs.c.c.
 */
package com.huawei.hms.framework.network.grs.b;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.GrsCache;

import java.util.Collections;
import java.util.Set;

public class CountryResolver {
    /**
     * A read-only view; findCountry ignores any token it does not contain.
     */
    public static final Set<String> COUNTRY_SOURCES = Collections.unmodifiableSet(new CountrySources(16));
    private static final String TAG = "";

    public static String resolveCountry(Context context, GrsCache grsCache, String sources, GrsBaseInfo grsBaseInfo, boolean queryFlag) {
        if (TextUtils.isEmpty(sources)) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
            return null;
        } else if (!StringDecoder._se_v1("").intern().equals(sources) && !StringDecoder._se_v1("").intern().equals(sources)) {
            // Any sources other than the two special values take the token walk.
            return findCountry(context, grsCache, sources, grsBaseInfo, queryFlag);
        } else {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            // The special values return a fixed result without reading GrsBaseInfo.
            return StringDecoder._se_v1("").intern();
        }
    }

    // Each token names a country source; the first token whose source yields a usable country wins.
    private static String findCountry(Context context, GrsCache grsCache, String sources, GrsBaseInfo grsBaseInfo, boolean queryFlag) {
        String serCountry = grsBaseInfo.getSerCountry();
        String regCountry = grsBaseInfo.getRegCountry();
        String issueCountry = grsBaseInfo.getIssueCountry();
        // Token order sets priority. If the service-country token comes after the issue-country
        // token and both countries are set, the issue country is returned.
        for (String token : sources.split(StringDecoder._se_v1("").intern())) {
            // Tokens are trimmed before lookup, so spaces around separators do not matter.
            if (COUNTRY_SOURCES.contains(token.trim())) {
                // a country equal to this value counts as not set
                String ignoredValue = StringDecoder._se_v1("").intern();
                // Each nested test falls through when the token is not this source's token, or
                // when the country is empty or equals ignoredValue. A matching token whose country
                // is unset therefore matches none of the later tests, and the walk moves to the
                // next token.
                if (!StringDecoder._se_v1("").intern().equals(token.trim()) || TextUtils.isEmpty(serCountry) || ignoredValue.equals(serCountry)) {
                    if (!StringDecoder._se_v1("").intern().equals(token.trim()) || TextUtils.isEmpty(regCountry) || ignoredValue.equals(regCountry)) {
                        if (!StringDecoder._se_v1("").intern().equals(token.trim()) || TextUtils.isEmpty(issueCountry) || ignoredValue.equals(issueCountry)) {
                            if (StringDecoder._se_v1("").intern().equals(token.trim())) {
                                // A new instance is built for each call. Its result is returned as
                                // is, even if empty, and ends the walk.
                                String queriedCountry = new com.huawei.hms.framework.network.grs.c.c(context, grsCache, grsBaseInfo).queryUrl(queryFlag);
                                Logger.i(TAG, StringDecoder._se_v1("").intern() + queriedCountry);
                                return queriedCountry;
                            }
                        } else {
                            Logger.i(TAG, StringDecoder._se_v1("").intern() + issueCountry);
                            return issueCountry;
                        }
                    } else {
                        Logger.i(TAG, StringDecoder._se_v1("").intern() + regCountry);
                        return regCountry;
                    }
                } else {
                    Logger.i(TAG, StringDecoder._se_v1("").intern() + serCountry);
                    return serCountry;
                }
            }
        }
        // When no token yields a country the result is "", unlike the null returned for empty
        // sources.
        return "";
    }
}
