/*
 * Stand-in for the barcode scanner SDK's scan result (the SDK is not in this project): the decoded data,
 * or null when nothing was decoded.
 */
package unnamed;

public class BarcodeResult {

    private final BarcodeData data;

    public BarcodeResult(BarcodeData data) {
        this.data = data;
    }

    public BarcodeData getData() {
        return data;
    }
}
