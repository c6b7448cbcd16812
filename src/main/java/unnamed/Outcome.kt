package unnamed

/** The result of a support-request call: a value, or an error text with its cause. */
sealed class Outcome<out T> {
    data class Success<T>(val value: T) : Outcome<T>()
    data class Failure(val error: String, val reason: Throwable? = null) : Outcome<Nothing>()
}
