/*
 * Holds saved locals for a resumable call to TopicBuilder.collectTopics. q stores the incoming
 * object in lastEvent, flags I$0 and calls collectTopics again, passing this object back.
 */
package app.liveview;

import java.util.Collection;
import java.util.Iterator;

public final class EventQueueContinuation extends Q4.c_2 {
	public int I$0;
	public Collection results;
	public boolean savedFlag;
	public long J$0;
	public Object lastEvent;
	public TopicBuilder manager;
	public Long savedLong;
	public Collection destination;
	public Iterator iterator;
	public final TopicBuilder owner;

	public EventQueueContinuation(TopicBuilder topicBuilder, Q4.c_2 continuation) {
		super(continuation);
		this.owner = topicBuilder;
	}

	@Override // Q4.c_2
	public final Object q(Object obj) {
		this.lastEvent = obj;
		// OR-ing in Integer.MIN_VALUE sets only the sign bit of I$0 and leaves its lower bits
		// intact.
		this.I$0 |= Integer.MIN_VALUE;
		return this.owner.collectTopics(false, this);
	}
}
