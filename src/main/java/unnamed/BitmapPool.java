package unnamed;

import android.graphics.Bitmap;

/** Keeps bitmaps for reuse and hands back one that fits a request. */
public interface BitmapPool {

  void put(Bitmap bitmap);

  /** A pooled bitmap fitting these dimensions and config, or null. */
  Bitmap get(int width, int height, Bitmap.Config config);

  String getKeyForDimensions(int width, int height, Bitmap.Config config);

  /** Removes and returns the least recently used bitmap, or null when empty. */
  Bitmap remove();

  int getSize(Bitmap bitmap);

  String getBitmapKey(Bitmap bitmap);
}
