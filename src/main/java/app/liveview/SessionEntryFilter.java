/*
 * Tests a map entry keyed by a Number topic id. It returns true when EmojiMetadataStore marks the
 * id session-scoped and session.flagN is set. Otherwise it returns true only when includeAll is
 * set or the topic is in topicsById and displayable; a missing topic counts as not displayable.
 */
package app.liveview;

import Y4.k;

import R3.EmojiMetadataStore;

import java.util.Map;

public final class SessionEntryFilter implements k {

  public final boolean includeAll;
  public final TopicBuilder session;

  public SessionEntryFilter(TopicBuilder session, boolean z) {
    this.session = session;
    this.includeAll = z;
  }

  @Override
  public final Object k(Object obj) {
    Map.Entry it = (Map.Entry) obj;
    Z4.k.f(it, "it");
    TopicBuilder topicBuilder = this.session;
    if (!EmojiMetadataStore.isSessionScoped(((Number) it.getKey()).intValue())
        || !topicBuilder.flagN) {
      TopicAttributes topic = (TopicAttributes) topicBuilder.topicsById.get(it.getKey());
      if (!(topic != null && topic.displayable) && !this.includeAll) {
        return false;
      }
    }
    return true;
  }
}
