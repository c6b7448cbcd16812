// Stands for kotlin.properties.Delegates under its obfuscated name; a.a() is notNull().
package unnamed

import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

class e70 {
    object a {
        fun <T : Any> a(): ReadWriteProperty<Any?, T> = Delegates.notNull()
    }
}
