/*
 * Holds saved state for a resumable call to TopicBuilder.updateTopics. q stores its argument in
 * result, sets the sign bit of label and calls updateTopics again with null, false, false and
 * itself.
 */
package app.liveview;

import java.util.List;

public final class SessionContinuation extends Q4.c_2 {
	public TopicBuilder manager;
	public final TopicBuilder owner;
	public Object result;
	public List snapshot;
	public int label;

	public SessionContinuation(TopicBuilder topicBuilder, Q4.c_2 continuation) {
		super(continuation);
		this.owner = topicBuilder;
	}

	@Override // Q4.c_2
	public final Object q(Object obj) {
		this.result = obj;
		this.label |= Integer.MIN_VALUE;
		return this.owner.updateTopics(null, false, false, this);
	}
}
