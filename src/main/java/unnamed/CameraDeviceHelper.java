package unnamed;

/**
 * Camera device operations that differ by API level.
 */
public final class CameraDeviceHelper {
    /** The operations of one API level. */
    public interface Impl {
    }
}
