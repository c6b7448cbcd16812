// Stands in for the logger wrapper the app's code calls LoggerHolder (kotlin-logging's KLogger
// under an invented name); it holds one SLF4J Logger, read from Java as logger or value.
package logging

import org.slf4j.Logger

open class LoggerHolder(@JvmField val logger: Logger) {
    @JvmField
    val value: Logger = logger
}
