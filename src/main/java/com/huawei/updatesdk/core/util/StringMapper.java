/*
 * Builds one fixed string-to-string lookup table when the class is initialized, then serves it
 * through a single static translate method that swaps a string for its mapped value or hands it
 * back unchanged. The table is the only state, and only the static block writes to it, in source
 * order, so a key that is put more than once keeps its last value. Class initialization finishes
 * before other threads can call translate, so they see the complete table without extra locking.
 */
package com.huawei.updatesdk.core.util;

import apkmanager.stringen.v1.H1e40f260;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static and no instance state exists, so callers use the class directly through
 * translate.
 */
public class StringMapper {
    /**
     * Keys and values are interned, but lookups go through HashMap's equals and hashCode, so a
     * caller does not need an interned string to get a match. Each key comes from intern() on a
     * returned string, which would throw before any null could be stored, so the map never holds a
     * null key.
     */
    private static final Map<String, String> mappings = new HashMap<>();

    static {
        // The puts run top to bottom during class initialization, and HashMap.put replaces an
        // existing value for an equal key. Moving an entry below another with the same key
        // therefore changes which value translate returns. An exception thrown here aborts class
        // initialization, and every later use of StringMapper then fails.
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        // This key is put twice; the later entry overrides the earlier one.
        String sharedKey = H1e40f260._se_v1("").intern();
        // Holding the key in a local makes both puts for it use the same string, so the second put
        // replaces this value instead of adding a second entry.
        mappings.put(sharedKey, (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        // This put must stay below the first use of sharedKey; reversing their order would make
        // the other value the one translate returns.
        mappings.put(sharedKey, (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
        // New entries can go anywhere in this block unless their key repeats an earlier one, in
        // which case only the lowest put for that key takes effect.
        mappings.put((H1e40f260._se_v1("")).intern(), (H1e40f260._se_v1("").intern()));
    }

    // Returns the mapped value for the given string, or the string itself if no mapping exists.
    public static String translate(String str) {
        // Copying the static reference into a local changes nothing, because the map object is
        // never replaced after initialization.
        Map<String, String> map = mappings;
        // The lookup is a single step and never applied again to its own result. For example, with
        // entries a to b and b to c, translate("a") returns "b", not "c", and translate("z") with
        // no entry returns "z" itself. A null argument is returned as null, because
        // containsKey(null) is false when no null key is stored. The containsKey test comes before
        // get, so a stored value is returned as it is, not checked for null.
        return map.containsKey(str) ? map.get(str) : str;
    }
}
