package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Abstract base class for stack trace logging.
 * 
 * <p>Provides functionality to format and filter exception stack traces
 * based on package prefix sets.</p>
 */
public abstract class StackTraceLogger {

  /** Prefixes of frames that are kept when filtering a stack trace */
  public static final Set<String> ignoredPackages = Collections.synchronizedSet(new HashSet<String>());
  /** Prefixes of frames that are collapsed into a repeat summary */
  public static final Set<String> hiddenPackages = Collections.synchronizedSet(new HashSet<String>());
  /** Prefixes of frames that are dropped when filtering a stack trace */
  public static final Set<String> bottomPackages = Collections.synchronizedSet(new HashSet<String>());
  /** Throwable class prefixes whose causes are not printed */
  public static final Set<String> causeIgnoredPackages = Collections.synchronizedSet(new HashSet<String>());

  public static FrameFormatter printer = null;

  public static boolean trimStack = false;

  public static boolean verboseMode = false;

  public static boolean defaultFlag = true;

  public static boolean printWithNewline = true;

  public static int appendFrameSummary(
      StringBuilder builder,
      String repeatedCause,
      int repeated,
      StackTraceElement currentFrame,
      boolean showDetails,
      boolean showSource,
      String indent
  ) {
    if (repeated > 0) {
      if (printer == null) {
        throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
      }
      builder.append(indent);
      if (repeated == 1) {
        builder.append(printer.format(currentFrame, showDetails, showSource));
      } else {
        builder.append(String.format(StringDecoder._se_v1("").intern(), printer.formatShort(currentFrame), repeatedCause, repeated - 1));
        if (showSource) {
          builder.append(printer.formatSource(currentFrame));
        }
      }
    }
    return 0;
  }

  public static boolean matchesPrefix(String className, Set<String> prefixes) {
    return findMatchingPrefix(className, prefixes) != null;
  }

  public static String findMatchingPrefix(String className, Set<String> prefixes) {
    for (String prefix : prefixes) {
      if (className.startsWith(prefix)) {
        return prefix;
      }
    }
    return null;
  }

  public static StackTraceElement[] collectFrames(ThrowableInfo throwable, int depth) {
    ArrayList<StackTraceElement> frames = new ArrayList<StackTraceElement>();
    if (throwable != null) {
      FrameInfo[] proxyFrames = throwable.getFrames();
      for (int i = 0; i < proxyFrames.length && i < depth; i++) {
        frames.add(proxyFrames[i].getElement());
      }
    }
    return frames.toArray(new StackTraceElement[0]);
  }

  /**
   * Filters a throwable's stack trace by package prefixes.
   * 
   * <p>Frames with a blank class name are skipped. A frame matching
   * {@code ignoredPackages} is kept together with the frames collected since the
   * previous kept frame that do not match {@code hiddenPackages}. If no frame
   * matches {@code ignoredPackages}, all frames not matching
   * {@code hiddenPackages} are returned.</p>
   * 
   * @param throwable the throwable whose stack trace to filter
   * @param ignoredPackages prefixes of frames to keep
   * @param hiddenPackages prefixes of frames to drop
   * @return array of filtered stack trace elements
   */
  public static StackTraceElement[] filterStackTrace(
      ThrowableInfo throwable, Set<String> ignoredPackages, Set<String> hiddenPackages) {
    ArrayList<StackTraceElement> visible = new ArrayList<StackTraceElement>();
    ArrayList<StackTraceElement> hidden = new ArrayList<StackTraceElement>();

    if (throwable != null) {
      for (FrameInfo proxyFrame : throwable.getFrames()) {
        String className = proxyFrame.getElement().getClassName();
        if (isBlank(className)) {
          continue;
        }
        if (matchesPrefix(className, ignoredPackages)) {
          visible.addAll(hidden);
          hidden.clear();
          visible.add(proxyFrame.getElement());
        } else if (!matchesPrefix(className, hiddenPackages)) {
          hidden.add(proxyFrame.getElement());
        }
      }
    }

    if (visible.isEmpty()) {
      visible.addAll(hidden);
    }

    return visible.toArray(new StackTraceElement[0]);
  }

  public static String formatThrowable(ThrowableInfo throwable) {
    return formatThrowableWith(throwable, ignoredPackages, hiddenPackages, bottomPackages, 0, trimStack, verboseMode);
  }

  /**
   * Formats a throwable, its suppressed throwables and its causes into a string.
   * 
   * <p>Consecutive frames sharing a prefix from {@code hiddenPackages} are
   * collapsed into a single summary.</p>
   * 
   * @param throwable the throwable to format
   * @param indent prefix for the lines of this throwable
   * @param suppressedCause true when formatting the cause of another throwable
   * @param pastCause true when formatting a suppressed throwable
   * @param ignoredPackages prefixes of frames to keep when filtering
   * @param hiddenPackages prefixes of frames to collapse
   * @param bottomPackages prefixes of frames to drop when filtering
   * @param maxDepth if positive, the number of leading frames shown without filtering
   * @param hideCauseSite when true, causes are not printed
   * @param includeSource passed to the printer
   * @param includeDetail passed to the printer
   * @param inlineStyle whether suppressed throwables are printed
   * @return formatted throwable string
   */
  public static String formatThrowableChain(
      ThrowableInfo throwable,
      String indent,
      boolean suppressedCause,
      boolean pastCause,
      Set<String> ignoredPackages,
      Set<String> hiddenPackages,
      Set<String> bottomPackages,
      int maxDepth,
      boolean hideCauseSite,
      boolean includeSource,
      boolean includeDetail,
      boolean inlineStyle) {
    StringBuilder builder = new StringBuilder();

    if (throwable == null) {
      return "";
    }

    // get class name and stack trace
    String className = throwable.getClassName();
    StackTraceElement[] stackTrace = maxDepth > 0
        ? collectFrames(throwable, maxDepth)
        : filterStackTrace(throwable, ignoredPackages, bottomPackages);

    // get message
    String message = throwable.getMessage();

    // attach cause site
    if (suppressedCause) {
      builder.append(System.lineSeparator());
      builder.append(indent);
      builder.append(StringDecoder._se_v1("").intern());
    } else if (pastCause) {
      builder.append(System.lineSeparator());
      builder.append(indent);
      builder.append(StringDecoder._se_v1("").intern());
    }
    builder.append(className);

    // if we have a non-blank message, attach that
    if (!isBlank(message)) {
      builder.append(StringDecoder._se_v1("").intern());
      builder.append(message);
    }

    // log stacktrace
    String repeatedCause = null;
    int repeated = 0;
    StackTraceElement repeatedFrame = null;

    for (StackTraceElement stackElement : stackTrace) {
      String matchingCause = findMatchingPrefix(stackElement.getClassName(), hiddenPackages);
      String framePrefix = StringDecoder._se_v1("").intern();

      if (matchingCause != null) {
        if (!matchingCause.equals(repeatedCause)) {
          appendFrameSummary(builder, repeatedCause, repeated, repeatedFrame, includeDetail, includeSource, indent);
          builder.append(System.lineSeparator());
          builder.append(indent);
          builder.append(framePrefix);
          repeatedCause = matchingCause;
          repeatedFrame = stackElement;
          repeated = 1;
        } else {
          repeated++;
        }
      } else {
        repeated = appendFrameSummary(builder, repeatedCause, repeated, repeatedFrame, includeDetail, includeSource, indent);
        builder.append(System.lineSeparator());
        builder.append(indent);
        builder.append(framePrefix);
        if (printer == null) {
          throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        builder.append(indent);
        builder.append(printer.format(stackElement, includeDetail, includeSource));
        repeatedCause = null;
      }
    }
    appendFrameSummary(builder, repeatedCause, repeated, repeatedFrame, includeDetail, includeSource, indent);

    // then log suppressed exceptions
    ThrowableInfo[] suppressed = throwable.getSuppressed();
    if (suppressed != null && suppressed.length > 0 && inlineStyle) {
      for (ThrowableInfo suppressedThrowable : suppressed) {
        builder.append(formatThrowableChain(
            suppressedThrowable,
            indent + StringDecoder._se_v1("").intern(),
            false,
            true,
            ignoredPackages,
            hiddenPackages,
            bottomPackages,
            maxDepth,
            hideCauseSite,
            includeSource,
            includeDetail,
            inlineStyle));
      }
    }
    ThrowableInfo cause = throwable.getCause();

    if (cause != null && !matchesPrefix(className, causeIgnoredPackages) && !hideCauseSite) {
      builder.append(formatThrowableChain(
          cause,
          indent,
          true,
          false,
          ignoredPackages,
          hiddenPackages,
          bottomPackages,
          maxDepth,
          hideCauseSite,
          includeSource,
          includeDetail,
          inlineStyle));
    }

    return builder.toString();
  }

  /**
   * Formats a throwable with the specified stack trace filtering options.
   * 
   * <p>Delegates to {@link #formatThrowableFlags} with the static {@link #defaultFlag}.</p>
   */
  public static String formatThrowableWith(ThrowableInfo throwable, Set<String> ignoredPackages, Set<String> hiddenPackages, Set<String> bottomPackages, int maxDepth, boolean hideCauseSite, boolean includeSource) {
    return formatThrowableFlags(throwable, ignoredPackages, hiddenPackages, bottomPackages, maxDepth, hideCauseSite, includeSource, defaultFlag);
  }

  public static String formatThrowableFlags(ThrowableInfo throwable, Set<String> ignoredPackages, Set<String> hiddenPackages, Set<String> bottomPackages, int maxDepth, boolean hideCauseSite, boolean includeSource, boolean includeDetail) {
    return formatThrowableIndent(throwable, false, false, ignoredPackages, hiddenPackages, bottomPackages, maxDepth, hideCauseSite, includeSource, includeDetail, printWithNewline);
  }

  public static String formatThrowableIndent(ThrowableInfo throwable, boolean suppressedCause, boolean pastCause, Set<String> ignoredPackages, Set<String> hiddenPackages, Set<String> bottomPackages, int maxDepth, boolean hideCauseSite, boolean includeSource, boolean includeDetail, boolean inlineStyle) {
    return formatThrowableChain(throwable, "", suppressedCause, pastCause, ignoredPackages, hiddenPackages, bottomPackages, maxDepth, hideCauseSite, includeSource, includeDetail, inlineStyle);
  }

  public static boolean isBlank(String str) {
    return str == null || str.trim().length() == 0;
  }

  public static String getJarName(Class<?> clazz) {
    if (clazz != null) {
      try {
        ClassLoader loader = clazz.getClassLoader();
        URL resource = loader.getResource(clazz.getName().replace('.', '/') + StringDecoder._se_v1("").intern());
        if (resource != null) {
          String url = resource.toString();
          int bangIdx = url.lastIndexOf('!');
          if (bangIdx > 0) {
            String jarPart = url.substring(0, bangIdx);
            int slashIdx = jarPart.lastIndexOf('/');
            if (slashIdx > 0) {
              jarPart = jarPart.substring(slashIdx + 1);
            }
            int backslashIdx = jarPart.lastIndexOf('\\');
            if (backslashIdx > 0) {
              jarPart = jarPart.substring(backslashIdx + 1);
            }
            return jarPart;
          }
        }
      } catch (Exception e) {
      }
    }
    return null;
  }

  public static String buildLocation(String packageName, String jarName) {
    boolean hasPackage = packageName != null;
    boolean hasJar = jarName != null;
    if (hasPackage || hasJar) {
      StringBuilder sb = new StringBuilder();
      sb.append(StringDecoder._se_v1("").intern());
      if (hasPackage) {
        sb.append(packageName);
      }
      if (hasJar) {
        if (hasPackage) {
          if (!packageName.contains(jarName)) {
            sb.append(StringDecoder._se_v1("").intern());
            sb.append(jarName);
          }
        } else {
          sb.append(jarName);
        }
      }
      sb.append(StringDecoder._se_v1("").intern());
      return sb.toString();
    }
    return "";
  }

  public static String substringBeforeLast(String value) {
    if (value == null) return "";
    int lastIndex = value.lastIndexOf(StringDecoder._se_v1("").intern());
    return lastIndex >= 0 ? value.substring(0, lastIndex) : "";
  }

  /** Adds a package prefix to {@link #ignoredPackages} */
  public static void addIgnoredPackage(String packageName) {
    ignoredPackages.add(packageName);
  }

  /** Sets the printer to use */
  public static void setPrinter(FrameFormatter newPrinter) {
    printer = newPrinter;
  }

  /** Gets the implementation version of a class's package */
  public static String getPackageVersion(PackageLookup instrument, Class<?> clazz, String packageName) {
    try {
      Package pkg = clazz.getPackage();
      if (pkg != null) {
        return pkg.getImplementationVersion();
      }
      pkg = instrument.findPackage(clazz.getClassLoader(), packageName);
      if (pkg != null) {
        return pkg.getImplementationVersion();
      }
    } catch (Exception e) {
      // ignore
    }
    return null;
  }
}
