package unnamed;

/**
 * Prints the frames of {@link StackTraceLogger}: the frame, its short form, and where its class comes from.
 */
public class FrameFormatter {
  public String format(StackTraceElement frame, boolean showDetails, boolean showSource) {
    String text = showDetails ? frame.toString() : formatShort(frame);
    return showSource ? text + formatSource(frame) : text;
  }

  public String formatShort(StackTraceElement frame) {
    return frame.getClassName() + "." + frame.getMethodName();
  }

  /** The frame's package and the jar its class was loaded from. */
  public String formatSource(StackTraceElement frame) {
    Class<?> clazz;
    try {
      clazz = Class.forName(frame.getClassName(), false, FrameFormatter.class.getClassLoader());
    } catch (ClassNotFoundException | LinkageError e) {
      clazz = null;
    }
    return StackTraceLogger.buildLocation(StackTraceLogger.substringBeforeLast(frame.getClassName()),
        StackTraceLogger.getJarName(clazz));
  }
}
