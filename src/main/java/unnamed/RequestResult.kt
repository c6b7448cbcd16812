package unnamed

/** The result of submitting a request from the home screen. */
sealed class RequestResult {
    data class Success(val requestId: String) : RequestResult()
    data class Failure(val error: String) : RequestResult()
}
