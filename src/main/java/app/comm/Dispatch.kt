/*
 * Runs the client's incoming read loop, suspending the caller until it returns.
 */
package app.comm

suspend fun dispatch(connection: CommClient) {
    connection.readIncomingLoop()
}
