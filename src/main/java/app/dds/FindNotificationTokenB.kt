/*
 * A second empty a_2 subclass for FindNotificationJson, so the same type argument appears in two
 * separate classes.
 */
package app.dds

import f4.a_2
import net.quaritor.talrovex.messenger.handlers.FindNotificationJson

class FindNotificationTokenB : a_2<FindNotificationJson>() {

}
