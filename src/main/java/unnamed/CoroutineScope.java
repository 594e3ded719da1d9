package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * A coroutine scope: the context its coroutines run in.
 */
public interface CoroutineScope {

    CoroutineContext getContext();
}
