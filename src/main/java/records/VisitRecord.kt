package records

/** One SurfAppVisitRaw row: a page visit with its time to first byte and time to load (ms). */
data class VisitRecord(val url: String, val startTime: Long, val endTime: Long, val ttfb: Long, val ttl: Long)
