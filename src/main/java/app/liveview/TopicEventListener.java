/*
 * Adds each incoming LiveViewData to a per-topic list in the shared TopicBuilder.eventData map,
 * then re-sorts that list. kind picks the branch: 0, 1 and 2 handle discharge, drop and foreground
 * events, each with its own reference time for sorting. Any other kind files the event under its
 * own topicId, but only if that key already exists. Every branch holds the eventData lock while it
 * adds and sorts, so these updates never interleave with other code that locks the same map.
 */
package app.liveview;

import network.EventComparator;

import util.CommService;

import util.MapOps;

import topic.LiveViewTopic2;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import net.quaritor.talrovex.utils.DateUtils;

import org.slf4j.Logger;

import listener.TopicListener;

public final class TopicEventListener implements TopicListener {
	/**
	 * Fixed at construction, this value selects the switch branch in onEvent.
	 */
	public final int kind;
	public final TopicBuilder manager;

	public TopicEventListener(TopicBuilder manager, int i) {
		this.kind = i;
		this.manager = manager;
	}

	@Override // listener.TopicListener
	public final void onEvent(LiveViewData liveViewData) {
		List listR;
		Object value;
		int i = this.kind;
		TopicBuilder settings = this.manager;
		switch (i) {
			case 0:
				synchronized (settings.eventData) {
					LinkedHashMap linkedHashMap = settings.eventData;
					listR = (List) MapOps.getValue(LiveViewTopic2.DISCHARGE_EVENT.id, linkedHashMap);
					// Largest value seen so far, or -1 when there is none
					long lValueOf;
					// The maximum is taken before the new event is added. asLong throws
					// ClassCastException if any stored event's data is not a LongValue.
					if (listR.isEmpty()) {
						lValueOf = -1L;
					} else {
						Iterator iterator = listR.iterator();
						if (!iterator.hasNext()) {
							throw new NoSuchElementException();
						}
						Object maxEvent = iterator.next();
						if (iterator.hasNext()) {
							long maxValue = ((LiveViewData) maxEvent).data.asLong();
							do {
								Object nextEvent = iterator.next();
								long nextValue = ((LiveViewData) nextEvent).data.asLong();
								// The strict comparison keeps the first event on ties.
								if (maxValue < nextValue) {
									maxEvent = nextEvent;
									maxValue = nextValue;
								}
							} while (iterator.hasNext());
						}
						lValueOf = ((LiveViewData) maxEvent).data.asLong();
					}
					listR.add(liveViewData);
					long jCurrentTimeMillis;
					// If the new value reaches the previous maximum, the new event's time becomes
					// the reference; otherwise the reference is one hour before now. For example,
					// with a previous maximum of 40, a value of 55 uses its own time, while 30
					// uses now minus 3,600,000 ms. An empty list gives -1, so any non-negative
					// value uses its own time.
					if (liveViewData.data.asLong() >= lValueOf) {
						jCurrentTimeMillis = liveViewData.time;
					} else {
						Locale locale = DateUtils.LOCALE;
						jCurrentTimeMillis = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1L);
					}
					CommService.sortWith(listR, new EventComparator(jCurrentTimeMillis, 6));
				}
				return;
			case 1:
				synchronized (settings.eventData) {
					LinkedHashMap linkedHashMap2 = settings.eventData;
					listR = (List) MapOps.getValue(LiveViewTopic2.DROP_EVENT.id, linkedHashMap2);
					listR.add(liveViewData);
					Locale locale2 = DateUtils.LOCALE;
					long jCurrentTimeMillis2 = System.currentTimeMillis();
					// Drop events are sorted by a comparator built from the current time and the
					// TopicBuilder.
					CommService.sortWith(listR, new LiveViewMapper(jCurrentTimeMillis2, settings, 3));
				}
				return;
			case 2:
				synchronized (settings.eventData) {
					LinkedHashMap linkedHashMap3 = settings.eventData;
					listR = (List) MapOps.getValue(LiveViewTopic2.FOREGROUND_EVENT.id, linkedHashMap3);
					listR.add(liveViewData);
					Locale locale3 = DateUtils.LOCALE;
					long jCurrentTimeMillis3 = System.currentTimeMillis();
					// Newest event older than the window, scanning from the end
					ListIterator listIterator = listR.listIterator(listR.size());
					// The scan walks back from the end and stops at the first event whose age
					// exceeds windowMillis. For example, with a window of 60000, now at 100000 and
					// times [20000, 70000, 100000], the ages are 0 and 30000 before 80000 stops
					// the scan, so the reference becomes 20000.
					do {
						if (!listIterator.hasPrevious()) {
							value = null;
							break;
						}
						value = listIterator.previous();
					} while (jCurrentTimeMillis3 - ((LiveViewData) value).time <= settings.windowMillis);
					LiveViewData liveViewData2 = (LiveViewData) value;
					// If no event is outside the window, the reference falls back to the window's
					// start, now minus windowMillis.
					long j = liveViewData2 != null ? liveViewData2.time : jCurrentTimeMillis3 - settings.windowMillis;
					CommService.sortWith(listR, new EventComparator(j, 7));
					return;
				}
			default:
				synchronized (settings.eventData) {
					Logger logger1 = (Logger) settings.logger.value;
					if (logger1.isInfoEnabled()) {
						logger1.info("got to event listener - session");
					}
					// An event whose topicId has no entry is dropped, with only an info log,
					// rather than creating a new list.
					if (settings.eventData.containsKey(liveViewData.topicId)) {
						LinkedHashMap linkedHashMap4 = settings.eventData;
						// The int topicId is boxed to an Integer here, so the map lookup matches
						// only Integer keys.
						Object obj = liveViewData.topicId;
						Object objR = MapOps.getValue(obj, linkedHashMap4);
						List list = (List) objR;
						list.add(liveViewData);
						CommService.sortWith(list, new SessionEventComparator(settings, 1));
					} else {
						Logger logger2 = (Logger) settings.logger.value;
						if (logger2.isInfoEnabled()) {
							logger2.info("topic: " + liveViewData.topicId + " not in session ");
						}
					}
				}
				return;
		}
	}
}
