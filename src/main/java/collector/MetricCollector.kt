package collector

/**
 * A reading of one topic (the first commit's WifiMetricCollector is one): fetchMetric gives the
 * topic's id and its value at the time. The argument is R8's arity of the suspend lambda it was.
 */
abstract class MetricCollector(@Suppress("UNUSED_PARAMETER") arity: Int) {
    abstract suspend fun fetchMetric(timestamp: Long): Pair<Int, Any>
}
