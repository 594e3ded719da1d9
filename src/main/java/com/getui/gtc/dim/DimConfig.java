/*
 * Key strings for the dim values; DimManager looks up its cache by the request's key, so these
 * strings also serve as cache keys.
 */
package com.getui.gtc.dim;

/** The dim keys of the device values the SDKs ask for. */
public final class DimConfig {

    /**
     * No instances are made; the class only holds constants.
     */
    private DimConfig() {
    }

    /**
     * Compile-time constants are copied into the classes that use them, so a changed value needs
     * those rebuilt, and values cached under the old string are no longer found.
     */
    public static final class Key {
        public static final String installedPackages = "installed_packages";
        public static final String installedPackagesForStrategy2 = "installed_packages_2";
        public static final String installedPackagesForStrategy4 = "installed_packages_4";
        public static final String wifiInfo = "wifi_info";
        public static final String scanResults = "scan_results";
        public static final String firstReservedString = "reserved_1";
        public static final String secondReservedString = "reserved_2";
        public static final String thirdReservedString = "reserved_3";
        public static final String firstDimString = "dim_1";
        public static final String secondDimString = "dim_2";
        public static final String thirdDimString = "dim_3";
        public static final String savedValue = "saved_value";

        private Key() {
        }
    }
}
