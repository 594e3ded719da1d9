/*
 * Checks that EncodedStore.putValue keeps one encoded byte array per key, which decodes back to
 * the stored int. It also checks that putValue refuses a Set with IllegalArgumentException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.tencent.bugly.proguard.k;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class EncodedStoreTest {

    @Test
    public void valueIsKeptEncodedUnderItsTypeSignature() {
        EncodedStore store = new EncodedStore();
        store.putValue("k", 7);

        // Each key maps to an inner map with exactly one entry; the test reads that entry's value
        // without looking at its inner key.
        Map<String, byte[]> entry = store.entries.get("k");
        assertEquals(1, entry.size());
        assertEquals(7, new k(entry.values().iterator().next()).a(0, 0, true));
    }

    @Test
    public void setsAreRefused() {
        assertThrows(IllegalArgumentException.class, () -> new EncodedStore().putValue("k", Collections.emptySet()));
    }
}
