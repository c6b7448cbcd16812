/*
 * Suspends for the next buffer on the client's incomingChannel, or yields null when no channel is
 * installed.
 */
package app.comm

import app.binary.BinaryBuffer

suspend fun responseFetcher(connection: CommClient): BinaryBuffer? =
    connection.incomingChannel?.receive()
