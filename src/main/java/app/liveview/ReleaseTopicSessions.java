/*
 * Releases every topic session held by a ViewDataStore by passing each session's id to
 * XtsWrapper.release. As in the other steps, h builds a fresh instance through o and runs q with
 * the unit value.
 */
package app.liveview;

import java.util.ArrayList;

import net.quaritor.talrovex.wrappers.xts.XtsWrapper;
import app.liveview.session.ViewDataStore;
import topics.TopicSession;

public final class ReleaseTopicSessions extends Q4.i_2 implements Y4.n_2 {
   public final ViewDataStore monitorState;

   public ReleaseTopicSessions(ViewDataStore monitorState, O4.c_2 continuation) {
      super(2, continuation);
      this.monitorState = monitorState;
   }

   @Override
   public final Object h(Object scope, Object continuation) {
      ReleaseTopicSessions lambda = (ReleaseTopicSessions) o((O4.c_2) continuation, scope);
      K4.u_2 unit = K4.u_2.a;
      lambda.q(unit);
      return unit;
   }

   @Override
   public final O4.c_2 o(O4.c_2 continuation, Object value) {
      return new ReleaseTopicSessions(this.monitorState, continuation);
   }

   @Override
   public final Object q(Object result) {
      s2.h0_2.Z(result);
      // An empty topics list releases nothing, and the list itself is left unchanged here.
      for(TopicSession session : (ArrayList<TopicSession>) this.monitorState.topics) {
         XtsWrapper.release(session.id);
      }

      return K4.u_2.a;
   }
}
