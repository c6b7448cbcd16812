/*
 * Provides a second function reference with the same behaviour. From an id and the preceding
 * segment, it builds a new semaphore segment linked to it.
 */
package app.map.semaphore;

import functions.SuspendFunction2;

import internal.FunctionReference;

public final class SemaphoreSegmentCreatorAlt extends FunctionReference implements SuspendFunction2 {
   /**
    * A shared singleton instance of this reference.
    */
   public static final SemaphoreSegmentCreatorAlt CREATE_SEGMENT_ALT = new SemaphoreSegmentCreatorAlt(2, SemaphoreConstants.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

   @Override
   public final Object invoke(Object id, Object previous) {
      long segmentId = ((Number) id).longValue();
      SemaphoreSegment previousSegment = (SemaphoreSegment) previous;
      int maxSpinCycles = SemaphoreConstants.maxSpinCycles;
      // Always creates a new segment and never reuses an existing one; the id must be a Number.
      return new SemaphoreSegment(segmentId, previousSegment, 0);
   }

   public SemaphoreSegmentCreatorAlt(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }
}
