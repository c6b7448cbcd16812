package errorhandling

/**
 * The settings the application hands to CrashHandling.install; the program passes 0 and reads
 * nothing back.
 */
class ErrorHandlerConfig(val flags: Int)
