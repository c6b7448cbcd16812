/*
 * Declares an empty subclass of a_2 whose type argument is List<FindProfile>, fixing that generic
 * type in the class declaration.
 */
package app.dds

import f4.a_2
import net.quaritor.talrovex.messenger.handlers.FindProfile

class FindProfileListToken : a_2<List<FindProfile>>()
