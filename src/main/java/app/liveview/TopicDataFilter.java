/*
 * Decides whether one incoming LiveViewData sample is recorded in the session's per-topic history
 * and whether it is passed on. Samples of unknown topics are rejected. Otherwise, unless force is
 * set or a session-scoped topic allows duplicates, a sample must pass a spacing check and, when it
 * is close in time to the reference sample, a change check chosen by value type. Accepted samples
 * are added to session.dataByTid, and that list is pruned by a cutoff derived from currentTime and
 * session.windowMillis. Each call sees the history left by earlier calls, so call order matters.
 */
package app.liveview;

import Y4.k;

import L4.F_2;
import L4.q_2;

import R3.EmojiMetadataStore;

import m8.LiveViewTopic2;

import d3.LoggerHolder;

import app.battery.FtpFilterPredicate;
import app.network.TimeCutoffFilter;

import android.location.Location;

import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import net.quaritor.talrovex.utils.AppHelper;
import net.quaritor.talrovex.utils.TalroVexUtils;

import org.slf4j.Logger;

public final class TopicDataFilter implements k {

  /**
   * Used only for pruning; the spacing and change checks compare sample times with each other.
   */
  public final long currentTime;
  /**
   * When true, both checks are skipped, but the sample is still stored and pruned.
   */
  public final boolean force;
  /**
   * When non-null, replaces the interval derived from the topic's frequency in the spacing check.
   */
  public final Long minInterval;
  public final TopicBuilder session;
  /**
   * Skips the checks only for session-scoped topics and has no effect on other topics.
   */
  public final boolean allowDuplicates;

  public TopicDataFilter(
      TopicBuilder topicBuilder,
      boolean z,
      boolean z2,
      Long minInterval,
      long currentTime) {
    this.session = topicBuilder;
    this.force = z;
    this.allowDuplicates = z2;
    this.minInterval = minInterval;
    this.currentTime = currentTime;
  }

  @Override
  public final Object k(Object dataObj) {
    LiveViewData liveViewData = (LiveViewData) dataObj;
    Z4.k.f(liveViewData, "data");
    TopicBuilder topicBuilder = this.session;
    TopicAttributes topic = (TopicAttributes) topicBuilder.topicsById.get(liveViewData.topicId);
    // A sample whose topic is absent from topicsById is neither stored nor returned.
    if (topic == null) {
      return null;
    }
    boolean isSessionScoped = EmojiMetadataStore.isSessionScoped(liveViewData.topicId);
    boolean r = true;
    // The checks run unless force is set, or the topic is session-scoped and duplicates are
    // allowed.
    if (!this.force && (!isSessionScoped || !this.allowDuplicates)) {
      Object orCreate =
          F_2.R(liveViewData.topicId,
              topicBuilder.dataByTid);
      // Samples arriving sooner than 90% of the topic interval are dropped.
      if (!((List) orCreate).isEmpty()
          && !(liveViewData.time - ((LiveViewData) q_2.F0((List) orCreate)).time > (this.minInterval != null
                  ? this.minInterval.longValue()
                  : TalroVexUtils.secondsToMillis(
                      ((TopicAttributes)
                              F_2.R(Integer.valueOf(liveViewData.topicId),
                                  topicBuilder.topicsById))
                          .frequency))
              * 0.9d)) {
        r = false;
      } else {
        Object orCreate2 =
            F_2.R(liveViewData.topicId,
                topicBuilder.dataByTid);
        // Within the window, a sample is kept only if it differs significantly from the last one.
        if (!((List) orCreate2).isEmpty()
            && liveViewData.time - ((LiveViewData) q_2.F0((List) orCreate2)).time <= topicBuilder.windowMillis) {
          Value value = liveViewData.data;
          Value value2 = ((LiveViewData) q_2.F0((List) orCreate2)).data;
          boolean isError = value instanceof ErrorValue;
          // Two errors count as a change only when their codes differ; an error against a
          // non-error always counts as a change.
          if (isError && value2 instanceof ErrorValue) {
            if (!(value2 instanceof ErrorValue)) {
              throw new ClassCastException("value was not Error type");
            }
            r =
                ((ErrorValue) value).errorCode
                    != ((ErrorValue) value2).errorCode;
          } else if (isError || value2 instanceof ErrorValue) {
            r = true;
          } else if ((value instanceof LongValue)
              && (value2 instanceof LongValue)) {
            // Strict bound: with significantChange 5, a move from 20 to 25 is dropped and a move
            // from 20 to 26 is kept; doubles use the same test.
            r =
                Math.abs(((LongValue) value).value
                        - value2.asLong())
                    > ((TopicAttributes)
                            F_2.R(liveViewData.topicId,
                                topicBuilder.topicsById))
                        .significantChange;
          } else if ((value instanceof DoubleValue)
              && (value2 instanceof DoubleValue)) {
            if (!(value2 instanceof DoubleValue)) {
              throw new ClassCastException("value was not Double type");
            }
            r =
                Math.abs(((DoubleValue) value).value
                        - ((DoubleValue) value2).value)
                    > ((TopicAttributes)
                            F_2.R(liveViewData.topicId,
                                topicBuilder.topicsById))
                        .significantChange;
          } else if ((value instanceof StringValue)
              && liveViewData.topicId
                  == LiveViewTopic2.AP.id) {
            // Access point lists are compared as sets, ignoring order.
            try {
              LoggerHolder logger = AppHelper.logger;
              String valueString = ((StringValue) value).value;
              // A string that fails to parse leaves parsed null, so its set is null instead of an
              // exception being thrown.
              Object parsed = null;
              try {
                parsed = new Y3.n_2()
                    .c(valueString,
                        new ItemListType().type);
              } catch (Exception ignored) {
              }

              List currentApList = (List) parsed;
              Set currentApSet = currentApList != null ? q_2.b1(currentApList) : null;

              LoggerHolder logger2 = AppHelper.logger;
              String lastString = value2.asString();
              Object lastParsed = null;
              try {
                lastParsed = new Y3.n_2()
                    .c(lastString,
                        new ItemListType().type);
              } catch (Exception ignored) {
              }

              List lastApList = (List) lastParsed;
              Set lastApSet = lastApList != null ? q_2.b1(lastApList) : null;

              r =
                  !Z4.k.a(currentApSet, lastApSet);
            } catch (Exception e) {
              // Any other failure during the comparison drops the sample.
              r = false;
            }
          } else if ((value instanceof StringValue)
              && (value2 instanceof StringValue)) {
            // Other strings are kept only when the text differs.
            r = !Z4.k.a(((StringValue) value).value, value2.asString());
          } else if ((value instanceof LocValue)
              && (value2 instanceof LocValue)) {
            Location location = value2.asLocation();
            // Unlike the numeric checks, this bound is inclusive, and it always uses the LOCATION
            // topic's significantChange.
            r =
                ((LocValue) value).location.distanceTo(location)
                    >= ((TopicAttributes)
                            F_2.R(LiveViewTopic2.LOCATION.id, topicBuilder.topicsById))
                        .significantChange;
          } else {
            // Any other value type, or two values of different types, counts as a change.
            r = true;
          }
        }
      }
      if (!r) {
        // A rejected sample is not added to the history, so the next sample is compared with the
        // same earlier one.
        return null;
      }
    }
    Object orCreate3 = topicBuilder.dataByTid.get(liveViewData.topicId);
    if (orCreate3 != null) {
      ((List) orCreate3).add(liveViewData);
      List list = (List) orCreate3;
      ListIterator listIterator = list.listIterator(list.size());
      Object obj;
      // Find the newest sample older than the window; everything before it is removed.
      while (true) {
        if (!listIterator.hasPrevious()) {
          obj = null;
          break;
        }
        obj = listIterator.previous();
        // Example with currentTime 10000, windowMillis 3000 and times 5000, 6500, 8000, 9500: the
        // ages from the end are 500, 2000 and 3500, so the scan stops at 6500, which becomes the
        // cutoff.
        if (this.currentTime - ((LiveViewData) obj).time >= topicBuilder.windowMillis) {
          break;
        }
      }
      LiveViewData liveViewData2 = (LiveViewData) obj;
      // When no sample is old enough, the cutoff is 0.
      long cutoff = liveViewData2 != null ? liveViewData2.time : 0L;
      TimeCutoffFilter predicate = new TimeCutoffFilter(cutoff, 5);
      list.removeIf(new FtpFilterPredicate(predicate, 10));
    } else {
      // A topic that is in topicsById but has no list in dataByTid is only logged and not stored,
      // yet it can still be returned below.
      Logger logger3 = (Logger) topicBuilder.logger.logger;
      if (logger3.isWarnEnabled()) {
        logger3.warn("topic " + liveViewData.topicId + " is not in session");
      }
    }
    // && binds first: a non-displayable topic's sample is returned only when it is session-scoped
    // and flagN is set; otherwise null is returned even though the sample was recorded.
    if (isSessionScoped && topicBuilder.flagN || topic.displayable) {
      return liveViewData;
    }
    return null;
  }
}
