/*
 * Tests whether a sample's age, measured against the wall clock at call time, has passed
 * session.windowMillis; mode 0 uses a strict bound and every other mode an inclusive one.
 */
package app.liveview;

import Y4.k;

import net.quaritor.talrovex.utils.DateUtils;

import java.util.Locale;

public final class StaleDataPredicate implements k {

  public final int mode;
  public final TopicBuilder session;

  public StaleDataPredicate(TopicBuilder session, int mode) {
    this.session = session;
    this.mode = mode;
  }

  @Override
  public final Object k(Object obj) {
    LiveViewData liveViewData = (LiveViewData) obj;
    TopicBuilder session = this.session;
    switch (this.mode) {
      case 0:
        Z4.k.f(liveViewData, "it");
        Locale locale = DateUtils.US_LOCALE;
        // Example with windowMillis 5000 and an age of exactly 5000: mode 0 returns false and the
        // other modes return true.
        return System.currentTimeMillis() - liveViewData.time > session.windowMillis;
      default:
        Z4.k.f(liveViewData, "it");
        Locale locale2 = DateUtils.US_LOCALE;
        return System.currentTimeMillis() - liveViewData.time >= session.windowMillis;
    }
  }
}
