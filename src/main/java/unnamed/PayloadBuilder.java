/*
 * Builds a new mutable map on every call, holding the timeout and the caption under two fixed
 * keys.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

import java.util.HashMap;
import java.util.Map;

public class PayloadBuilder {
    public static Map<String, Object> createPayload(int timeout, String caption) {
        HashMap<String, Object> payload = new HashMap<>();
        payload.put(H1e40f260._se_v1("").intern(), timeout);
        payload.put(H1e40f260._se_v1("").intern(), caption);
        return payload;
    }
}
