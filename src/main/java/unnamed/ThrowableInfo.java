/*
 * Wraps a Throwable for the stack-trace logger, giving its class name, message, frames, suppressed
 * throwables and cause. Frames, suppressed throwables and cause come back as new wrapper objects
 * built on every call; nothing is cached.
 */
package unnamed;

/**
 * A throwable as the stack-trace logger reads it: class name, message, frames, suppressed throwables and cause.
 */
public class ThrowableInfo {
  public final Throwable throwable;

  public ThrowableInfo(Throwable throwable) {
    this.throwable = throwable;
  }

  public ThrowableInfo getCause() {
    // Returns null when there is no cause, which ends a walk down the cause chain.
    Throwable cause = throwable.getCause();
    return cause == null ? null : new ThrowableInfo(cause);
  }

  public String getClassName() {
    return throwable.getClass().getName();
  }

  public FrameInfo[] getFrames() {
    StackTraceElement[] elements = throwable.getStackTrace();
    // One FrameInfo per stack element, in the same order with the innermost call first; an empty
    // trace gives an empty array.
    FrameInfo[] frames = new FrameInfo[elements.length];
    for (int i = 0; i < elements.length; i++) {
      frames[i] = new FrameInfo(elements[i]);
    }
    return frames;
  }

  public String getMessage() {
    return throwable.getMessage();
  }

  public ThrowableInfo[] getSuppressed() {
    Throwable[] suppressed = throwable.getSuppressed();
    ThrowableInfo[] infos = new ThrowableInfo[suppressed.length];
    for (int i = 0; i < suppressed.length; i++) {
      infos[i] = new ThrowableInfo(suppressed[i]);
    }
    return infos;
  }
}
