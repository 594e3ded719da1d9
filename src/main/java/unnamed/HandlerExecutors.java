package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Executors that run their tasks on a handler's thread.
 */
public final class HandlerExecutors {
    public static Executor of(Handler handler) {
        return handler::post;
    }
}
