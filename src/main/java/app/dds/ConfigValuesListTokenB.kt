/*
 * Another empty a_2 subclass with the same List<ConfigValues> argument, which gives a separate
 * class for the same generic type.
 */
package app.dds

import f4.a_2
import net.quaritor.talrovex.messenger.handlers.ConfigValues

class ConfigValuesListTokenB : a_2<List<ConfigValues>>() {
}
