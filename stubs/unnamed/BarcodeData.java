/*
 * Stand-in for the barcode scanner SDK's decoded data: the text and the values it was read from.
 */
package unnamed;

import java.util.List;

public class BarcodeData {

    private final String value;
    private final List<Object> values;

    public BarcodeData(String value, List<Object> values) {
        this.value = value;
        this.values = values;
    }

    public String getValue() {
        return value;
    }

    public List<Object> getValues() {
        return values;
    }
}
