/*
 * Type token for Map<String, Any> so the connect payload keeps its generic type.
 */
package net.quaritor.talrovex.messenger

import unnamed.jv2

class ConnectResponseMapType : jv2<Map<String, Any>>()
