package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Executors that run their tasks on a handler's thread.
 */
public final class HandlerExecutors {
    public static Executor of(Handler handler) {
        return command -> {
            if (!handler.post(command)) {
                throw new RejectedExecutionException(handler + " is shutting down");
            }
        };
    }
}
