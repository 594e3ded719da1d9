/*
 * Matches URLs against allowed paths, domains and hosts. getHost is the shared step: it returns
 * the host of a network URL, an empty string for anything else, and the input itself when the
 * input is empty. normalizeUrl reduces a network URL to its host but leaves any other value
 * unchanged. The matchesAny and hostEqualsAny variants loop over a list and succeed on the first
 * match, returning false for a null or empty list.
 */
package unnamed;

import android.annotation.TargetApi;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import apkmanager.stringen.v1.H1e40f260;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class UrlUtils {

    public static String normalizeUrl(String domain) {
        if (TextUtils.isEmpty(domain)) {
            LogUtils.warn(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            return null;
        }
        // A value that is not a network URL, such as a bare host name, is returned unchanged so it
        // can be compared directly with getHost results.
        return URLUtil.isNetworkUrl(domain) ? getHost(domain) : domain;
    }

    @TargetApi(9)
    public static String getHost(String url) {
        boolean empty = TextUtils.isEmpty(url);
        String tag = H1e40f260._se_v1("").intern();
        if (empty) {
            LogUtils.warn(tag, H1e40f260._se_v1("").intern());
            // Returns the input itself, which is null or empty here, so callers that test for
            // empty results still reject it.
            return url;
        }
        try {
            if (!URLUtil.isNetworkUrl(url)) {
                LogUtils.debug(tag, H1e40f260._se_v1("").intern());
                return "";
            }

            // The URL text is rewritten with a fixed pattern before parsing, so the host comes
            // from the rewritten string.
            url = url.replaceAll(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());

            return new URL(url).getHost();
        } catch (MalformedURLException ex) {
            LogUtils.debug(tag, H1e40f260._se_v1("").intern() + ex.getMessage());
            return "";
        }
    }

    public static boolean matchesAnyPath(String url, String[] paths) {
        if (paths == null || paths.length == 0) {
            LogUtils.debug(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            return false;
        }
        for (String path : paths) {
            if (matchesPath(url, path)) {
                return true;
            }
        }
        return false;
    }

    public static boolean matchesPath(String url, String path) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return false;
        }
        // URLs containing either of two fixed substrings are rejected before any comparison.
        if (url.contains(H1e40f260._se_v1("").intern()) || url.contains(H1e40f260._se_v1("").intern())) {
            Log.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            return false;
        }
        // Accepts the exact path, or a URL that continues the path with one of two fixed suffixes.
        if (path.equals(url) || url.startsWith(path + H1e40f260._se_v1("").intern()) || url.startsWith(path + H1e40f260._se_v1("").intern())) {
            return true;
        } else if (path.endsWith(H1e40f260._se_v1("").intern())) {
            // the url may go exactly one path segment deeper than the pattern
            List<String> expectedSegments = Uri.parse(path).getPathSegments();
            // For example, a pattern with 2 segments accepts a URL with 3 segments that starts
            // with it, but not a URL with 2 or 4.
            List<String> realSegments = Uri.parse(url).getPathSegments();
            int segmentsDiff = realSegments.size() - expectedSegments.size();
            return segmentsDiff == 1 && url.startsWith(path);
        } else {
            return false;
        }
    }

    public static boolean matchesAnyDomain(String url, String[] domains) {
        if (domains == null || domains.length == 0) {
            LogUtils.debug(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            return false;
        }
        for (String domain : domains) {
            if (matchesDomain(url, domain)) {
                return true;
            }
        }

        return false;
    }

    public static boolean matchesDomain(String url, String domain) {
        // getHost returns an empty string for a non-network URL, so such a URL never matches any
        // domain.
        String input = getHost(url);
        final String tag = H1e40f260._se_v1("").intern();

        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(domain)) {
            LogUtils.debug(tag, H1e40f260._se_v1("").intern());
            return false;
        }

        String domainNormalized = normalizeUrl(domain);
        if (TextUtils.isEmpty(domainNormalized)) {
            Log.e(tag, H1e40f260._se_v1("").intern());
            return false;
        }

        if (domainNormalized.equals(input)) {
            return true;
        } else if (input.endsWith(domainNormalized)) {
            try {
                // Splits off the part of the host before the domain. For example, a 15-character
                // host and an 11-character domain leave a 4-character prefix. That prefix must end
                // with a fixed text and match a fixed regex to count.
                int domainStartIndex = input.length() - domainNormalized.length();
                String subdomains = input.substring(0, domainStartIndex);
                if (subdomains.endsWith(H1e40f260._se_v1("").intern())) {
                    return subdomains.matches(H1e40f260._se_v1("").intern());
                }
            } catch (IndexOutOfBoundsException ex) {
                LogUtils.debug(tag, H1e40f260._se_v1("").intern() + ex.getMessage());
            } catch (Exception ex) {
                LogUtils.debug(tag, H1e40f260._se_v1("").intern() + ex.getMessage());
            }
            return false;
        }

        return false;
    }

    public static boolean hostEquals(String url, String expectedHost) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(expectedHost)) {
            Log.e(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            return false;
        }
        String host = getHost(url);
        String domain = normalizeUrl(expectedHost);
        // Both inputs are non-empty here. An expected host that is not a network URL is compared
        // as written against the parsed host.
        return TextUtils.equals(host, domain);
    }

    public static boolean hostEqualsAny(String url, String[] hosts) {
        if (hosts == null || hosts.length == 0) {
            LogUtils.debug(H1e40f260._se_v1("").intern(), H1e40f260._se_v1("").intern());
            return false;
        }
        for (String host : hosts) {
            if (hostEquals(url, host)) {
                return true;
            }
        }

        return false;
    }

}
