package unnamed

/** The clock of the chat code: now in UTC milliseconds. */
interface IDateTimeUtils {
    fun nowInUtcMillis(): Long

    companion object {
        private val system = object : IDateTimeUtils {
            override fun nowInUtcMillis() = System.currentTimeMillis()
        }

        fun get(): IDateTimeUtils = system
    }
}
