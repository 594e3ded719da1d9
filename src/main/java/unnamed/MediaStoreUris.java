package unnamed;

import android.net.Uri;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;

public final class MediaStoreUris {

  /** Whether {@code uri} is a content uri of the media store. */
  public static boolean isMediaStoreUri(Uri uri) {
    return MediaStoreUtil.isMediaStoreUri(uri);
  }
}
