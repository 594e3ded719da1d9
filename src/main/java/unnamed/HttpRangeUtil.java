package unnamed;

import android.text.TextUtils;

import apkmanager.stringen.v1.H1e40f260;

import com.google.android.exoplayer2.util.Assertions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Helpers for building and parsing byte ranges. */
public final class HttpRangeUtil {

  public static final Pattern rangeHeaderPattern = Pattern.compile(H1e40f260._se_v1("").intern());
  public static final Pattern contentRangePattern = Pattern.compile(H1e40f260._se_v1("").intern());

  /**
   * Builds a range value from {@code position} and {@code length}.
   *
   * @param position The start position of the range.
   * @param length The length of the range, or -1 to build a range that spans to the end of the
   *     underlying resource.
   * @return The range value, or null if the position is zero and the length is -1.
   */
  public static String buildRangeHeader(long position, long length) {
    if (position == 0 && length == -1) {
      return null;
    }
    StringBuilder rangeValue = new StringBuilder();
    rangeValue.append(H1e40f260._se_v1("").intern()).append(position).append(H1e40f260._se_v1("").intern());
    if (length != -1) {
      rangeValue.append(position + length - 1);
    }
    return rangeValue.toString();
  }

  /**
   * Returns the total length of a resource.
   *
   * @param contentLengthHeader The Content-Length header of the resource.
   * @param contentRangeHeader The Content-Range header of the resource.
   * @return The total length of the resource, or -1 if it could not be determined.
   */
  public static long parseContentLength(
      String contentLengthHeader, String contentRangeHeader) {
    long contentLength = -1;
    String logSuffix = H1e40f260._se_v1("").intern();
    String logTag = H1e40f260._se_v1("").intern();
    if (!TextUtils.isEmpty(contentLengthHeader)) {
      try {
        contentLength = Long.parseLong(contentLengthHeader);
      } catch (NumberFormatException e) {
        LogUtils.error(logTag, H1e40f260._se_v1("").intern() + contentLengthHeader + logSuffix);
      }
    }
    if (!TextUtils.isEmpty(contentRangeHeader)) {
      Matcher matcher = rangeHeaderPattern.matcher(contentRangeHeader);
      if (matcher.matches()) {
        try {
          long parsedContentLength =
              Long.parseLong(Assertions.checkNotNull(matcher.group(2)))
                  - Long.parseLong(Assertions.checkNotNull(matcher.group(1)))
                  + 1;
          if (contentLength < 0) {
            contentLength = parsedContentLength;
          } else if (contentLength != parsedContentLength) {
            // The two lengths disagree; keep the larger one.
            LogUtils.warn(
                logTag,
                H1e40f260._se_v1("").intern() + contentLengthHeader + H1e40f260._se_v1("").intern() + contentRangeHeader + logSuffix);
            contentLength = Math.max(contentLength, parsedContentLength);
          }
        } catch (NumberFormatException e) {
          LogUtils.error(logTag, H1e40f260._se_v1("").intern() + contentRangeHeader + logSuffix);
        }
      }
    }
    return contentLength;
  }

  /**
   * Returns the total length of a resource through the Content-Range header.
   *
   * @param contentRangeHeader The Content-Range header of the resource.
   * @return The total length of the resource, or -1 if it could not be determined.
   */
  public static long parseTotalLength(String contentRangeHeader) {
    if (TextUtils.isEmpty(contentRangeHeader)) {
      return -1;
    }
    Matcher matcher = contentRangePattern.matcher(contentRangeHeader);
    return matcher.matches() ? Long.parseLong(Assertions.checkNotNull(matcher.group(1))) : -1;
  }
}
