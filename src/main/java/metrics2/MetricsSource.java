/*
 * Extends Metrics with a way to list entries and resolve one by MetricKey.
 */
package metrics2;

import java.util.Collection;

import metricentries.MetricEntry;
import metrickeys.MetricKey;

public interface MetricsSource extends Metrics {
    Collection getEntries();

    MetricEntry resolveEntry(MetricKey metricKey0);
}
