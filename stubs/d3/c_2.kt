// Stands for the app's logger holder under its R8 name d3.c_2: it holds one slf4j Logger. Java
// reads the holder's field as c, Kotlin as delegate, and Kotlin logs through warn and error.
package d3

import org.slf4j.Logger

class c_2(@JvmField val c: Any) {
    val delegate: Logger
        get() = c as Logger

    fun warn(message: String, cause: Throwable? = null) = delegate.warn(message, cause)

    fun error(message: String, cause: Throwable? = null) = delegate.error(message, cause)
}
