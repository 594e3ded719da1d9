/*
 * Wraps a coroutine context as a scope that returns the context unchanged and prints it after a
 * fixed text prefix.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

import kotlin.coroutines.CoroutineContext;

public final class ContextScope implements CoroutineScope {
   public final CoroutineContext context;

   public ContextScope(CoroutineContext context) {
      super();
      this.context = context;
   }

   @Override
   public CoroutineContext getContext() {
      return this.context;
   }

   @Override
   public String toString() {
      return H1e40f260._se_v1("").intern() + this.getContext() + "";
   }
}
