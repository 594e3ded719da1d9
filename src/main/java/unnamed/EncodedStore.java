/*
 * Keeps values under string keys as encoded byte arrays, each tagged with a string built from the
 * value's type signature. putValue validates the key and value, then feeds moduleName and the
 * value to a fresh encoder. It stores the resulting bytes in entries under the key, inside a
 * one-entry map keyed by a string made from the list that appendTypeSignature produces. moduleName
 * is read on every put, so setModuleName affects only later puts.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Serializes values into byte arrays, stored by key together with a type signature. */
public class EncodedStore {
	public String moduleName;
	/**
	 * Each key maps to an inner map with exactly one entry, from signature string to encoded
	 * bytes; a second put for the same key replaces the whole inner map.
	 */
	public HashMap<String, HashMap<String, byte[]>> entries;
	public HashMap<String, Object> values;
	private HashMap<String, Object> pendingKeys;
	public com.tencent.bugly.proguard.k codec;

	/**
	 * Looks only at the first element of arrays, lists and maps. For example, a one-entry Map from
	 * String to a List of Integer yields the map tag, java.lang.String, the list tag and
	 * java.lang.Integer. A null first element or key throws NullPointerException from getClass.
	 */
	private void appendTypeSignature(ArrayList<String> list, Object value) {
		// Marker for sequence types and placeholder for element types that cannot be determined.
		String listTag = StringDecoder._se_v1("").intern();
		String emptyTag = StringDecoder._se_v1("").intern();
		if (value.getClass().isArray()) {
			if (!value.getClass().getComponentType().toString().equals(StringDecoder._se_v1("").intern())) {
				throw new IllegalArgumentException(
						StringDecoder._se_v1("").intern());
			}

			if (Array.getLength(value) > 0) {
				list.add(listTag);
				appendTypeSignature(list, Array.get(value, 0));
			} else {
				list.add(StringDecoder._se_v1("").intern());
				list.add(emptyTag);
			}
		} else if (value instanceof Array) {
			throw new IllegalArgumentException(
					StringDecoder._se_v1("").intern());
		} else if (value instanceof List) {
			list.add(listTag);
			List<?> items = (List<?>) value;
			if (items.size() > 0) {
				appendTypeSignature(list, items.get(0));
			} else {
				list.add(emptyTag);
			}
		} else if (value instanceof Map) {
			list.add(StringDecoder._se_v1("").intern());
			Map<?, ?> map = (Map<?, ?>) value;
			if (map.size() > 0) {
				Object key = map.keySet().iterator().next();
				Object firstValue = map.get(key);
				list.add(key.getClass().getName());
				appendTypeSignature(list, firstValue);
			} else {
				// Empty maps record the placeholder twice, keeping separate key and value slots
				// just as a filled map has.
				list.add(emptyTag);
				list.add(emptyTag);
			}
		} else {
			list.add(value.getClass().getName());
		}
	}

	public EncodedStore() {
		this.moduleName = StringDecoder._se_v1("").intern();
		this.entries = new HashMap<>();
		this.values = new HashMap<>();
		this.pendingKeys = new HashMap<>();
		this.codec = new com.tencent.bugly.proguard.k();
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public <T> void putValue(String key, T value) {
		if (key == null) {
			throw new IllegalArgumentException(
					StringDecoder._se_v1("").intern());
		} else if (value == null) {
			throw new IllegalArgumentException(
					StringDecoder._se_v1("").intern());
		} else if (value instanceof Set) {
			throw new IllegalArgumentException(
					StringDecoder._se_v1("").intern());
		} else {
			com.tencent.bugly.proguard.l encoder = new com.tencent.bugly.proguard.l();
			encoder.a(this.moduleName);
			encoder.a(value, 0);
			byte[] encoded = com.tencent.bugly.proguard.n.a(encoder.a());
			HashMap<String, byte[]> typedEntry = new HashMap<>(1);
			ArrayList<String> typeSignature = new ArrayList<>(1);
			appendTypeSignature(typeSignature, value);
			typedEntry.put(com.tencent.bugly.proguard.a.a(typeSignature), encoded);
			// The signature is computed before the put, so a value it rejects throws and leaves
			// entries unchanged; the key is also dropped from pendingKeys.
			this.pendingKeys.remove(key);
			this.entries.put(key, typedEntry);
		}
	}
}
