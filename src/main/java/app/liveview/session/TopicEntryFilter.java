/*
 * Predicate over map entries keyed by an Integer topic id that decides, from the session's hidden
 * flag and per-topic configs, whether each entry is kept.
 */
package app.liveview.session;

import Y4.k;

import app.topics.SensorTopics;

import java.util.Map;

public final class TopicEntryFilter implements k {
    public final ViewDataStore session;
    public final boolean includeUnchanged;

    public TopicEntryFilter(ViewDataStore session, boolean includeUnchanged) {
        this.session = session;
        this.includeUnchanged = includeUnchanged;
    }

    @Override
    public final Object i(Object p1) {
        Map.Entry entry = (Map.Entry) p1;
        Z4.k.f(entry, "it");
        boolean isHidden =
                SensorTopics.isSystemTopic(((Number) entry.getKey()).intValue());
        // An entry passes in three ways: it is a system topic while the session includes hidden
        // topics, its config exists and is enabled, or includeUnchanged is true. A missing config
        // counts as not enabled.
        return (isHidden && session.includeHidden) ||
                (session.fieldConfigs.get(entry.getKey()) != null &&
                        ((SensorConfig) session.fieldConfigs.get(entry.getKey())).enabled) ||
                includeUnchanged;
    }
}
