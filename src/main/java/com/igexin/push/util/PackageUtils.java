/*
 * Static helpers that test device and package names against rule strings held in PushConfig, and
 * that list the app packages that are running. deviceRules is split into entries and matched
 * against deviceTag. configuredPackages is split for membership checks and for installed-package
 * checks. excludedNames is matched against deviceModel. On API levels below 28, running packages
 * come from walking numeric subdirectories of a fixed directory, reading each process name and
 * keeping only names that PackageManager resolves to non-system or updated system apps.
 */
package com.igexin.push.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.LogUtil;
import com.igexin.push.core.PushConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PackageUtils {

    private static final String EMPTY_TAG = "";

    /**
     * First tries one pid-based file, trimmed. If that fails or is empty, it reads a second
     * pid-based file, splits it, and takes the second field with two substrings removed. Every
     * exception is swallowed, including a missing second field, so the result may be null.
     */
    private static String readProcessName(int pid) {
        String name = null;

        try {
            String path = String.format(StringDecoder._se_v1("").intern(), pid);
            name = readFileContent(path).trim();
        } catch (Exception ignored) {
        }

        try {
            if (TextUtils.isEmpty(name)) {
                String[] parts = readFileContent(String.format(StringDecoder._se_v1("").intern(), pid))
                        .split(StringDecoder._se_v1("").intern());
                name = parts[1]
                        .replace(StringDecoder._se_v1("").intern(), EMPTY_TAG)
                        .replace(StringDecoder._se_v1("").intern(), EMPTY_TAG);
            }
        } catch (Exception ignored) {
        }

        return name;
    }

    /**
     * Returns true unless reading CryptoHelper.errorMessage throws an Exception; the value read is
     * not used.
     */
    public static boolean isSupported() {
        try {
            String key = CryptoHelper.errorMessage;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true only when an entry whose first field matches deviceTag, ignoring case, allows
     * it. A three-field entry qualifies when its second field is not "true". A four-field entry
     * qualifies when its second field equals tag and its third is not "true". Example: with
     * deviceTag "x" and a three-field entry "X", "false", …, the result is true. tag must be
     * non-null once a four-field entry matches.
     */
    public static boolean isBlockedFor(String tag) {
        boolean noRules = TextUtils.isEmpty(PushConfig.deviceRules);
        String noRulesMessage = StringDecoder._se_v1("").intern();
        if (noRules) {
            LogUtil.log(noRulesMessage);
            return false;
        }

        String[] entries = PushConfig.deviceRules.split(StringDecoder._se_v1("").intern());
        // A split of a non-empty string returns no entries only when the string consists entirely
        // of separators.
        if (entries.length == 0) {
            LogUtil.log(noRulesMessage);
            return false;
        }

        String deviceTag = PushConfig.deviceTag;
        if (TextUtils.isEmpty(deviceTag)) {
            return false;
        }

        LogUtil.log(StringDecoder._se_v1("").intern() + String.valueOf(deviceTag));

        for (String entry : entries) {
            // Adjacent separators produce empty entries, and these are skipped. Entries with any
            // field count other than three or four are ignored.
            if (TextUtils.isEmpty(entry)) {
                continue;
            }

            String[] parts = entry.split(StringDecoder._se_v1("").intern());
            if (deviceTag.equalsIgnoreCase(parts[0])) {
                if (parts.length == 3) {
                    // Boolean.parseBoolean yields true only for "true" in any case, so a malformed
                    // value counts as false and qualifies.
                    boolean blocked = Boolean.parseBoolean(parts[1]);
                    if (!blocked) {
                        return true;
                    }
                } else if (parts.length == 4) {
                    String pkg = parts[1];
                    boolean blocked = Boolean.parseBoolean(parts[2]);
                    if (tag.equals(pkg) && !blocked) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * True if any listed package exactly equals one of the configured names; a null or empty list,
     * or empty configuredPackages, gives false.
     */
    public static boolean hasConfiguredPackage(List<String> packages) {
        if (packages == null
                || packages.isEmpty()
                || TextUtils.isEmpty(PushConfig.configuredPackages)) {
            return false;
        }

        List<String> blocked = Arrays.asList(PushConfig.configuredPackages.split(StringDecoder._se_v1("").intern()));
        for (String pkg : packages) {
            if (blocked.contains(pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Case-insensitive substring test of each pattern against deviceModel. Any Throwable, such as
     * a null field, yields false, and an empty pattern matches every model.
     */
    public static boolean matchesExcludedName() {
        try {
            String[] patterns = PushConfig.excludedNames.split(StringDecoder._se_v1("").intern());
            for (String pattern : patterns) {
                if (PushConfig.deviceModel.toLowerCase().contains(pattern.toLowerCase())) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Exact, case-sensitive match against each configured name.
     */
    public static boolean isConfiguredPackage(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }

        if (TextUtils.isEmpty(PushConfig.configuredPackages)) {
            return false;
        }

        String[] blocked = PushConfig.configuredPackages.split(StringDecoder._se_v1("").intern());
        for (String pkg : blocked) {
            if (pkgName.equals(pkg)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Stops and logs at the first configured package that is installed.
     */
    public static boolean hasInstalledPackage() {
        if (!TextUtils.isEmpty(PushConfig.configuredPackages)) {
            String[] packages = PushConfig.configuredPackages.split(StringDecoder._se_v1("").intern());
            for (String pkg : packages) {
                if (isPackageInstalled(pkg)) {
                    LogUtil.log(StringDecoder._se_v1("").intern() + pkg +
                            StringDecoder._se_v1("").intern());
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed. That
     * exception, or any other, such as a null context, gives false.
     */
    private static boolean isPackageInstalled(String pkgName) {
        try {
            PushConfig.context.getPackageManager()
                    .getPackageInfo(pkgName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null if the pattern finds no match or the name starts with any of three prefixes.
     * Otherwise it keeps the text before the first separator and requires PackageManager to know
     * it. Only NameNotFoundException is caught here; other exceptions reach the caller.
     */
    private static String extractPackageName(String processName) {
        Pattern pattern = Pattern.compile(StringDecoder._se_v1("").intern());
        Matcher matcher = pattern.matcher(processName);

        if (!matcher.find()
                || processName.startsWith(StringDecoder._se_v1("").intern())
                || processName.startsWith(StringDecoder._se_v1("").intern())
                || processName.startsWith(StringDecoder._se_v1("").intern())) {
            return null;
        }

        String separator = StringDecoder._se_v1("").intern();
        String result = processName;
        if (processName.contains(separator)) {
            result = processName.split(separator)[0];
        }

        try {
            PackageInfo info = PushConfig.context
                    .getPackageManager()
                    .getPackageInfo(result, 0);

            // skip system apps that were not updated
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    && (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                return null;
            }

            return result;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static List<String> listRunningPackages() {
        List<String> packages = new ArrayList<String>();

        File procDir = new File(StringDecoder._se_v1("").intern());
        // Accepts only directories whose names parse as integers of at least 2000; other names
        // fail the parse and are rejected.
        File[] processDirs = procDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                try {
                    int pid = Integer.parseInt(file.getName());
                    return file.isDirectory() && pid >= 2000;
                } catch (Exception e) {
                    return false;
                }
            }
        });

        // Each directory is handled on its own, so one process that cannot be read does not end
        // the scan.
        for (File dir : processDirs) {
            try {
                int pid = Integer.parseInt(dir.getName());
                String processName = readProcessName(pid);
                if (!TextUtils.isEmpty(processName)) {
                    processName = extractPackageName(processName);
                }
                // Duplicates are dropped with a linear contains check, which keeps the first-seen
                // order.
                if (!TextUtils.isEmpty(processName) && !packages.contains(processName)) {
                    packages.add(processName);
                }
            } catch (Exception ignored) {
            }
        }

        return packages;
    }

    /**
     * Appends a separator after every line and drops the last two characters once the text is
     * longer than two. Returns null on any read failure, so callers that call trim on the result
     * depend on their own catch.
     */
    private static String readFileContent(String filePath) {
        FileReader reader = null;
        BufferedReader br = null;

        try {
            StringBuilder sb = new StringBuilder();
            reader = new FileReader(filePath);
            br = new BufferedReader(reader);

            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append(StringDecoder._se_v1("").intern());
            }

            String content = sb.toString();
            if (sb.length() > 2) {
                content = sb.substring(0, sb.length() - 2);
            }

            return content;
        } catch (Exception e) {
            return null;
        } finally {
            // Both readers are closed separately, and each close swallows its own failure.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static List<String> getRunningPackages() {
        // Below API 28 it scans the running packages and logs them; otherwise it returns an
        // immutable empty list.
        if (Build.VERSION.SDK_INT < 28) {
            List<String> packages = listRunningPackages();
            LogUtil.log(StringDecoder._se_v1("").intern() + Build.VERSION.SDK_INT +
                    StringDecoder._se_v1("").intern() + packages.toString());
            return packages;
        }

        return Collections.emptyList();
    }
}
