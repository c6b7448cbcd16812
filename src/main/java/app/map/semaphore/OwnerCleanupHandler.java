/*
 * Runs as the cancellation handler installed by DelegatingContinuation.tryResume. It clears the
 * source's owner and then unlocks it, so the lock is not left held by a waiter that was cancelled
 * after being resumed.
 */
package app.map.semaphore;

import core.Unit;

import functions.SuspendFunction3;

public final class OwnerCleanupHandler implements SuspendFunction3 {
   public final SuspendableSource owner;
   public final DelegatingContinuation delegate;

   public OwnerCleanupHandler(SuspendableSource owner, DelegatingContinuation delegate) {
      this.owner = owner;
      this.delegate = delegate;
   }

   @Override
   public final Object invoke(Object cause, Object value, Object context) {
      SuspendableSource owner = this.owner;
      // Clear the owner before unlocking when the resumed waiter is cancelled.
      SuspendableSource.updater.set(owner, null);
      owner.unlock(null);
      return Unit.INSTANCE;
   }
}
