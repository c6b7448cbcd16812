/*
 * A third empty a_2 subclass for List<ConfigValues>, declared alongside the A and B variants with
 * the same type argument.
 */
package app.dds

import f4.a_2
import net.quaritor.talrovex.messenger.handlers.ConfigValues

class ConfigValuesListTokenC : a_2<List<ConfigValues>>() {
}
