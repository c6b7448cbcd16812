package evaluation

/**
 * A watch-list rule evaluated live, for a topic without an occurrence type: `inputs` are the
 * topic's configured values and `timestamp` the feed time (WatchListState). The constructor's
 * number is passed as 0 by every rule (MetricCondition) and read by none.
 */
abstract class BaseEvaluator(@Suppress("UNUSED_PARAMETER") unused: Int) {
    abstract fun evaluate(inputs: Array<Int>, timestamp: Long): Boolean
}
