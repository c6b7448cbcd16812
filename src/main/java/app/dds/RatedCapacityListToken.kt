/*
 * Declares an empty subclass of a_2 whose type argument is List<RatedCapacity>, fixing that
 * generic type in the class declaration.
 */
package app.dds

import f4.a_2
import net.quaritor.talrovex.messenger.handlers.RatedCapacity

class RatedCapacityListToken : a_2<List<RatedCapacity>>() {
}
