package unnamed;

/**
 * The producer side of an asynchronous result: set once, with a value or an exception.
 *
 * @param <T> the result type
 */
public class TaskCompletionSource<T> {
    private boolean complete;
    private T result;
    private Exception exception;

    public synchronized void setResult(T result) {
        checkNotComplete();
        this.result = result;
    }

    public synchronized void setException(Exception exception) {
        checkNotComplete();
        this.exception = exception;
    }

    private void checkNotComplete() {
        if (complete) {
            throw new IllegalStateException("already complete");
        }
        complete = true;
    }
}
