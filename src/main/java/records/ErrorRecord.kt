package records

/** One SurfAppErrorRaw row; id is its row id, so sorting by it gives the order of insertion. */
data class ErrorRecord(val id: Long, val time: Long, val url: String, val errorCode: Int)
