/*
 * Provides a function reference that creates semaphore segments on demand. Given a segment id and
 * the previous segment, it returns a new segment chained to it.
 */
package app.map.semaphore;

import functions.SuspendFunction2;

import internal.FunctionReference;

public final class SemaphoreSegmentCreator extends FunctionReference implements SuspendFunction2 {
   /**
    * A single shared instance; callers use this reference rather than constructing new ones.
    */
   public static final SemaphoreSegmentCreator CREATE_SEGMENT = new SemaphoreSegmentCreator(2, SemaphoreConstants.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

   @Override
   public final Object invoke(Object id, Object previous) {
      long segmentId = ((Number) id).longValue();
      SemaphoreSegment previousSegment = (SemaphoreSegment) previous;
      int maxSpinCycles = SemaphoreConstants.maxSpinCycles;
      // Each call allocates a fresh segment with the given id, linked back to the previous segment
      // passed in.
      return new SemaphoreSegment(segmentId, previousSegment, 0);
   }

   public SemaphoreSegmentCreator(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }
}
