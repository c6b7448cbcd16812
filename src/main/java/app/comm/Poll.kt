/*
 * Delegates to the client's writeOutgoing, suspending the calling coroutine until it returns.
 */
package app.comm

suspend fun poll(connection: CommClient) {
    connection.writeOutgoing()
}
