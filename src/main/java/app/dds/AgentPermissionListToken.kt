/*
 * Declares an empty subclass of a_2 whose type argument is List<AgentPermissionConfig>, fixing
 * that generic type in the class declaration.
 */
package app.dds

import f4.a_2
import net.quaritor.talrovex.messenger.handlers.AgentPermissionConfig

class AgentPermissionListToken : a_2<List<AgentPermissionConfig>>() {
}
