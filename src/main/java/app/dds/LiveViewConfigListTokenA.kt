/*
 * Declares an empty subclass of a_2 whose type argument is List<LiveViewConfigJson>, fixing that
 * generic type in the class declaration.
 */
package app.dds

import f4.a_2
import net.quaritor.talrovex.messenger.handlers.LiveViewConfigJson

class LiveViewConfigListTokenA : a_2<List<LiveViewConfigJson>>()
