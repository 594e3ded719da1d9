/*
 * A HashSet of strings whose constructor fills it with four decoded, interned values; equal values
 * merge, so it may end up holding fewer than four.
 */
package com.huawei.hms.framework.network.grs.b;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashSet;

final class CountrySources extends HashSet<String> {
    public CountrySources(int initialCapacity) {
        super(initialCapacity);
        add(StringDecoder._se_v1("").intern());
        add(StringDecoder._se_v1("").intern());
        add(StringDecoder._se_v1("").intern());
        add(StringDecoder._se_v1("").intern());
    }
}
