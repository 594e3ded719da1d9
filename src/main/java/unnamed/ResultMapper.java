package unnamed;

import apkmanager.stringen.v1.H1e40f260;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultMapper {

  public static Map<String, Object> toMap(BarcodeResult barcode) {
    BarcodeData data = barcode.getData();
    if (data == null) {
      return null;
    }
    Map<String, Object> map = new HashMap<>();
    String str = data.getValue();
    map.put(H1e40f260._se_v1("").intern(), str);
    List<Object> values = data.getValues();
    map.put(H1e40f260._se_v1("").intern(), values);
    return map;
  }
}
