/*
 * Turns a barcode result into a two-entry HashMap holding its single value and its value
 * collection, or returns null when the result has no data.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

import java.util.HashMap;
import java.util.Map;

public class ResultMapper {

  public static Map<String, Object> toMap(BarcodeResult barcode) {
    BarcodeData data = barcode.getData();
    if (data == null) {
      return null;
    }
    Map<String, Object> map = new HashMap<>();
    map.put(H1e40f260._se_v1("").intern(), data.getValue());
    map.put(H1e40f260._se_v1("").intern(), data.getValues());
    return map;
  }
}
