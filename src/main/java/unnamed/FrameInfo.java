package unnamed;

/**
 * One frame of a {@link ThrowableInfo}.
 */
public class FrameInfo {
  public final StackTraceElement element;

  public FrameInfo(StackTraceElement element) {
    this.element = element;
  }

  public StackTraceElement getElement() {
    return element;
  }
}
