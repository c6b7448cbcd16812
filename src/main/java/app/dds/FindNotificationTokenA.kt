/*
 * Declares an empty subclass of a_2 whose type argument is the single FindNotificationJson type
 * rather than a list.
 */
package app.dds

import f4.a_2
import net.quaritor.talrovex.messenger.handlers.FindNotificationJson

class FindNotificationTokenA : a_2<FindNotificationJson>()
