/*
 * Wraps a cancellable continuation that waits on a SuspendableSource, so the waiter can take part
 * in the source's ownership bookkeeping. Most calls pass straight through to the delegate.
 * tryResume adds two things: it installs an OwnerCleanupHandler as the cancellation handler in
 * place of the one supplied by the caller, and when resumption succeeds it clears the source's
 * owner field through the shared updater.
 */
package app.map.semaphore;

import core.Unit;

import symbols.EmojiStringHolder;

import functions.SuspendFunction3;

import app.coroutines2.Segment;

import contexts.CoroutineContext;

import r6.CancellableContinuation;
import r6.Continuation;
import r6.ContinuationHandle;

public final class DelegatingContinuation implements Continuation, ContinuationHandle {
   public final SuspendableSource owner;
   public final CancellableContinuation delegate;

   public DelegatingContinuation(SuspendableSource owner, CancellableContinuation delegate) {
      this.owner = owner;
      this.delegate = delegate;
   }

   @Override
   public final void completeResume(Object token) {
      this.delegate.completeResume(token);
   }

   @Override
   public final void registerSegment(Segment segment, int index) {
      this.delegate.registerSegment(segment, index);
   }

   @Override
   public final void resume(Object value) {
      this.delegate.resume(value);
   }

   @Override
   public final boolean cancel(Throwable cause) {
      return this.delegate.cancel(cause);
   }

   @Override
   public final CoroutineContext getContext() {
      return this.delegate.context;
   }

   @Override
   public final EmojiStringHolder tryResume(Object token, SuspendFunction3 onCancellation) {
      SuspendableSource owner = this.owner;
      OwnerCleanupHandler handler = new OwnerCleanupHandler(owner, this);
      // The onCancellation argument is not forwarded; the owner cleanup handler is used instead.
      EmojiStringHolder result = this.delegate.tryResume((Unit) token, handler);
      // A non-null result means the waiter was resumed, so the owner slot is reset to null.
      if (result != null) {
         SuspendableSource.updater.set(owner, null);
      }
      return result;
   }
}
