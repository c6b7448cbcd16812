/*
 * A second empty a_2 subclass for List<LiveViewConfigJson>, with the same type argument as the A
 * variant.
 */
package app.dds

import f4.a_2
import net.quaritor.talrovex.messenger.handlers.LiveViewConfigJson

class LiveViewConfigListTokenB : a_2<List<LiveViewConfigJson>>()
