/*
 * Runs the client's incoming message processing, suspending the caller until it returns.
 */
package app.comm

suspend fun start(connection: CommClient) {
    connection.processIncomingMessages()
}
